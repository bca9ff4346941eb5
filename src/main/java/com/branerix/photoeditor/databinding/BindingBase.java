/*
 * Holds a binding's root view and builds its array of view slots in one walk of the view tree.
 * Subclasses supply executeBindings and hasPendingBindings. requestRebind calls executeBindings at
 * once, on the calling thread, rather than scheduling it for later.
 */
package com.branerix.photoeditor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of a binding that the generated bindings here use, without the data-binding runtime:
 * the root view, the lookup of the layout's views into slots, and running the bindings.
 */
public abstract class BindingBase {
    private final View mRoot;

    protected BindingBase(Object bindingComponent, View root, int localFieldCount) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /**
     * Runs the bindings at once.
     */
    protected void requestRebind() {
        executeBindings();
    }

    /**
     * Fills numBindings slots from the view tree under root: a view tagged "layout/<name>_N" or
     * "binding_N" goes to slot N, any other view whose id is in viewsWithIds to the slot mapped
     * there.
     */
    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
            SparseIntArray viewsWithIds) {
        // The array is sized numBindings up front. Slots that no view claims stay null.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    /**
     * Walks the tree depth first, visiting each parent before its children. A tag rule beats an
     * id. A layout tag takes the digits after its last underscore, so "layout/main_3" fills slot
     * 3, and "binding_7" fills slot 7. An index at or past numBindings throws
     * ArrayIndexOutOfBoundsException, and a suffix that is not a number throws
     * NumberFormatException.
     */
    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            String s = (String) tag;
            index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            // viewsWithIds maps a view id to a slot. The default -1 marks ids that are not in the
            // map, and such views are skipped.
            index = viewsWithIds.get(view.getId(), -1);
        }
        // The first view found for a slot keeps it. A later view with the same index, deeper in
        // the tree or in a later sibling, is ignored.
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
