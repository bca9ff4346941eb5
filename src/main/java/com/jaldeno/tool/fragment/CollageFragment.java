/*
 * Runs the photo collage editing screen. It places a grid, free or film-strip collage fragment in
 * the collage_frame container and connects the toolbars, seek bars and slide-up panels around it.
 * The static CURRENT_OPTION records the mode picked from the popup menu and decides which
 * fragment's save runs. Most button handlers and all seek bars act on the dynamicCollageFragment
 * reference, whatever the mode. Background changes are routed by the tag of whichever fragment is
 * in the container at the time.
 */
package com.jaldeno.tool.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.jaldeno.tool.Collage_MainActivity;
import com.jaldeno.tool.fragment.collage.DynamicCollageFragment;
import com.jaldeno.tool.fragment.collage.FilmStrip;
import com.jaldeno.tool.fragment.collage.FreeCollage;
import com.jaldeno.tool.view.BG_Layout;
import com.jaldeno.tool.view.DesignLayout;
import com.jaldeno.tool.view.FrameLayout_Top;
import com.jaldeno.tool.view.HorizontalView;
import com.jaldeno.tool.view.StyleLayout;

/**
 * Serves as the click listener for most bar buttons and as the change listener for all three seek
 * bars. Both callbacks dispatch on the view id of the control that fired.
 */
