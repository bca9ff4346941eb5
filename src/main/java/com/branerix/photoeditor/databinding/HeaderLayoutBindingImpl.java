/*
 * Binds the header layout with no variables or listeners. It locates eight views, passes slots one
 * to seven into HeaderLayoutBinding and keeps the root itself. A binding pass only clears
 * mDirtyFlags, so the only state that changes is whether hasPendingBindings reports true.
 */
package com.branerix.photoeditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.branerix.photoeditor.R;

@SuppressWarnings("unchecked")
public class HeaderLayoutBindingImpl extends HeaderLayoutBinding {

    /**
     * Every view except the root has an id entry here, in slots one to seven; only the root in
     * slot zero has none.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.counter, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.message, 6);
        sViewsWithIds.put(R.id.btn, 7);
    }

    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HeaderLayoutBindingImpl(Object bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sViewsWithIds));
    }

    private HeaderLayoutBindingImpl(Object bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // The root in slot zero is kept only here, typed as ConstraintLayout, with its tag
        // cleared.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Replaces the all-ones start value with a single bit, so hasPendingBindings stays true
        // until executeBindings runs.
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
