/*
 * Runs the collage editor screen. It inflates a layout of tool panels and sliders, puts a collage
 * fragment (grid or strips) into the collage_frame container through the activity's fragment
 * manager, and sends button clicks and slider changes on to whichever fragment they affect. A
 * popup menu switches mode by replacing the hosted fragment and storing the mode in the static
 * collageMode. The save button reads collageMode to choose between capturing the frame here or
 * handing the save to the strips fragment. Several views live in static fields so the static
 * hideFreeTool can reach them, so they are only usable after onCreateView has run.
 */
package com.branerix.photoeditor.collage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.collage.filmstrip.CollageFrameFragment;
import com.branerix.photoeditor.collage.filmstrip.FilmstripFragment;
import com.branerix.photoeditor.collage.filmstrip.FreeCollageFragment;
import com.branerix.photoeditor.collage.view.BG_Frame_Layout;
import com.branerix.photoeditor.collage.view.BG_Layout;
import com.branerix.photoeditor.collage.view.BorderLayout;
import com.branerix.photoeditor.collage.view.DesignLayout;
import com.branerix.photoeditor.collage.view.FrameLayout_FreeOptions;
import com.branerix.photoeditor.collage.view.FrameLayout_Top;
import com.branerix.photoeditor.collage.view.Free_BorderLayout;
import com.branerix.photoeditor.collage.view.Free_DesignLayout;
import com.branerix.photoeditor.collage.view.RatioLayout;
import com.branerix.photoeditor.collage.view.Strip_StrokeLayout;
import com.branerix.photoeditor.collage.view.StyleLayout;
import com.branerix.photoeditor.frame_module.frame.BitmapHolder;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CollageFragment extends Fragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * The static view fields are assigned in onCreateView. They therefore point at the views of
     * the most recently created instance and stay null until the first onCreateView.
     */
    public static Free_BorderLayout freeBorderLayout;
    public static ImageView freeToolClose;
    public static ImageView freeToolSetting;
    public static FrameLayout_FreeOptions freeOptionBar;
    public static RelativeLayout collageRoot;
    /**
     * Set only by the grid-mode save path in onClick, from a copy of the collage frame's drawing
     * cache.
     */
    public static Bitmap savedBitmap;
    /**
     * Mode code set by the popup menu: 0 for grid, 2 for strips. A static int starts at 0, which
     * matches the grid fragment that onCreateView installs. The save button in onClick branches on
     * this value.
     */
    public static int collageMode;
    public static BG_Layout bgLayout;
    public static Free_DesignLayout freeDesignLayout;

    /**
     * Hide buttons found inside each tool panel; all of them report to this fragment's onClick.
     */
    FrameLayout bgHideButton;
    FrameLayout bgFrameHideButton;
    FrameLayout designHideButton;
    FrameLayout styleHideButton;
    FrameLayout borderHideButton;
    FrameLayout ratioHideButton;
    FrameLayout freeBorderHideButton;
    FrameLayout freeDesignHideButton;
    FrameLayout stripStrokeHideButton;
    public StyleLayout styleLayout;
    ConstraintLayout gridPanel;
    ConstraintLayout freePanel;
    ConstraintLayout stripsPanel;
    private HorizontalListView styleListView;
    DisplayMetrics displayMetrics;
    /**
     * Replaced with a fresh instance whenever the Grid menu item is chosen. stripsFragment stays
     * null until the Strips menu item is first chosen.
     */
    CollageFrameFragment gridFragment;
    FreeCollageFragment freeFragment;
    FilmstripFragment stripsFragment;
    public DesignLayout designLayout;
    public BorderLayout borderLayout;
    public RatioLayout ratioLayout;
    public Strip_StrokeLayout stripStrokeLayout;
    /**
     * Sliders whose onProgressChanged cases resize or restyle the collage. Their ranges and
     * starting values are set in onCreateView and restored by resetSeekBars.
     */
    DiscreteSeekBar outerSeekBar;
    DiscreteSeekBar innerSeekBar;
    DiscreteSeekBar roundSeekBar;
    DiscreteSeekBar borderSeekBar;
    DiscreteSeekBar shadowSeekBar;
    DiscreteSeekBar portraitSeekBar;
    DiscreteSeekBar landscapeSeekBar;
    DiscreteSeekBar freeOuterSeekBar;
    DiscreteSeekBar freeInnerSeekBar;
    DiscreteSeekBar freeBorderSeekBar;
    DiscreteSeekBar stripOuterSeekBar;
    DiscreteSeekBar stripInnerSeekBar;
    /**
     * Display width in pixels, read once in onCreateView. A third of it becomes the maximum of the
     * free and strip inner sliders.
     */
    private int screenWidth;
    ImageView backButton;
    /**
     * One animation instance that both topLayoutBar and toolClose play when the grid tool setting
     * is opened.
     */
    Animation slideInAnimation;
    ImageView saveButton;
    Button popupButton;
    ImageView gridRatioButton;
    FrameLayout collageFrame;
    ImageView gridStylesButton;
    public ImageView toolClose;
    ImageView gridEffectButton;
    public ImageView gridToolSetting;
    ImageView gridBgButton;
    public FrameLayout_Top topLayoutBar;
    ImageView gridBorderStylesButton;
    ImageView effectButton;
    ImageView frameBgButton;
    ImageView rotateButton;
    ImageView freeBgButton;
    ImageView flipButton;
    ImageView freeBorderBgButton;
    ImageView freeEditButton;
    ImageView freeBorderStylesButton;
    ImageView cropButton;
    ImageView freeEffectButton;
    public ConstraintLayout bottomConstraint;
    ImageView stripsHorizontalButton;
    private FirebaseAnalytics firebaseAnalytics;
    ImageView stripsVerticalButton;
    ImageView stripStrokeButton;
    ImageView stripBgButton;
    public BG_Frame_Layout bgFrameLayout;

    /**
     * Hides the free-mode background, border and design panels and the option bar with its close
     * button. It then shows freeToolSetting so the option bar can be reopened. Because it uses
     * only static fields, it throws NullPointerException if called before any onCreateView.
     */
    public static void hideFreeTool() {
        bgLayout.setVisibility(View.INVISIBLE);
        freeBorderLayout.setVisibility(View.INVISIBLE);
        freeDesignLayout.setVisibility(View.INVISIBLE);
        freeOptionBar.setVisibility(View.INVISIBLE);
        freeToolClose.setVisibility(View.INVISIBLE);
        freeToolSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the whole screen in a fixed order: install the grid fragment, log the screen view,
     * look up every panel and slider, give each slider its range and start value, then attach
     * listeners. Returns the inflated root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container; the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_collagenew, container, false);
        collageRoot = view.findViewById(R.id.collage_frame11);

        getActivity();

        // getting anim data for side menu
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_in);
        // The display width is needed before the free and strip inner sliders get their maximums.
        this.displayMetrics = getActivity().getResources().getDisplayMetrics();
        screenWidth = this.displayMetrics.widthPixels;

        // Argument bundle passed only to the first grid fragment; the grid fragment the menu
        // creates later gets no arguments.
        Bundle arguments = new Bundle();

        // The grid fragment goes into R.id.collage_frame through the activity's fragment manager
        // rather than a child manager. This is why setBackgroundDrawable looks it up on
        // getActivity().getSupportFragmentManager().
        gridFragment = new CollageFrameFragment();
        arguments.putInt("index", 2);
        gridFragment.setArguments(arguments);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag "grid" is what setBackgroundDrawable and setBackgroundColor match on; the strips fragment
        // is added under "strips".
        transaction.replace(R.id.collage_frame, gridFragment, "grid");
        // commit only schedules the transaction. The gridFragment field assignments further down
        // therefore land on the fragment object before its own views exist.
        transaction.commit();

        // ga analytics
        Tracker gaTracker = ((Controller) getActivity().getApplication()).getTracker(Controller.TrackerId.APP_TRACKER);
        // The screen view is sent once per onCreateView, so recreating the view logs it again.
        gaTracker.enableAdvertisingIdCollection(true);
        gaTracker.setScreenName("Collage Screen");
        gaTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The same screen name is also logged to Firebase as a select_content event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Collage Screen");
        firebaseAnalytics.logEvent("select_content", params);

        // Buttons in the layout's bottom bars; listeners are attached after all panels are found.
        this.backButton = view.findViewById(R.id.back_btn);
        this.saveButton = view.findViewById(R.id.save_btn);
        this.gridRatioButton = view.findViewById(R.id.btn_grid_ratio);
        this.gridStylesButton = view.findViewById(R.id.btn_grid_styles);
        this.gridEffectButton = view.findViewById(R.id.btn_grid_effect);
        this.gridBgButton = view.findViewById(R.id.btn_grid_bg);
        this.gridBorderStylesButton = view.findViewById(R.id.btn_grid_border_styles);
        this.frameBgButton = view.findViewById(R.id.btn_frame_bg);
        this.collageFrame = view.findViewById(R.id.collage_frame);
        this.freeBgButton = view.findViewById(R.id.bnt_free_bg);
        this.freeBorderBgButton = view.findViewById(R.id.bnt_free_border_bg);
        this.freeBorderStylesButton = view.findViewById(R.id.btn_free_border_styles);
        this.freeEffectButton = view.findViewById(R.id.btn_free_effect);
        this.stripsHorizontalButton = view.findViewById(R.id.bnt_strips_styles_Horizontal);
        this.stripsVerticalButton = view.findViewById(R.id.bnt_strips_styles_Vertical);
        this.stripStrokeButton = view.findViewById(R.id.btn_strip_stroke);
        this.stripBgButton = view.findViewById(R.id.btn_strip_bg);

        // For each panel the sliders get their range and start value before
        // setOnProgressChangeListener. The start values therefore do not fire onProgressChanged
        // and do not push anything into a fragment.
        this.borderLayout = view.findViewById(R.id.borderLayout);
        this.borderSeekBar = this.borderLayout.findViewById(R.id.seekBar_border_border);
        // The border and shadow sliders run 0 to 25 and their values go straight to setFrameBorder
        // and setFrameShadow.
        this.borderSeekBar.setMax(25);
        this.borderSeekBar.setProgress(0);
        this.shadowSeekBar = this.borderLayout.findViewById(R.id.seekBar_shadow_border);
        this.shadowSeekBar.setMax(25);
        this.shadowSeekBar.setProgress(0);
        this.borderHideButton = this.borderLayout.findViewById(R.id.btn_Hide_border);
        this.borderHideButton.setOnClickListener(this);
        this.borderSeekBar.setOnProgressChangeListener(this);
        this.shadowSeekBar.setOnProgressChangeListener(this);

        this.ratioLayout = view.findViewById(R.id.ratioLayout);
        this.portraitSeekBar = this.ratioLayout.findViewById(R.id.seekBar_portrait);
        // The portrait slider runs 0 to 250 and the landscape slider 0 to 400, starting at 0 and
        // 150. Each handler reads the other bar's value, so both must exist before either can
        // fire.
        this.portraitSeekBar.setMax(250);
        this.portraitSeekBar.setProgress(0);
        this.landscapeSeekBar = this.ratioLayout.findViewById(R.id.seekBar_landscape);
        this.landscapeSeekBar.setMax(400);
        this.landscapeSeekBar.setProgress(150);
        this.ratioHideButton = this.ratioLayout.findViewById(R.id.btn_Hide_ratio);
        this.ratioHideButton.setOnClickListener(this);
        this.portraitSeekBar.setOnProgressChangeListener(this);
        this.landscapeSeekBar.setOnProgressChangeListener(this);

        // freeBorderLayout, freeDesignLayout, bgLayout, freeOptionBar, freeToolClose and
        // freeToolSetting are assigned to static fields here and below. hideFreeTool and
        // hideAllToolPanels rely on these assignments.
        freeBorderLayout = view.findViewById(R.id.freeBorderLayout);
        this.freeBorderSeekBar = freeBorderLayout.findViewById(R.id.seekBar_free_border);
        // Range 0 to 25. The handler doubles the value, so the sticker margin spans 0 to 50.
        this.freeBorderSeekBar.setMax(25);
        this.freeBorderSeekBar.setProgress(0);
        this.freeBorderSeekBar.setOnProgressChangeListener(this);
        this.freeBorderHideButton = freeBorderLayout.findViewById(R.id.btn_Hide_freeborder);
        this.freeBorderHideButton.setOnClickListener(this);

        freeDesignLayout = view.findViewById(R.id.free_designLayout);
        this.freeOuterSeekBar = freeDesignLayout.findViewById(R.id.free_seekBar_outer);
        // Start value 1 maps to a scale of 1.0, because 1 / 4 is 0 in integer division.
        this.freeOuterSeekBar.setMax(100);
        this.freeOuterSeekBar.setProgress(1);
        this.freeOuterSeekBar.setOnProgressChangeListener(this);
        this.freeInnerSeekBar = freeDesignLayout.findViewById(R.id.free_seekBar_inner);
        // The maximum depends on screen width. For example, 1080 pixels gives a maximum of 360,
        // which the handler divides by 4 into an inner border of up to 90.
        this.freeInnerSeekBar.setMax(screenWidth / 3);
        this.freeInnerSeekBar.setProgress(8);
        this.freeInnerSeekBar.setOnProgressChangeListener(this);
        this.freeDesignHideButton = freeDesignLayout.findViewById(R.id.btn_Hide_free_design);
        this.freeDesignHideButton.setOnClickListener(this);

        this.stripStrokeLayout = view.findViewById(R.id.strip_strokeLayout);
        this.stripOuterSeekBar = this.stripStrokeLayout.findViewById(R.id.strip_seekBar_outer);
        this.stripOuterSeekBar.setMax(100);
        this.stripOuterSeekBar.setProgress(1);
        this.stripOuterSeekBar.setOnProgressChangeListener(this);
        this.stripInnerSeekBar = this.stripStrokeLayout.findViewById(R.id.strip_seekBar_inner);
        // Same range rule as the free inner slider: screenWidth / 3, divided by 4 in the handler
        // before it becomes a tile corner radius.
        this.stripInnerSeekBar.setMax(screenWidth / 3);
        this.stripInnerSeekBar.setProgress(8);
        this.stripInnerSeekBar.setOnProgressChangeListener(this);
        this.stripStrokeHideButton = this.stripStrokeLayout.findViewById(R.id.btn_Hide_strip_stroke);
        this.stripStrokeHideButton.setOnClickListener(this);

        // Settings panel for grid mode. Its outer, inner and round sliders drive the grid
        // fragment's scale, border width and rounding.
        this.designLayout = view.findViewById(R.id.designLayout);
        this.bottomConstraint = this.designLayout.findViewById(R.id.bottom_constraint);
        this.outerSeekBar = this.designLayout.findViewById(R.id.seekBar_outer);
        this.outerSeekBar.setMax(100);
        // Start value 15 corresponds to a scale of 0.95 in the seekBar_outer handler (15 / 3 = 5,
        // 100 - 5 = 95, divided by 100). Because the listener is attached later, that handler does
        // not run now.
        this.outerSeekBar.setProgress(15);
        // These fields are written directly on the grid fragment object, which already exists
        // because it was created a few lines above.
        if (gridFragment != null) {
            gridFragment.contentScale = 1.0f;
        }
        // The inner and round sliders both run 0 to 100 and are kept in step by their handlers in
        // onProgressChanged.
        this.innerSeekBar = this.designLayout.findViewById(R.id.seekBar_inner);
        this.innerSeekBar.setMax(100);
        this.innerSeekBar.setProgress(0);
        if (gridFragment != null) {
            gridFragment.borderWidth = 8;
            gridFragment.selectedStyle = 222;
        }
        this.roundSeekBar = this.designLayout.findViewById(R.id.seekBar_round);
        this.roundSeekBar.setMax(100);
        this.roundSeekBar.setProgress(0);
        if (gridFragment != null) {
            gridFragment.roundness = 0;
        }

        // intializing all layers
        bgLayout = view.findViewById(R.id.bg_bar);
        // The bg, bg-frame, design and style panels each contain a view with the same id btn_hide.
        // Each is looked up inside its own panel, and all of them reach the single btn_hide case
        // in onClick.
        this.bgHideButton = bgLayout.findViewById(R.id.btn_hide);
        this.bgFrameLayout = view.findViewById(R.id.bg_frame_bar);
        this.bgFrameHideButton = this.bgFrameLayout.findViewById(R.id.btn_hide);
        this.designHideButton = this.designLayout.findViewById(R.id.btn_hide);
        this.styleLayout = view.findViewById(R.id.styleLayout);
        this.styleHideButton = this.styleLayout.findViewById(R.id.btn_hide);
        this.styleListView = this.styleLayout.findViewById(R.id.styleListView);
        this.gridPanel = view.findViewById(R.id.grid_panel);
        this.freePanel = view.findViewById(R.id.free_panel);
        this.stripsPanel = view.findViewById(R.id.strips_panel);
        this.popupButton = view.findViewById(R.id.popup_button);
        this.topLayoutBar = view.findViewById(R.id.top_layout_bar);
        // toolClose and gridToolSetting are the grid mode's pair for closing and reopening
        // topLayoutBar.
        this.toolClose = view.findViewById(R.id.mtoolclose);
        this.gridToolSetting = view.findViewById(R.id.gridToolSetting);
        this.effectButton = this.topLayoutBar.findViewById(R.id.imgbtn_effect);
        this.rotateButton = this.topLayoutBar.findViewById(R.id.imgbtn_rotate);
        this.flipButton = this.topLayoutBar.findViewById(R.id.imgbtn_flip);
        // The shuffle control inside topLayoutBar shares the fragment's onClick, where it resets
        // the frames and moves to the next layout.
        this.topLayoutBar.findViewById(R.id.shuffleLL).setOnClickListener(this);

        // Closing the grid tools clears frame state on the grid fragment and hides its edit
        // buttons rather than hiding topLayoutBar here.
        this.toolClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageFragment.this.gridFragment.resetFrames();
                CollageFragment.this.gridFragment.hideEditButtons();
            }
        });
        // Swaps the setting button for the tool bar and close button, sliding both in with the
        // shared animation.
        this.gridToolSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageFragment.this.gridToolSetting.setVisibility(View.INVISIBLE);
                CollageFragment.this.topLayoutBar.setVisibility(View.VISIBLE);
                CollageFragment.this.topLayoutBar.startAnimation(CollageFragment.this.slideInAnimation);
                CollageFragment.this.toolClose.setVisibility(View.VISIBLE);
                CollageFragment.this.toolClose.startAnimation(CollageFragment.this.slideInAnimation);
            }
        });

        // Free-mode option bar and its close button, stored in the static fields that hideFreeTool
        // and hideAllToolPanels use.
        freeOptionBar = view.findViewById(R.id.free_option_bar);
        freeToolClose = view.findViewById(R.id.freemtoolclose);
        this.freeEditButton = freeOptionBar.findViewById(R.id.freebtn_effect);
        this.cropButton = freeOptionBar.findViewById(R.id.cropImage);
        // The free-mode close acts on the last entry of FreeCollageFragment.stickerViews. It
        // leaves crop mode and hides that sticker's control items after hiding the option bar.
        freeToolClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageFragment.freeToolClose.setVisibility(View.INVISIBLE);
                CollageFragment.freeOptionBar.setVisibility(View.INVISIBLE);
                FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).controller.cropMode = false;
                FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).setControlItemsHidden(true);
            }
        });
        // The setting button only reveals the option bar and close button; its own visibility is
        // restored by hideFreeTool.
        freeToolSetting = view.findViewById(R.id.freeToolSetting);
        freeToolSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageFragment.freeToolSetting.setVisibility(View.INVISIBLE);
                CollageFragment.freeOptionBar.setVisibility(View.VISIBLE);
                CollageFragment.freeToolClose.setVisibility(View.VISIBLE);
            }
        });

        // Each tap builds and shows a new PopupMenu anchored to the button, inflated from
        // R.menu.buttons_xml.
        this.popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(CollageFragment.this.getActivity(), CollageFragment.this.popupButton);
                popupMenu.getMenuInflater().inflate(R.menu.buttons_xml, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        FragmentTransaction fragmentTransaction;
                        // Only btn_grid and btn_strips change anything. Any other item just falls
                        // to the line that hides ratioLayout and still returns true.
                        int itemId = menuItem.getItemId();
                        if (itemId != R.id.btn_grid) {
                            if (itemId == R.id.btn_strips) {
                                // Choosing Strips sets collageMode to 2 and hides every grid
                                // panel. It clears the grid fragment's frames, then swaps a new
                                // FilmstripFragment into collage_frame under the tag "strips".
                                CollageFragment.collageMode = 2;
                                CollageFragment.this.popupButton.setText("Strip");
                                CollageFragment.this.topLayoutBar.setVisibility(View.INVISIBLE);
                                CollageFragment.this.hideAllToolPanels();
                                CollageFragment.this.gridPanel.setVisibility(View.GONE);
                                CollageFragment.this.stripsPanel.setVisibility(View.VISIBLE);
                                CollageFragment.this.freePanel.setVisibility(View.GONE);
                                CollageFragment.this.styleLayout.setVisibility(View.INVISIBLE);
                                CollageFragment.this.designLayout.setVisibility(View.INVISIBLE);
                                CollageFragment.this.borderLayout.setVisibility(View.INVISIBLE);
                                CollageFragment.bgLayout.setVisibility(View.INVISIBLE);
                                // resetFrames and hideEditButtons run on the grid fragment object
                                // held in the field, before it is replaced in the container.
                                CollageFragment.this.gridFragment.resetFrames();
                                CollageFragment.this.gridFragment.hideEditButtons();
                                CollageFragment.this.stripsFragment = new FilmstripFragment();
                                fragmentTransaction = CollageFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.collage_frame, CollageFragment.this.stripsFragment, "strips");
                                fragmentTransaction.commit();
                            }
                        } else {
                            // Choosing Grid sets collageMode to 0, shows the grid panel and
                            // installs a brand-new CollageFrameFragment under the tag "grid". The
                            // new fragment is created without the index argument used in
                            // onCreateView.
                            CollageFragment.collageMode = 0;
                            CollageFragment.this.popupButton.setText("Grid");
                            CollageFragment.this.topLayoutBar.setVisibility(View.INVISIBLE);
                            CollageFragment.this.hideAllToolPanels();
                            CollageFragment.this.gridPanel.setVisibility(View.VISIBLE);
                            CollageFragment.this.stripsPanel.setVisibility(View.GONE);
                            CollageFragment.this.freePanel.setVisibility(View.GONE);
                            CollageFragment.this.styleLayout.setVisibility(View.INVISIBLE);
                            CollageFragment.this.designLayout.setVisibility(View.INVISIBLE);
                            CollageFragment.this.borderLayout.setVisibility(View.INVISIBLE);
                            CollageFragment.bgLayout.setVisibility(View.INVISIBLE);
                            CollageFragment.this.gridFragment.resetFrames();
                            CollageFragment.this.gridFragment.hideEditButtons();
                            CollageFragment.this.gridFragment = new CollageFrameFragment();
                            fragmentTransaction = CollageFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.collage_frame, CollageFragment.this.gridFragment, "grid");
                            fragmentTransaction.commit();
                        }
                        // Runs for every menu item, so the ratio panel is always closed after a
                        // menu choice.
                        CollageFragment.this.ratioLayout.setVisibility(View.GONE);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // All plain buttons share this fragment's onClick, which tells them apart by view id.
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.gridRatioButton.setOnClickListener(this);
        this.gridStylesButton.setOnClickListener(this);
        this.gridEffectButton.setOnClickListener(this);
        this.gridBgButton.setOnClickListener(this);
        this.frameBgButton.setOnClickListener(this);
        this.gridBorderStylesButton.setOnClickListener(this);
        this.freeBgButton.setOnClickListener(this);
        this.freeBorderBgButton.setOnClickListener(this);
        this.freeBorderStylesButton.setOnClickListener(this);
        this.freeEffectButton.setOnClickListener(this);
        this.stripsHorizontalButton.setOnClickListener(this);
        this.stripsVerticalButton.setOnClickListener(this);
        this.stripStrokeButton.setOnClickListener(this);
        this.stripBgButton.setOnClickListener(this);
        this.bgHideButton.setOnClickListener(this);
        this.bgFrameHideButton.setOnClickListener(this);
        this.designHideButton.setOnClickListener(this);
        this.styleHideButton.setOnClickListener(this);

        //seek bar
        this.outerSeekBar.setOnProgressChangeListener(this);
        // The grid outer, round and inner sliders get their listener only after their start values
        // were set above.
        this.roundSeekBar.setOnProgressChangeListener(this);
        this.innerSeekBar.setOnProgressChangeListener(this);

        // The top-bar and free option-bar buttons are also dispatched by id in onClick.
        this.effectButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.flipButton.setOnClickListener(this);
        this.freeEditButton.setOnClickListener(this);
        this.cropButton.setOnClickListener(this);

        // The style list is wired to Collage_MainActivity.applyStyle, so the cast succeeds only
        // when the host activity is that class. Otherwise the exception is caught.
        this.styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ((Collage_MainActivity) CollageFragment.this.getActivity()).applyStyle(position);
                } catch (Exception unused) {
                }
                CollageFragment.this.resetSeekBars();
                // After a style is applied, the sliders return to their defaults and the
                // background is set to white. Both steps run even if applyStyle throws, because that
                // exception is caught and ignored.
                CollageFragment.this.setBackgroundColor(Color.WHITE);
            }
        });

        return view;
    }

    /**
     * Required by DiscreteSeekBar.OnProgressChangeListener; nothing happens when a drag ends,
     * since all updates run in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    /**
     * Does the same as hideFreeTool except that freeToolSetting ends up hidden instead of shown.
     * It also clears crop mode on the current sticker when one exists.
     */
    public void hideAllToolPanels() {
        bgLayout.setVisibility(View.INVISIBLE);
        freeBorderLayout.setVisibility(View.INVISIBLE);
        freeDesignLayout.setVisibility(View.INVISIBLE);
        freeToolClose.setVisibility(View.INVISIBLE);
        freeOptionBar.setVisibility(View.INVISIBLE);
        freeToolSetting.setVisibility(View.INVISIBLE);
        // Crop mode of the last sticker view is cleared only when Collage_MainActivity has an
        // instance and the free collage has built its sticker views.
        if (Collage_MainActivity.getInstance() != null && FreeCollageFragment.stickerViews != null && !FreeCollageFragment.stickerViews.isEmpty()) {
            // The last element of stickerViews is treated as the current sticker throughout this
            // class.
            FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).controller.cropMode = false;
        }
    }

    /**
     * Finds the fragment now in collage_frame and compares its tag with "grid", "free" and
     * "strips" to pick the field whose background method is called. A tag matching none of them
     * changes nothing.
     */
    public void setBackgroundDrawable(BitmapDrawable bitmapDrawable) {
        // The lookup goes through the activity's fragment manager because that is where
        // onCreateView and the popup menu add the collage fragments.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame);
        if (fragment.getTag().contentEquals("grid")) {
            this.gridFragment.setBaseBackground(bitmapDrawable);
        }
        if (fragment.getTag().contentEquals("free")) {
            this.freeFragment.applyBackgroundDrawable(bitmapDrawable);
        }
        if (fragment.getTag().contentEquals("strips")) {
            this.stripsFragment.applyBackgroundDrawable(bitmapDrawable);
        }
    }

    /**
     * Uses the same dispatch as setBackgroundDrawable and passes color on as a background colour.
     */
    public void setBackgroundColor(int color) {
        // Same lookup as setBackgroundDrawable; the tag decides which field receives the colour.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame);
        if (fragment.getTag().contentEquals("grid")) {
            this.gridFragment.setBaseColor(color);
        }
        if (fragment.getTag().contentEquals("free")) {
            this.freeFragment.applyBackgroundColor(color);
        }
        if (fragment.getTag().contentEquals("strips")) {
            this.stripsFragment.applyBackgroundColor(color);
        }
    }

    /**
     * Puts the sliders back to the start values set in onCreateView; the portrait and landscape
     * bars are left alone. Since the listeners are attached by now, these calls can drive
     * onProgressChanged and push the defaults back into the collage views.
     */
    void resetSeekBars() {
        // For example, outerSeekBar at 15 maps to a content scale of 0.95 through the
        // seekBar_outer case.
        this.borderSeekBar.setProgress(0);
        this.shadowSeekBar.setProgress(0);
        this.freeBorderSeekBar.setProgress(0);
        this.freeOuterSeekBar.setProgress(1);
        this.freeInnerSeekBar.setProgress(8);
        this.stripOuterSeekBar.setProgress(1);
        this.stripInnerSeekBar.setProgress(8);
        this.outerSeekBar.setProgress(15);
        this.innerSeekBar.setProgress(0);
        this.roundSeekBar.setProgress(0);
    }

    /**
     * Dispatches every registered button by view id. Cases that end with return handle their panel
     * alone. The four free-mode cases use break and fall through to the tail after the switch,
     * which hides the free option controls and the current sticker's control items.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view) {
        // A switch on R.id values needs those ids to be compile-time constants, which holds in an
        // application module.
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                return;
            case R.id.cropImage:
                // Toggles crop mode on the last sticker, then refreshes it so the change is drawn.
                if (!FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).controller.cropMode) {
                    FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).controller.cropMode = true;
                } else {
                    FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).controller.cropMode = false;
                }
                FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).refresh(false);
                return;
            case R.id.freebtn_effect:
                // Hands the current free-mode image to the free fragment's image editor.
                this.freeFragment.openImageEditor();
                return;
            case R.id.save_btn:
                // Grid mode captures the frame here. Strips mode saves only once a strips fragment
                // exists. Any other collageMode value does nothing.
                if (collageMode == 0) {
                    // Dividers are hidden before the capture so they do not appear in the saved
                    // image.
                    this.gridFragment.hideDividers();
                    // capture the collage frame as a bitmap
                    this.collageFrame.setDrawingCacheEnabled(true);
                    // 1048576 is the value of View.DRAWING_CACHE_QUALITY_HIGH.
                    this.collageFrame.setDrawingCacheQuality(1048576);
                    // Bitmap.createBitmap makes a separate bitmap from the cache. This must happen
                    // before the next line, because disabling the drawing cache destroys the
                    // cached bitmap.
                    savedBitmap = Bitmap.createBitmap(this.collageFrame.getDrawingCache());
                    this.collageFrame.setDrawingCacheEnabled(false);
                    // The task copies the bitmap again and opens SaveActivity once it finishes.
                    new SaveCollageTask(savedBitmap, true).execute(new Void[0]);
                    return;
                } else if (collageMode == 2 && this.stripsFragment != null) {
                    this.stripsFragment.saveCollage();
                    return;
                } else {
                    return;
                }
            // The shuffle control resets frame state before moving the grid fragment to its next
            // layout.
            case R.id.shuffleLL:
                this.gridFragment.resetFrames();
                this.gridFragment.shuffleNextLayout();
                return;
            // Opens the shared background panel for free mode and hides the other free panels;
            // break then runs the tail that hides the sticker controls.
            case R.id.bnt_free_bg:
                bgLayout.setVisibility(View.VISIBLE);
                freeBorderLayout.setVisibility(View.INVISIBLE);
                freeDesignLayout.setVisibility(View.INVISIBLE);
                // The two free background buttons open the same panel and differ only in
                // stickerMode: false here, true for the border button.
                this.freeFragment.stickerMode = false;
                break;
            case R.id.bnt_free_border_bg:
                bgLayout.setVisibility(View.VISIBLE);
                freeBorderLayout.setVisibility(View.INVISIBLE);
                freeDesignLayout.setVisibility(View.INVISIBLE);
                // Marks that the next background chosen in the panel is for sticker borders; see
                // the bnt_free_bg case.
                this.freeFragment.stickerMode = true;
                break;
            // Both orientation buttons switch the strips fragment and also clear the grid
            // fragment's frame state.
            case R.id.bnt_strips_styles_Horizontal:
                this.stripsFragment.switchToHorizontal();
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            case R.id.bnt_strips_styles_Vertical:
                this.stripsFragment.switchToVertical();
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            // The btn_hide id is shared by the bg, bg-frame, design and style panels, and the
            // border panel's hide button shares this case. Any of them closes all five panels at
            // once with GONE.
            case R.id.btn_Hide_border:
            case R.id.btn_hide:
                bgLayout.setVisibility(View.GONE);
                this.bgFrameLayout.setVisibility(View.GONE);
                this.designLayout.setVisibility(View.GONE);
                this.borderLayout.setVisibility(View.GONE);
                this.styleLayout.setVisibility(View.GONE);
                return;
            // Either free-mode hide button closes the background, border and design panels
            // together.
            case R.id.btn_Hide_free_design:
            case R.id.btn_Hide_freeborder:
                bgLayout.setVisibility(View.GONE);
                freeBorderLayout.setVisibility(View.GONE);
                freeDesignLayout.setVisibility(View.GONE);
                return;
            case R.id.btn_Hide_ratio:
                this.ratioLayout.setVisibility(View.GONE);
                return;
            case R.id.btn_Hide_strip_stroke:
                bgLayout.setVisibility(View.GONE);
                this.stripStrokeLayout.setVisibility(View.GONE);
                return;
            // Opens the frame-background panel and shrinks the grid content to make room for a
            // frame.
            case R.id.btn_frame_bg:
                this.ratioLayout.setVisibility(View.INVISIBLE);
                this.styleLayout.setVisibility(View.INVISIBLE);
                this.designLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                this.bgFrameLayout.setVisibility(View.VISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                // With the outer slider at 35 the seekBar_outer case computes 35 / 3 = 11, so the
                // scale is (100 - 11) / 100 = 0.89. The direct assignment below sets the same
                // value.
                this.outerSeekBar.setProgress(35);
                // setScaleX and setScaleY exist only from API 11, which is why each scaling step
                // checks HONEYCOMB.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.gridFragment.contentScale = 0.89f;
                    CollageFrameFragment.contentLayout.setScaleX(0.89f);
                    CollageFrameFragment.contentLayout.setScaleY(0.89f);
                }
                return;
            // The free border and design buttons each show one free panel and hide the other two;
            // break runs the shared tail.
            case R.id.btn_free_border_styles:
                bgLayout.setVisibility(View.INVISIBLE);
                freeBorderLayout.setVisibility(View.VISIBLE);
                freeDesignLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_free_effect:
                bgLayout.setVisibility(View.INVISIBLE);
                freeBorderLayout.setVisibility(View.INVISIBLE);
                freeDesignLayout.setVisibility(View.VISIBLE);
                break;
            // Each grid panel button shows its own panel, hides the other grid panels and resets
            // the grid fragment's frame selection.
            case R.id.btn_grid_bg:
                this.ratioLayout.setVisibility(View.INVISIBLE);
                this.styleLayout.setVisibility(View.INVISIBLE);
                this.designLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.VISIBLE);
                this.bgFrameLayout.setVisibility(View.INVISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            case R.id.btn_grid_border_styles:
                this.ratioLayout.setVisibility(View.INVISIBLE);
                this.styleLayout.setVisibility(View.INVISIBLE);
                this.designLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                this.bgFrameLayout.setVisibility(View.INVISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            case R.id.btn_grid_effect:
                this.ratioLayout.setVisibility(View.INVISIBLE);
                this.styleLayout.setVisibility(View.INVISIBLE);
                this.designLayout.setVisibility(View.VISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                this.bgFrameLayout.setVisibility(View.INVISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            case R.id.btn_grid_ratio:
                this.ratioLayout.setVisibility(View.VISIBLE);
                this.styleLayout.setVisibility(View.INVISIBLE);
                this.designLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                this.bgFrameLayout.setVisibility(View.INVISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            case R.id.btn_grid_styles:
                this.ratioLayout.setVisibility(View.INVISIBLE);
                // The style panel is only shown when more than one image was selected; otherwise
                // the button just closes the other panels.
                if (Collage_MainActivity.selectedImages.size() > 1) {
                    this.styleLayout.setVisibility(View.VISIBLE);
                }
                this.designLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                this.borderLayout.setVisibility(View.INVISIBLE);
                bgLayout.setVisibility(View.INVISIBLE);
                this.bgFrameLayout.setVisibility(View.INVISIBLE);
                this.gridFragment.resetFrames();
                this.gridFragment.hideEditButtons();
                return;
            // The strip background and stroke buttons show one panel and hide the other.
            case R.id.btn_strip_bg:
                bgLayout.setVisibility(View.VISIBLE);
                this.stripStrokeLayout.setVisibility(View.INVISIBLE);
                return;
            case R.id.btn_strip_stroke:
                bgLayout.setVisibility(View.INVISIBLE);
                this.stripStrokeLayout.setVisibility(View.VISIBLE);
                return;
            // The three top-bar buttons only forward to the grid fragment; no panel changes here.
            case R.id.imgbtn_effect:
                this.gridFragment.showSelectedBitmapPath();
                return;
            case R.id.imgbtn_flip:
                this.gridFragment.clearSelectedFrame();
                return;
            case R.id.imgbtn_rotate:
                this.gridFragment.releaseSelectedFrame();
                return;
            // Unknown ids return without touching any view, so only the free-mode cases reach the
            // tail.
            default:
                return;
        }
        // Shared tail for the four free-mode cases. It hides the option bar, close button and
        // setting button, then hides the controls of the last sticker in stickerViews.
        freeToolClose.setVisibility(View.INVISIBLE);
        freeOptionBar.setVisibility(View.INVISIBLE);
        freeToolSetting.setVisibility(View.INVISIBLE);
        FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).setControlItemsHidden(true);
    }

    /**
     * Required by the listener interface; no work happens when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    /**
     * Turns a slider's new value into a change on the hosted fragment, chosen by the slider's id.
     * Several cases scale integer progress down with integer division before use, so small values
     * collapse to the same result.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean fromUser) {
        float scale;
        int id = discreteSeekBar.getId();
        switch (id) {
            // The free inner slider divides progress by 4 for the current sticker's inner border.
            // For example, 8 becomes 2.
            case R.id.free_seekBar_inner:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).setInnerBorder(progress / 4);
                }
                return;
            // Maps 0..100 to a scale of 1.0..0.75 on the free image container. For example, 100 /
            // 4 = 25, giving 75 / 100 = 0.75.
            case R.id.free_seekBar_outer:
                scale = ((float) (100 - (progress / 4))) / 100.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    FreeCollageFragment.imageContainer.setScaleX(scale);
                    FreeCollageFragment.imageContainer.setScaleY(scale);
                }
                return;
            case R.id.seekBar_border_border:
                this.gridFragment.setFrameBorder(progress);
                return;
            // Doubles the 0 to 25 value into a margin for the last sticker, only while
            // Collage_MainActivity has an instance.
            case R.id.seekBar_free_border:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Collage_MainActivity.getInstance() != null) {
                    FreeCollageFragment.stickerViews.get(FreeCollageFragment.stickerViews.size() - 1).setMargin(progress * 2);
                }
                return;
            // The inner and round sliders copy their value into each other. The inner bar marks
            // selectedStyle 222 and sets border width and corner radius, while the round bar marks
            // 111 and sets a plain border.
            case R.id.seekBar_inner:
                this.gridFragment.selectedStyle = 222;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.gridFragment.borderWidth = progress;
                    this.gridFragment.setCornerRadius(progress);
                }
                this.roundSeekBar.setProgress(progress);
                return;
            // The landscape and portrait handlers each pass their own value together with the
            // other bar's current value, in opposite argument order for the two resize methods.
            case R.id.seekBar_landscape:
                this.gridFragment.resizeLayout(progress, this.portraitSeekBar.getProgress());
                return;
            // Maps 0..100 to a grid content scale of 1.0..0.67. For example, 15 / 3 = 5 gives
            // 0.95, and 100 / 3 = 33 gives 0.67.
            case R.id.seekBar_outer:
                scale = ((float) (100 - (progress / 3))) / 100.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.gridFragment.contentScale = scale;
                    CollageFrameFragment.contentLayout.setScaleX(scale);
                    CollageFrameFragment.contentLayout.setScaleY(scale);
                }
                return;
            case R.id.seekBar_portrait:
                this.gridFragment.resizeLayoutSwapped(progress, this.landscapeSeekBar.getProgress());
                return;
            case R.id.seekBar_round:
                this.gridFragment.selectedStyle = 111;
                this.gridFragment.roundness = progress;
                this.gridFragment.setPlainBorder(progress);
                this.innerSeekBar.setProgress(progress);
                return;
            case R.id.seekBar_shadow_border:
                this.gridFragment.setFrameShadow(progress);
                return;
            // Divides progress by 4, stores it in tileLayer and sets it as the corner radius of
            // every horizontal and vertical tile. invalidate redraws each tile with the new
            // radius.
            case R.id.strip_seekBar_inner:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    int innerBorder = progress / 4;
                    this.stripsFragment.tileLayer = innerBorder;
                    for (int tileIndex = 0; tileIndex < this.stripsFragment.horizontalTiles.size(); tileIndex++) {
                        this.stripsFragment.horizontalTiles.get(tileIndex).cornerRadius = innerBorder;
                        this.stripsFragment.horizontalTiles.get(tileIndex).invalidate();
                    }
                    for (int tileIndex = 0; tileIndex < this.stripsFragment.verticalTiles.size(); tileIndex++) {
                        this.stripsFragment.verticalTiles.get(tileIndex).cornerRadius = innerBorder;
                        this.stripsFragment.verticalTiles.get(tileIndex).invalidate();
                    }
                }
                return;
            // Maps 0..100 to a scale of 1.0..0.5 on both strip containers. For example, 100 / 2 =
            // 50, giving 0.5. Both containers are scaled, so switching orientation keeps the same
            // size.
            case R.id.strip_seekBar_outer:
                float stripScale = ((float) (100 - (progress / 2))) / 100.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.stripsFragment.horizontalContainer.setScaleX(stripScale);
                    this.stripsFragment.horizontalContainer.setScaleY(stripScale);
                    this.stripsFragment.verticalContainer.setScaleX(stripScale);
                    this.stripsFragment.verticalContainer.setScaleY(stripScale);
                }
                return;
            default:
                return;
        }
    }


    /*-----------------------Save Collage Task-------------------*/
    class SaveCollageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Private copy of the captured bitmap that onPostExecute publishes to BitmapHolder.
         */
        Bitmap bitmap = null;
        String fileName = null;

        public SaveCollageTask(Bitmap bitmap, boolean z2) {
            // Copies into a mutable ARGB_8888 bitmap, so the task keeps its own pixels apart from
            // the bitmap it was given.
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        /**
         * Runs on the main thread after the background step. It re-enables clicks on the collage
         * frame, publishes the bitmap through the static BitmapHolder.previewBitmap and starts
         * SaveActivity.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CollageFragment.this.collageFrame.setClickable(true);
            // The bitmap goes through a static holder rather than the intent. SaveActivity is
            // expected to read BitmapHolder.previewBitmap.
            BitmapHolder.previewBitmap = this.bitmap;
            Intent intent = new Intent(CollageFragment.this.getActivity(), SaveActivity.class);
            // FILE_NAME carries this task's fileName field as an extra on the intent.
            intent.putExtra("FILE_NAME", this.fileName);
            CollageFragment.this.startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