public class CollageFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	
	/**
	 * These are the three slide-up panels. Each button that opens one of them sets the other two
	 * to INVISIBLE.
	 */
	public BG_Layout bg_Layout;
	public StyleLayout styleLayout;
	public DesignLayout designLayout;
	
	public ImageView mToolsClose;
	Button mPopUp;
	
	/**
	 * freeCollage and filmStrip stay null until their mode is first chosen from the popup menu.
	 * dynamicCollageFragment is set in onCreateView and is replaced only by the Grid menu item.
	 */
	DynamicCollageFragment dynamicCollageFragment;
	FreeCollage freeCollage;
	FilmStrip filmStrip;
	
	LinearLayout btnBack,btnNext, grid_panel,free_panel,strips_panel;
	LinearLayout btnGridStyle,btnGridEffect,btnGridBG,btnFreeBg, bnt_strips_styles_Horizontal,bnt_strips_styles_Vertical;
	public FrameLayout inner_round_layout_pager;
	/**
	 * All three are looked up by the same id, R.id.btn_Hide, inside different panels. That is why
	 * the single btn_Hide case in onClick handles every one of them.
	 */
	FrameLayout btnHide,btnHideEffect,btnHideStyle;
	SeekBar seekBarBorder,seekBarInnerBorder,seekBarInnerRound;
	
	private HorizontalView frame_listView;
	
	/**
	 * Hold the last position of each seek bar. They are set during setup and again on every
	 * change.
	 */
	int PROGRESS_seekBarBorder,PROGRESS_seekBarInnerBorder,PROGRESS_seekBarInnerRound;
	
	public FrameLayout_Top frameLayout_top;
	LinearLayout img_btn_effect,img_btn_rotate,img_btn_flip;
	
	/**
	 * This is static, so it is shared by every instance. onCreateView sets it back to GRID,
	 * matching the grid fragment that it installs.
	 */
	public static int CURRENT_OPTION = 0;
	/**
	 * These mode values are stored in CURRENT_OPTION and compared in the save dispatch in onClick.
	 */
	public static final int GRID = 0;
	public static final int FREE = 1;
	public static final int STRIP = 2;
	
	DisplayMetrics displayMetrics;
	private int displayHeight;
	private int displayWidth;
	
	ImageButton save_icon;
	TextView save_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_collage, container, false);
		
		displayMetrics = getActivity().getResources().getDisplayMetrics();
		// The width in pixels sets the maximum of the inner-border seek bar further down.
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
		
		dynamicCollageFragment = new DynamicCollageFragment();
		CURRENT_OPTION = GRID;
		Bundle args = new Bundle();
		// Only the grid fragment created here gets an "index" argument of 2. The grid fragment
		// built later from the popup menu gets no arguments.
		args.putInt("index", 2);
		dynamicCollageFragment.setArguments(args);
		getActivity()
		.getSupportFragmentManager()
		.beginTransaction()
		.replace(
				R.id.collage_frame, dynamicCollageFragment, "grid")
		.commit();
		
		
		btnBack = (LinearLayout) view.findViewById(R.id.fl_back);
		btnNext = (LinearLayout) view.findViewById(R.id.fl_save);
		save_text = (TextView) view.findViewById(R.id.save_Text);
		save_icon = (ImageButton) view.findViewById(R.id.save_icon);
		
		// bar buttons
		btnGridStyle = (LinearLayout) view.findViewById(R.id.btn_grid_styles);
		btnGridEffect = (LinearLayout) view.findViewById(R.id.btn_grid_effect);
		btnGridBG = (LinearLayout) view.findViewById(R.id.btn_grid_bg);
		
		btnFreeBg = (LinearLayout) view.findViewById(R.id.bnt_free_bg);
		
		bnt_strips_styles_Horizontal = (LinearLayout) view.findViewById(R.id.bnt_strips_styles_Horizontal);
		bnt_strips_styles_Vertical = (LinearLayout) view.findViewById(R.id.bnt_strips_styles_Vertical);
		
		// creating main menus
		designLayout = (DesignLayout) view.findViewById(R.id.designLayout);
		inner_round_layout_pager = (FrameLayout) designLayout.findViewById(R.id.layout_pager);
		
		seekBarBorder = (SeekBar) designLayout.findViewById(R.id.seekBar_outer);
		// The outer bar runs from 0 to 100. onProgressChanged turns it into a scale of (100 -
		// progress) / 100. The fragment's scale is set to 1 below, not 0.99, so it keeps full size
		// until the bar is first moved.
		seekBarBorder.setMax(100);
		seekBarBorder.setProgress(1);
		PROGRESS_seekBarBorder = 1;
		
		// The fragment was assigned just above, so these checks always pass. The values copy each
		// bar's starting position into the fragment so the two begin in step.
		if(dynamicCollageFragment!= null)
			dynamicCollageFragment.scale = 1;
		
		seekBarInnerBorder = (SeekBar) designLayout.findViewById(R.id.seekBar_inner);
		// The maximum is a third of the screen width. For example, a 1080 px wide screen allows 0
		// to 360.
		seekBarInnerBorder.setMax(displayWidth/3);
		seekBarInnerBorder.setProgress(8);
		PROGRESS_seekBarInnerBorder = 8;
		
		if(dynamicCollageFragment!= null)
			dynamicCollageFragment.resizeChildren2 = 8;

		seekBarInnerRound = (SeekBar) designLayout.findViewById(R.id.seekBar_round);
		seekBarInnerRound.setMax(100);
		seekBarInnerRound.setProgress(0);
		PROGRESS_seekBarInnerRound = 0;
		
		if(dynamicCollageFragment!= null)
			dynamicCollageFragment.round3 = 0;
		
		bg_Layout = (BG_Layout) view.findViewById(R.id.bg_bar);
		btnHide = (FrameLayout) bg_Layout.findViewById(R.id.btn_Hide);
		
		btnHideEffect = (FrameLayout) designLayout.findViewById(R.id.btn_Hide);
		
		styleLayout = (StyleLayout) view.findViewById(R.id.styleLayout);
		btnHideStyle = (FrameLayout) styleLayout.findViewById(R.id.btn_Hide);
		frame_listView = (HorizontalView) styleLayout.findViewById(R.id.styleListView);
		
		grid_panel = (LinearLayout) view.findViewById(R.id.grid_panel);
		free_panel = (LinearLayout) view.findViewById(R.id.free_panel);
		strips_panel = (LinearLayout) view.findViewById(R.id.strips_panel);
		mPopUp = (Button) view.findViewById(R.id.popup_button);
		
		frameLayout_top = (FrameLayout_Top) view.findViewById(R.id.top_layout_bar);
		mToolsClose = (ImageView) view.findViewById(R.id.mtoolclose);
		
		img_btn_effect = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_effect);
		img_btn_rotate = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_rotate);
		img_btn_flip = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_flip);
		
		// The shuffle button in the top bar is handled by the shuffleLL case in onClick.
		frameLayout_top.findViewById(R.id.shuffleLL).setOnClickListener(this);
		
		
		mToolsClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Closing the tool bar clears the grid fragment's overlay layouts and then removes
				// its top bar.
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
			}
		});
		mPopUp.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) 
			{
				// Each menu item switches the mode. It sets CURRENT_OPTION, updates the button
				// label, shows only the matching bottom panel, hides the top bar and the three
				// slide-up panels, and clears the grid fragment's overlays. Finally it replaces
				// the container content with a new fragment under the mode's tag.
				PopupMenu popup = new PopupMenu(getActivity(), mPopUp);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.buttons_xml, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
				{
					public boolean onMenuItemClick(MenuItem item) 
					{
						switch (item.getItemId()) 
						{
							case R.id.btn_grid:
								CURRENT_OPTION = GRID;
								mPopUp.setText("Grid");
								frameLayout_top.setVisibility(View.INVISIBLE);
								grid_panel.setVisibility(View.VISIBLE);
								strips_panel.setVisibility(View.GONE);
								free_panel.setVisibility(View.GONE);
								
								styleLayout.setVisibility(View.INVISIBLE);
								designLayout.setVisibility(View.INVISIBLE);
								bg_Layout.setVisibility(View.INVISIBLE);
								dynamicCollageFragment.removealllayout();
								dynamicCollageFragment.removeTopBar();
								// The reference is replaced here, so all later calls through
								// dynamicCollageFragment reach this new grid fragment.
								dynamicCollageFragment = new DynamicCollageFragment();
								getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.collage_frame,dynamicCollageFragment, "grid")
								.commit();
								break;
							case R.id.btn_free:
								CURRENT_OPTION = FREE;
								mPopUp.setText("Free");
								frameLayout_top.setVisibility(View.INVISIBLE);
								grid_panel.setVisibility(View.GONE);
								strips_panel.setVisibility(View.GONE);
								free_panel.setVisibility(View.VISIBLE);
								
								styleLayout.setVisibility(View.INVISIBLE);
								designLayout.setVisibility(View.INVISIBLE);
								bg_Layout.setVisibility(View.INVISIBLE);
								// In free and strip modes, dynamicCollageFragment still points to
								// the last grid fragment. The bar, shuffle and seek bar handlers
								// keep calling it.
								dynamicCollageFragment.removealllayout();
								dynamicCollageFragment.removeTopBar();
								freeCollage = new FreeCollage();
								getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.collage_frame, freeCollage,"free")
								.commit();
								break;
							case R.id.btn_strips:
								CURRENT_OPTION = STRIP;
								mPopUp.setText("Strip");
								frameLayout_top.setVisibility(View.INVISIBLE);
								// Only the strip case resets the save label and icon.
								save_text.setText("Save");
								save_icon.setImageResource(R.drawable.save_green);
								grid_panel.setVisibility(View.GONE);
								strips_panel.setVisibility(View.VISIBLE);
								free_panel.setVisibility(View.GONE);
								
								styleLayout.setVisibility(View.INVISIBLE);
								designLayout.setVisibility(View.INVISIBLE);
								bg_Layout.setVisibility(View.INVISIBLE);
								dynamicCollageFragment.removealllayout();
								dynamicCollageFragment.removeTopBar();
								filmStrip = new FilmStrip();
								getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.collage_frame, filmStrip, "strips")
								.commit();
							break;
						}
						// Returning true marks every menu click as handled.
						return true;
					}
				});
				popup.show();
			}
		});
		
		
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		btnGridStyle.setOnClickListener(this);
		btnGridEffect.setOnClickListener(this);
		btnGridBG.setOnClickListener(this);
		btnFreeBg.setOnClickListener(this);
		bnt_strips_styles_Horizontal.setOnClickListener(this);
		bnt_strips_styles_Vertical.setOnClickListener(this);
		
		btnHide.setOnClickListener(this);
		btnHideEffect.setOnClickListener(this);
		btnHideStyle.setOnClickListener(this);
		seekBarBorder.setOnSeekBarChangeListener(this);
		seekBarInnerRound.setOnSeekBarChangeListener(this);
		seekBarInnerBorder.setOnSeekBarChangeListener(this);
		
		
		img_btn_effect.setOnClickListener(this);
		img_btn_rotate.setOnClickListener(this);
		img_btn_flip.setOnClickListener(this);
		
		
		frame_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// If the cast fails or onClickStyle throws, the exception is dropped and the tap
				// on the style list does nothing.
				try 
				{
					Collage_MainActivity collage_MainActivity = (Collage_MainActivity)getActivity();
					collage_MainActivity.onClickStyle(position);
				}
				catch (Exception e) {}
			}
		});
		return view;
	}

	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.fl_back:
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Pops the back stack synchronously. If the stack is empty it returns false and
				// leaves the screen as it is.
				fm.popBackStackImmediate();
				break;
				
			case R.id.fl_save:
				// The grid overlays are cleared before saving in every mode. Then the static
				// CURRENT_OPTION chooses the saver. For example, after picking Free it holds 1, so
				// freeCollage.save() runs.
				dynamicCollageFragment.removealllayout();
				switch (CURRENT_OPTION) 
				{
				case CollageFragment.GRID:
					dynamicCollageFragment.save();
					break;
				case CollageFragment.FREE:
					freeCollage.save();
					break;
				case CollageFragment.STRIP:
					filmStrip.save();
					break;
				default:
					break;
				}
				break;
				
			case R.id.btn_Hide:
				// GONE removes the panels from layout space, unlike the INVISIBLE used by the bar
				// buttons, which keeps their space.
				bg_Layout.setVisibility(View.GONE);
				designLayout.setVisibility(View.GONE);
				styleLayout.setVisibility(View.GONE);
				break;
				
			case R.id.btn_grid_styles:
				// Without braces, the image count check guards only the next line. With one image
				// or none, the style panel keeps its current visibility while the other steps
				// still run.
				if(Collage_MainActivity.ImageList.size()>1)
				styleLayout.setVisibility(View.VISIBLE);
				designLayout.setVisibility(View.INVISIBLE);
				bg_Layout.setVisibility(View.INVISIBLE);
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				// All bar buttons are reset to dark before the tapped one is highlighted. Swapping
				// the two steps would undo the highlight.
				changeTexttoBlack();
				btnGridStyle.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.btn_grid_effect:
				
				styleLayout.setVisibility(View.INVISIBLE);
				designLayout.setVisibility(View.VISIBLE);
				bg_Layout.setVisibility(View.INVISIBLE);
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				changeTexttoBlack();
				btnGridEffect.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.btn_grid_bg:
				
				styleLayout.setVisibility(View.INVISIBLE);
				designLayout.setVisibility(View.INVISIBLE);
				bg_Layout.setVisibility(View.VISIBLE);
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				changeTexttoBlack();
				btnGridBG.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.bnt_free_bg:
				
				styleLayout.setVisibility(View.INVISIBLE);
				designLayout.setVisibility(View.INVISIBLE);
				bg_Layout.setVisibility(View.VISIBLE);
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				changeTexttoBlack();
				btnFreeBg.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.bnt_strips_styles_Vertical:
				// filmStrip is assigned only when the strip mode is picked from the popup menu,
				// and these buttons sit in the strip panel.
				filmStrip.button_verticalClicked();
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				changeTexttoBlack();
				bnt_strips_styles_Vertical.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.bnt_strips_styles_Horizontal:
				filmStrip.button_HorizontalClicked();
				changeTexttoBlack();
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.removeTopBar();
				bnt_strips_styles_Horizontal.setBackgroundResource(R.drawable.light_color);
				break;
				
			case R.id.shuffleLL:
				// Overlays are cleared before the grid fragment shuffles its images.
				dynamicCollageFragment.removealllayout();
				dynamicCollageFragment.shuffleImages();
				break;
			
			case R.id.imgbtn_effect :
				// The effect, rotate and flip buttons in the top bar all forward to the grid
				// fragment.
				dynamicCollageFragment.ImageEffectAviary();
				break;
				
			case R.id.imgbtn_rotate:
				dynamicCollageFragment.rotateImage();
				break;
			case R.id.imgbtn_flip:
				dynamicCollageFragment.flipImage();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * TargetApi(11) covers the setScaleX and setScaleY calls. The runtime SDK checks keep the API
	 * 11 calls off older devices.
	 */
	@TargetApi(11)
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		switch (seekBar.getId()) 
		{
			case R.id.seekBar_outer:
				PROGRESS_seekBarBorder = progress;
				// The cast comes before the division, so the result keeps its fraction. For
				// example, progress 25 gives 75 / 100 = 0.75, and 100 gives 0. The scale is
				// applied on both axes to the static addframeLayout of DynamicCollageFragment.
				float scale= (float) (100-progress)/100;
				if (android.os.Build.VERSION.SDK_INT >= 11) 
				{
					dynamicCollageFragment.scale = scale;
					DynamicCollageFragment.addframeLayout.setScaleX(scale);
					DynamicCollageFragment.addframeLayout.setScaleY(scale);
				}
				break;
			case R.id.seekBar_inner:
				if (android.os.Build.VERSION.SDK_INT >= 11)
				{
					dynamicCollageFragment.resizeChildren2=progress;
					dynamicCollageFragment.resizeChildren2(progress);
				}
				// The progress is recorded even on devices below API 11, where the fragment is not
				// updated.
				PROGRESS_seekBarInnerBorder = progress;
				break;
			case R.id.seekBar_round:
				// Rounding has no API check. Each move sets the fragment's round3 field and calls
				// seek_Bar_round3 with the same value.
				dynamicCollageFragment.round3=progress;
				dynamicCollageFragment.seekBar_round3(progress);
				PROGRESS_seekBarInnerRound = progress;
				break;
		}
	}
	/**
	 * The interface requires both tracking callbacks. All the work happens in onProgressChanged,
	 * which fires on every change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{}

	
	/**
	 * Sets every bar button from the grid, free and strip panels to dark_color, whatever mode is
	 * showing.
	 */
	private void changeTexttoBlack() 
	{
		btnGridBG.setBackgroundResource(R.drawable.dark_color);
		btnGridStyle.setBackgroundResource(R.drawable.dark_color);
		btnGridEffect.setBackgroundResource(R.drawable.dark_color);
		bnt_strips_styles_Vertical.setBackgroundResource(R.drawable.dark_color);
		bnt_strips_styles_Horizontal.setBackgroundResource(R.drawable.dark_color);
		btnFreeBg.setBackgroundResource(R.drawable.dark_color);
	}
	public void setBackground(BitmapDrawable background)
	{
		// Finds the fragment now in collage_frame and routes the drawable by its tag. The "strips"
		// tag matches neither branch, so in strip mode the background is ignored.
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame);
		String s = fragment.getTag();
		if(s.contentEquals("grid"))
			dynamicCollageFragment.setBackground(background);
		if(s.contentEquals("free"))
		freeCollage.setBackground(background);
	}
	public void setBackgroundColor(int color)
	{
		// Uses the same tag routing as setBackground, for a solid colour instead of a drawable.
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame);
		String s = fragment.getTag();
		if(s.contentEquals("grid"))
			dynamicCollageFragment.setBackgroundColor(color);
		if(s.contentEquals("free"))
		freeCollage.setBackgroundColor(color);
	}
	
}
