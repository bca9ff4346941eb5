/*
 * Binds the save screen: it locates the layout's views, fills the ActivitySaveBinding fields and
 * wires clicks on eight views to methods of a SaveActivity.ClickHandler. Construction maps the
 * root's views into a 26-slot array, casts each slot into the base constructor, clears the tags of
 * slots zero to eight and marks the binding dirty. setListener and markDirty set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings later takes and clears
 * those bits, and if either low bit was set it installs listener stubs that forward each click to
 * the current handler.
 */
package com.branerix.photoeditor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;

@SuppressWarnings("unchecked")
public class ActivitySaveBindingImpl extends ActivitySaveBinding {

    /**
     * Maps layout ids to slots in the bindings array. Slots zero to eight have no entry here, and
     * they are exactly the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image2, 9);
        sViewsWithIds.put(R.id.clHeader, 10);
        sViewsWithIds.put(R.id.rlParent, 11);
        sViewsWithIds.put(R.id.clRatio, 12);
        sViewsWithIds.put(R.id.ivUser, 13);
        sViewsWithIds.put(R.id.ivUserBlur, 14);
        sViewsWithIds.put(R.id.ivUserBorder, 15);
        sViewsWithIds.put(R.id.clFitOption, 16);
        sViewsWithIds.put(R.id.seekBarBlur, 17);
        sViewsWithIds.put(R.id.imageItem, 18);
        sViewsWithIds.put(R.id.textItem, 19);
        sViewsWithIds.put(R.id.rvFit, 20);
        sViewsWithIds.put(R.id.clFilterOption, 21);
        sViewsWithIds.put(R.id.seekBarFilter, 22);
        sViewsWithIds.put(R.id.rvFilter, 23);
        sViewsWithIds.put(R.id.clFooter, 24);
        sViewsWithIds.put(R.id.adView, 25);
    }

    // listeners
    private ApplyClickListener mApplyListener;
    /**
     * Each stub is created on the first binding pass that has a non-null handler, then reused,
     * with only its handler replaced through setValue.
     */
    private CancelClickListener mCancelListener;
    private ContainerClickListener mContainerListener;
    private BackClickListener mBackListener;
    private ResetClickListener mResetListener;
    // bit 0x1: listener changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ActivitySaveBindingImpl(Object bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sViewsWithIds));
    }

    /**
     * Slot order must match both the id table and the base constructor's parameter order. For
     * example, the seekBarBlur id maps to slot 17, which is passed as seekBarBlur and ends up in
     * blurSeekBar; the image2 view in slot 9 becomes btnSave. Slots 10, 16, 18, 19 and 24 fill
     * parameters the base class does not keep.
     */
    private ActivitySaveBindingImpl(Object bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[25]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (com.branerix.photoeditor.frame_module.frame.adapter.BorderMoveView) bindings[15]
                , (android.widget.RelativeLayout) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (android.widget.SeekBar) bindings[17]
                , (android.widget.SeekBar) bindings[22]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // Clears the tags of the views in slots one to eight, the ones without an entry in the id
        // table.
        this.backButton.setTag(null);
        this.btnClose.setTag(null);
        this.clContainer.setTag(null);
        this.ivCancel.setTag(null);
        this.ivPreview.setTag(null);
        // The root is slot zero and is held only by this class, typed as RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle.setTag(null);
        this.tvApply.setTag(null);
        this.tvReset.setTag(null);
        // Sets the full-rebind bit in place of the initial all-ones value. The first
        // executeBindings pass therefore installs click actions even if setListener is never
        // called; those actions are null while no handler is set.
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

    @Override
    public void setListener(SaveActivity.ClickHandler listener) {
        this.mListener = listener;
        synchronized (this) {
            // OR keeps a pending full-rebind bit, so flags of 0x2 become 0x3, which still passes
            // the mask of 3 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            // Assigning rather than OR-ing drops a pending listener bit, but 0x2 also passes the
            // mask of 3, so the listener is still rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. Bits that setListener or markDirty set
        // while this pass runs stay set for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read once, so every stub set in this pass gets the same instance.
        SaveActivity.ClickHandler listener = mListener;
        android.view.View.OnClickListener applyListener = null;
        android.view.View.OnClickListener ivSaveListener = null;
        android.view.View.OnClickListener cancelListener = null;
        android.view.View.OnClickListener backListener = null;
        android.view.View.OnClickListener containerListener = null;
        // Masks the two known bits: 0x1, 0x2 and 0x3 all give a nonzero result, while 0 skips both
        // blocks and leaves the current click actions in place.
        long dirtyFlags_0 = dirtyFlags & 3;
        if (dirtyFlags_0 != 0) {
            // With a null handler each local stays null. Otherwise the matching stub is created
            // once, kept in its field and given the handler, and setValue returns the stub itself.
            applyListener = (listener) == (null) ? (null) : ((ApplyClickListener) ((mApplyListener == null) ? (mApplyListener = new ApplyClickListener()) : mApplyListener)).setValue(listener);
            ivSaveListener = (listener) == (null) ? (null) : ((ResetClickListener) ((mResetListener == null) ? (mResetListener = new ResetClickListener()) : mResetListener)).setValue(listener);
            cancelListener = (listener) == (null) ? (null) : ((CancelClickListener) ((mCancelListener == null) ? (mCancelListener = new CancelClickListener()) : mCancelListener)).setValue(listener);
            backListener = (listener) == (null) ? (null) : ((BackClickListener) ((mBackListener == null) ? (mBackListener = new BackClickListener()) : mBackListener)).setValue(listener);
            containerListener = (listener) == (null) ? (null) : ((ContainerClickListener) ((mContainerListener == null) ? (mContainerListener = new ContainerClickListener()) : mContainerListener)).setValue(listener);
        }
        // Actual routing: clickBack serves backButton, btnClose, ivCancel and tvTitle; tvApply
        // calls startSave, ivPreview calls startShare, clContainer calls openHome (ivSaveListener
        // holds a ResetClickListener), and tvReset calls showMainControls. Go by the stub each
        // view receives, not by the local names.
        if (dirtyFlags_0 != 0) {
            this.backButton.setOnClickListener(backListener);
            this.btnClose.setOnClickListener(backListener);
            this.clContainer.setOnClickListener(ivSaveListener);
            this.ivCancel.setOnClickListener(backListener);
            this.ivPreview.setOnClickListener(cancelListener);
            this.tvTitle.setOnClickListener(backListener);
            this.tvApply.setOnClickListener(applyListener);
            this.tvReset.setOnClickListener(containerListener);
        }
    }
    // Listener Stub Implementations
    public static class ApplyClickListener implements android.view.View.OnClickListener{
        private SaveActivity.ClickHandler value;
        /**
         * Returns null for a null handler, so the result can be set directly as a view's listener.
         */
        public ApplyClickListener setValue(SaveActivity.ClickHandler value) {
            this.value = value;
            return (value) == (null) ? (null) : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to startSave on the handler that setValue last stored.
            this.value.startSave(arg0);
        }
    }
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private SaveActivity.ClickHandler value;
        public CancelClickListener setValue(SaveActivity.ClickHandler value) {
            this.value = value;
            return (value) == (null) ? (null) : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.startShare(arg0);
        }
    }
    /**
     * executeBindings attaches this stub, which calls showMainControls, to tvReset.
     */
    public static class ContainerClickListener implements android.view.View.OnClickListener{
        private SaveActivity.ClickHandler value;
        public ContainerClickListener setValue(SaveActivity.ClickHandler value) {
            this.value = value;
            return (value) == (null) ? (null) : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.showMainControls(arg0);
        }
    }
    /**
     * One instance serves four views, and each click passes its own view to clickBack.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private SaveActivity.ClickHandler value;
        public BackClickListener setValue(SaveActivity.ClickHandler value) {
            this.value = value;
            return (value) == (null) ? (null) : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.clickBack(arg0);
        }
    }
    /**
     * executeBindings attaches this stub, which calls openHome, to clContainer.
     */
    public static class ResetClickListener implements android.view.View.OnClickListener{
        private SaveActivity.ClickHandler value;
        public ResetClickListener setValue(SaveActivity.ClickHandler value) {
            this.value = value;
            return (value) == (null) ? (null) : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.openHome(arg0);
        }
    }
}
