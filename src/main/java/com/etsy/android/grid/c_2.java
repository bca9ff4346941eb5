/*
 * Presents headers, then the wrapped adapter's rows, then footers as one continuous list. Every
 * position-based method first subtracts the header count. If the remainder is past the wrapped
 * adapter's count, it subtracts that count too and indexes the footers. Null header or footer
 * lists are replaced by the shared list s. The wrapped adapter may itself be null, and then only
 * headers and footers are counted. Data set observers are passed straight to the wrapped adapter.
 */
package com.etsy.android.grid;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A {@link ListAdapter} which wraps another {@link ListAdapter} and adds
 * header and footer views around its items.
 */
public class c_2 implements WrapperListAdapter, Filterable {

    /**
     * Used in place of a null header or footer list; nothing in this class adds to it.
     */
    static final ArrayList<ExtendableListView.FixedViewInfo> s = new ArrayList<>();

    private final ListAdapter n;

    /**
     * Records whether n implements Filterable, fixed at construction; getFilter returns null when
     * this is false.
     */
    private final boolean r;

    ArrayList<ExtendableListView.FixedViewInfo> o, p;
    /**
     * q is true only if every header and footer is selectable. It is computed once in the
     * constructor, so later changes to o or p do not update it.
     */
    boolean q;

    public c_2(ArrayList<ExtendableListView.FixedViewInfo> headers, ArrayList<ExtendableListView.FixedViewInfo> footers,
               ListAdapter adapter) {
        n = adapter;
        r = adapter instanceof Filterable;

        this.o = headers == null ? s : headers;
        this.p = footers == null ? s : footers;

        q = a(this.o) && a(this.p);
    }

    /**
     * Returns false at the first non-selectable entry; a null or empty list counts as all
     * selectable.
     */
    private boolean a(ArrayList<ExtendableListView.FixedViewInfo> data) {
        if (data != null) {
            for (ExtendableListView.FixedViewInfo info : data) {
                if (!info.isSelectable) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With no wrapped adapter this returns true even when a header or footer is not
        // selectable.
        return n == null || (q && n.areAllItemsEnabled());
    }

    /**
     * Footer count; c below gives the header count.
     */
    public int b() {
        return p.size();
    }

    public int c() {
        return o.size();
    }

    @Override
    public int getCount() {
        return (n != null ? b() + c() + n.getCount() : b() + c());
    }

    @Override
    public Filter getFilter() {
        return r ? ((Filterable) n).getFilter() : null;
    }

    @Override
    public Object getItem(int position) {
        // With 2 headers, 5 rows and 1 footer: position 1 returns header 1's data, position 4
        // returns row 2, and position 7 returns footer 0 (7 - 2 - 5).
        int headerSize = c();

        // check to see if its a section header
        if (position < headerSize) {
            return o.get(position).data;
        }

        position = position - headerSize;
        int adapterCount = 0;
        if (n != null) {
            adapterCount = n.getCount();
            if (position < adapterCount) {
                return n.getItem(position);
            }
        }

        // its a footer
        return p.get(position - adapterCount).data;
    }

    @Override
    public long getItemId(int position) {
        // dont return header/row ids
        int headerSize = c();

        // Headers and footers get id -1; only the wrapped rows keep their adapter ids.
        if (n != null && position >= headerSize) {
            position = position - headerSize;
            if (position < n.getCount()) {
                return n.getItemId(position);
            }
        }

        return -1;
    }

    @Override
    public int getItemViewType(int position) {


        int headerSize = c();

        if (n != null && position >= headerSize) {
            position = position - headerSize;
            if (position < n.getCount()) {
                return n.getItemViewType(position);
            }
        }

        // -2 equals AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, so the list keeps header and
        // footer views apart from the wrapped adapter's recycled view types.
        return -2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int headerSize = c();
        // check to see if its a section header
        if (position < headerSize) {
            return o.get(position).view;
        }

        position = position - headerSize;
        int adapterCount = 0;
        if (n != null) {
            adapterCount = n.getCount();
            if (position < adapterCount) {

                // Only the wrapped adapter receives convertView. Header and footer views are
                // returned as stored, and convertView is ignored for them.
                return n.getView(position, convertView, parent);
            }
        }

        // its a footer
        return p.get(position - adapterCount).view;
    }

    @Override
    public int getViewTypeCount() {

        // Headers and footers use type -2, so they add nothing to this count.
        return n != null ? n.getViewTypeCount() : 1;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return n;
    }

    @Override
    public boolean hasStableIds() {
        return n != null && n.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Headers and footers are not counted, so a list holding only headers and footers is
        // reported empty.
        return n == null || n.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        int headerSize = c();
        if (position < headerSize) {
            return o.get(position).isSelectable;
        }
        position = position - headerSize;
        int adapterCount = 0;
        if (n != null) {
            adapterCount = n.getCount();
            if (position < adapterCount) {
                return n.isEnabled(position);
            }
        }
        // A footer is enabled according to its own isSelectable flag, as headers are above.
        return p.get(position - adapterCount).isSelectable;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (n != null) {
            n.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (n != null) {
            n.unregisterDataSetObserver(observer);
        }
    }
}
