/*
 * Re-exports view ids from the app's R under this package's names, grouped by the layout that
 * holds them. Each constant equals the R field it names, so two names for the same R field compare
 * equal.
 */
package com.bramerel.basic;

import com.branerix.photoeditor.R;

/**
 * View ids of this package's screens, as the app's R.id names them.
 */
public class ViewIds {
    // activity_basic
    public static final int preview_image = R.id.preview_image;
    public static final int tools_list = R.id.tools_list;
    public static final int loading_view = R.id.loading_view;
    public static final int apply_button = R.id.apply_button;
    public static final int reset_button = R.id.reset_button;
    public static final int toolbar_layout = R.id.toolbar_layout;
    public static final int before_image = R.id.before_image;
    public static final int after_image = R.id.after_image;
    public static final int strength_seek_bar = R.id.strength_seek_bar;
    public static final int tool_container = R.id.tool_container;
    public static final int ad_view = R.id.ad_view;

    // activity_smoothen
    public static final int INTRO_PANEL = R.id.intro_panel;
    /**
     * Both groups take their values straight from R, so a renamed or removed id in a layout breaks
     * the build here rather than at run time.
     */
    public static final int RESULT_LAYOUT = R.id.result_layout;
    public static final int RESULT_PANEL = R.id.result_panel;
    public static final int ORIGINAL_VIEW = R.id.original_view;
    public static final int COMPARE_VIEW = R.id.compare_view;
    public static final int TITLE_TEXT = R.id.title_text;
    public static final int BACK_BUTTON = R.id.back_button;
    public static final int PREVIEW_CONTAINER = R.id.preview_container;
    public static final int PROCESS_SEEK_BAR = R.id.process_seek_bar;
    public static final int HEADER_IMAGE = R.id.header_image;
    /**
     * Same id as loading_view above. RESET_BUTTON, AD_VIEW, STRENGTH_SEEK_BAR and APPLY_BUTTON
     * likewise repeat ids from the activity_basic group.
     */
    public static final int LOADING_VIEW = R.id.loading_view;
    public static final int RESET_BUTTON = R.id.reset_button;
    public static final int RESTORE_BUTTON = R.id.restore_button;
    public static final int PREVIEW_VIEW = R.id.preview_view;
    public static final int CROP_VIEW = R.id.crop_view;
    public static final int CAPTURE_LAYOUT = R.id.capture_layout;
    public static final int AD_VIEW = R.id.ad_view;
    public static final int STRENGTH_SEEK_BAR = R.id.strength_seek_bar;
    public static final int SCALE_GROUP = R.id.scale_group;
    /**
     * SCALE_1 to SCALE_6 are six separate ids inside the scale group.
     */
    public static final int SCALE_1 = R.id.scale_1;
    public static final int SCALE_2 = R.id.scale_2;
    public static final int SCALE_3 = R.id.scale_3;
    public static final int SCALE_4 = R.id.scale_4;
    public static final int SCALE_5 = R.id.scale_5;
    public static final int SCALE_6 = R.id.scale_6;
    public static final int APPLY_BUTTON = R.id.apply_button;
}
