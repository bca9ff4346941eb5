/*
 * Declares the save screen's typed view references and its click-handler slot, and leaves it to a
 * subclass to decide how the handler reaches the views. A subclass constructor passes each located
 * view by position. The constructor stores twenty of them in final fields, renaming several, and
 * hands the component, root and local field count on to BindingBase. Callers supply a
 * SaveActivity.ClickHandler through setListener, whose implementation records it in mListener and
 * decides which views get which click actions.
 */
package com.branerix.photoeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.frame_module.frame.adapter.BorderMoveView;

public abstract class ActivitySaveBinding extends BindingBase {
  /**
   * Typed only as View, so a caller that needs a specific widget type must cast it.
   */
  public final View adView;

  public final ImageView backButton;

  public final ImageView btnClose;

  public final ConstraintLayout clContainer;

  public final ConstraintLayout clFilterOption;

  public final RelativeLayout clRatio;

  public final ImageView ivCancel;

  public final ImageView ivPreview;

  public final ImageView btnSave;

  public final ImageView ivUser;

  public final ImageView ivUserBlur;

  public final BorderMoveView userBorderView;

  public final RelativeLayout parentLayout;

  public final RecyclerView filterRecycler;

  public final RecyclerView fitRecycler;

  public final SeekBar blurSeekBar;

  public final SeekBar filterSeekBar;

  public final TextView tvTitle;

  public final TextView tvApply;

  public final TextView tvReset;

  /**
   * Set through setListener and read when bindings execute; it is null until then, and in
   * ActivitySaveBindingImpl a null handler leaves every bound view with a null click listener.
   */
  protected SaveActivity.ClickHandler mListener;

  /**
   * Arguments are positional: textView2, textView3 and textView4 become tvTitle, tvApply and
   * tvReset; ivSave, ivUserBorder, rlParent, rvFilter, rvFit, seekBarBlur and seekBarFilter become
   * btnSave, userBorderView, parentLayout, filterRecycler, fitRecycler, blurSeekBar and
   * filterSeekBar. clFitOption, clFooter, clHeader, ivSave2 and textView are not kept.
   */
  protected ActivitySaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View adView, ImageView backButton, ImageView btnClose, ConstraintLayout clContainer,
      ConstraintLayout clFilterOption, ConstraintLayout clFitOption, LinearLayout clFooter,
      ConstraintLayout clHeader, RelativeLayout clRatio, ImageView ivCancel, ImageView ivPreview,
      ImageView ivSave, ImageView ivSave2, ImageView ivUser, ImageView ivUserBlur,
      BorderMoveView ivUserBorder, RelativeLayout rlParent, RecyclerView rvFilter,
      RecyclerView rvFit, SeekBar seekBarBlur, SeekBar seekBarFilter, TextView textView,
      TextView textView2, TextView textView3, TextView textView4) {
    // The layout-wide arguments go to BindingBase first, since Java requires the super call before
    // any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.backButton = backButton;
    this.btnClose = btnClose;
    this.clContainer = clContainer;
    this.clFilterOption = clFilterOption;
    this.clRatio = clRatio;
    this.ivCancel = ivCancel;
    this.ivPreview = ivPreview;
    this.btnSave = ivSave;
    this.ivUser = ivUser;
    this.ivUserBlur = ivUserBlur;
    this.userBorderView = ivUserBorder;
    this.parentLayout = rlParent;
    this.filterRecycler = rvFilter;
    this.fitRecycler = rvFit;
    this.blurSeekBar = seekBarBlur;
    this.filterSeekBar = seekBarFilter;
    this.tvTitle = textView2;
    this.tvApply = textView3;
    this.tvReset = textView4;
  }

  /**
   * ActivitySaveBindingImpl stores the handler, marks it changed and requests a rebind; views get
   * the new click actions only when executeBindings next runs.
   */
  public abstract void setListener(SaveActivity.ClickHandler listener);
}
