/*
 * Runs the splash-effect editing screen on a copy of the shared photo. Depending on the mode
 * field, the content area holds one of two views: a SplashDrawView that masks the image with a
 * chosen shape, or a SplashEffectView brush that blends a colour and a grayscale bitmap. The
 * bottom tabs open a shape toolbar, an external filter screen whose result is reloaded by an
 * AsyncTask, a border panel that scales the content area, or a picker list of number or alpha
 * shapes. Replaced bitmaps are recycled as they go, and the rest are recycled in onDestroy. Saving
 * snapshots mainLayout and hands it to SaveActivity through a static holder.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branerix.photoeditor.ChangeActivityOther;
import com.branerix.photoeditor.Controller;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SaveActivity;
import com.branerix.photoeditor.utils.SharedData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.basic.BitmapHolder;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.lucasr.twowayview.TwoWayView;

public class SplashEffectActivity extends Activity implements
		SplashEffectToolbar.SplashBarChangeListener, OnClickListener {

    /* Current editing mode: 2561 is the shape mode, the other values are brush modes. */
    private int mode = 2561;
	
	/* Currently reversed AlphaBlend or not */
	private boolean reversed = false;
	
	/* Size of original image. */
	private int bitmapHeight = 0;
	/**
	 * Set only in applyBitmap; createDrawingBitmap sizes the mask bitmap from these.
	 */
	private int bitmapWidth = 0;
	/**
	 * Filled by SplashEffectTask from SharedData.getSavedPath() before it loads the image.
	 */
	private String imagePath;
	/* Bitmap data */
	Bitmap tempBitmap = null;
	/**
	 * Owned by this activity: setSourceBitmap recycles the previous value, so an old reference
	 * must not be used after a replacement.
	 */
	public Bitmap sourceBitmap;

	/**
	 * Rebuilt by showSplashBar and set to null by clearSplashBar; its selections come back through
	 * the SplashBarChangeListener methods.
	 */
	private SplashEffectToolbar splashBar = null;
	
	/**
	 * Created by createBrushView. removeDrawView detaches it with the other content children but
	 * leaves this reference set, and the eraser and redraw branches for the brush modes rely on
	 * that.
	 */
	private SplashEffectView brushView;
	/**
	 * Null whenever the brush view is shown; every use outside the rebuild paths checks for null
	 * first.
	 */
	private SplashDrawView drawView;
	
	/* Bitmap for drawing the whole image. */
	Bitmap resultBitmap = null;

	/* Layout */
	private FrameLayout contentLayout;
	private FrameLayout toolbar;
	private RelativeLayout changeBorderLayout;
	protected ImageView effectButton;
	ImageListAdapter adapter;
	private ImageView backButton;
	private ImageView saveButton;
	private ImageView eraserButton;
	private ImageView redrawButton;
	private ImageView filterButton;
	private ImageView textButton;
	private ImageView borderButton;
	private ConstraintLayout bottomLayout;

	/**
	 * Both box sides are set to the screen width in onCreate; computeLayoutSize fits the image
	 * into this square.
	 */
	private float boxWidth;
	private float boxHeight;
	/**
	 * Computed by computeLayoutSize; setupDrawView uses them as the draw view's pixel size and as
	 * its scale.
	 */
	private float imageWidth;
	private float imageHeight;
	private float imageScale;

	/**
	 * Cached visibility, so setButtonVisibility touches a button only when its state actually
	 * changes.
	 */
	private boolean eraserVisible = true;
	private boolean redrawVisible = true;

	private DiscreteSeekBar borderSeekBar;
	private ImageView blackButton, whiteButton;
	RelativeLayout mainLayout;
	/**
	 * Captured from mainLayout when it is visible. If it is not, a snapshot from an earlier save
	 * is reused.
	 */
	private Bitmap savedBitmap;
	private ImageView changerButton;
	/**
	 * Its parity picks which list the changer button shows. Item taps in the text-tab list also
	 * add to it, so those taps shift which list the next changer tap brings up.
	 */
	private int clickCount=0;
	private FirebaseAnalytics firebaseAnalytics;

	/* Called on load a new photo. */
	private void applyBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		computeLayoutSize();
		int index = randomIndex();
		setupDrawView(index);
        if (splashBar != null) {
            splashBar.selectShape(index);
            splashBar.scrollToShape(index);
        }
	}

	/**
	 * Asks the content resolver for the MediaStore DATA column of the URI. When the query yields
	 * no cursor, it falls back to the URI's own path part.
	 */
	private String resolvePath(String uriString) {
		Uri uri = Uri.parse(uriString);
		Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
	}

	/**
	 * Creates the draw view only once. Its fresh MATCH_PARENT params are temporary, since
	 * setupDrawView replaces them with the image-sized ones.
	 */
	private void ensureDrawView() {
		if (drawView == null) {
			drawView = new SplashDrawView(this);

			FrameLayout.LayoutParams param_ly_content = (FrameLayout.LayoutParams) drawView
					.getLayoutParams();
			if (param_ly_content == null) {
				param_ly_content = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			param_ly_content.gravity = Gravity.CENTER;
			drawView.setLayoutParams(param_ly_content);

			contentLayout.addView(drawView);
		}
	}

	/* Create a new brushView. */
	private void createBrushView() {
		brushView = new SplashEffectView(this);
		FrameLayout.LayoutParams param_ly_content = (FrameLayout.LayoutParams) brushView
				.getLayoutParams();
		if (param_ly_content == null) {
			param_ly_content = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		param_ly_content.gravity = Gravity.CENTER;
		brushView.setLayoutParams(param_ly_content);

		contentLayout.addView(brushView);
		brushView.getLayoutParams().width = getScreenWidth();
		brushView.getLayoutParams().height = getScreenWidth();
		brushView.setPaintBrushStyle(4);
	}

	/* Initialize UI elements. */
	private void bindViews() {
		changerButton = (ImageView) findViewById(R.id.changer);
		toolbar = (FrameLayout) findViewById(R.id.toolbar);
		contentLayout = (FrameLayout) findViewById(R.id.ly_content);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		bottomLayout = (ConstraintLayout) findViewById(R.id.relative_bottom);

		backButton = (ImageView) findViewById(R.id.back_btn);
		saveButton = (ImageView) findViewById(R.id.save_btn);

		effectButton = (ImageView) findViewById(R.id.ly_bottom_effect);
		whiteButton = (ImageView) findViewById(R.id.iv_white);
		blackButton = (ImageView) findViewById(R.id.iv_black);
		changeBorderLayout = (RelativeLayout) findViewById(R.id.rl_changeBorder);
		eraserButton = (ImageView) findViewById(R.id.eraser_btn);
		redrawButton = (ImageView) findViewById(R.id.redraw_btn);
		filterButton = (ImageView) findViewById(R.id.filter);
		borderButton = (ImageView) findViewById(R.id.border);
		textButton = (ImageView) findViewById(R.id.text);

		whiteButton.setOnClickListener(this);
		blackButton.setOnClickListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Matches the seek bar's starting progress 11: (100 - 11/3) / 100 = (100 - 3) / 100 =
			// 0.97. Integer division drops the remainder.
			this.contentLayout.setScaleX(0.97f);
			this.contentLayout.setScaleY(0.97f);
		}
		changerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Incremented before the test, so the first tap (count 1) shows the number list
				// with the hover icon, and the second tap (count 2) shows the alpha list.
				clickCount++;
				if (clickCount==0||clickCount%2==0)
				{
					changerButton.setImageResource(R.drawable.a1_normal);
					ArrayList<Integer> normalItems= new ArrayList<>();
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_1));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_2));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_3));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_4));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_5));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_6));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_7));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_8));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_9));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_10));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_11));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_12));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_13));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_14));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_15));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_16));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_17));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_18));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_19));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_20));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_21));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_22));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_23));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_24));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_25));
					normalItems.add(Integer.valueOf(R.drawable.splash_alpha_26));
					ArrayList<Integer> selectedItems= new ArrayList<>();
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_1));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_2));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_3));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_4));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_5));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_6));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_7));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_8));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_9));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_10));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_11));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_12));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_13));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_14));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_15));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_16));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_17));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_18));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_19));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_20));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_21));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_22));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_23));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_24));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_25));
					selectedItems.add(Integer.valueOf(R.drawable.splash_alpha_s_26));

					// A new adapter starts with selectedIndex -1, so switching lists clears the
					// highlighted item.
					adapter=new ImageListAdapter(getApplicationContext(),normalItems,selectedItems);


					TwoWayView lvItems = (TwoWayView) findViewById(R.id.lvItems);
					lvItems.setAdapter(adapter);
					lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (drawView != null) {
								// Alpha items use shape ids 39 to 64: position 0 gives 39 and
								// position 25 gives 64. The random shapes use ids 1 to 11.
								drawView.setShape(position + 39);

								adapter.selectedIndex=position;
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
				else {

					changerButton.setImageResource(R.drawable.a1_hover);

				ArrayList<Integer> normalItems= new ArrayList<>();
				normalItems.add(Integer.valueOf(R.drawable.splash_num_0));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_1));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_2));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_3));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_4));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_5));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_6));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_7));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_8));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_9));

				ArrayList<Integer> selectedItems= new ArrayList<>();
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_0));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_1));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_2));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_3));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_4));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_5));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_6));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_7));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_8));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_9));

				adapter=new ImageListAdapter(getApplicationContext(),normalItems,selectedItems);


				TwoWayView lvItems = (TwoWayView) findViewById(R.id.lvItems);
				lvItems.setAdapter(adapter);
					lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (drawView != null) {
								// Number items use shape ids 29 to 38: position 0 gives 29 and
								// position 9 gives 38.
								drawView.setShape(position + 29);

								adapter.selectedIndex=position;
								adapter.notifyDataSetChanged();
							}
						}
					});

				}
			}
		});

		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				highlightTab(filterButton);
				// Hands over a mutable copy, so recycling sourceBitmap here does not touch what
				// the filter screen works on. The request code 10005 is what onActivityResult
				// matches.
				BitmapHolder.inputBitmap = sourceBitmap.copy(Config.ARGB_8888, true);
				startActivityForResult(new Intent(SplashEffectActivity.this,
						ChangeActivityOther.class), 10005);
			}
		});

		borderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				highlightTab(borderButton);
				// The border panel replaces both the picker list and the effect toolbar.
				bottomLayout.setVisibility(LinearLayout.GONE);
				toolbar.setVisibility(View.INVISIBLE);
				changeBorderLayout.setVisibility(View.VISIBLE);
			}
		});

		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				highlightTab(textButton);
				// Always loads the number list, whatever the parity of clickCount, and leaves the
				// changer icon as it was.
				changerButton.setVisibility(View.VISIBLE);
				changeBorderLayout.setVisibility(View.GONE);
				toolbar.setVisibility(View.INVISIBLE);
				bottomLayout.setVisibility(LinearLayout.VISIBLE);

				ArrayList<Integer> normalItems= new ArrayList<>();
				normalItems.add(Integer.valueOf(R.drawable.splash_num_0));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_1));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_2));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_3));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_4));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_5));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_6));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_7));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_8));
				normalItems.add(Integer.valueOf(R.drawable.splash_num_9));

				ArrayList<Integer> selectedItems= new ArrayList<>();
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_0));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_1));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_2));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_3));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_4));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_5));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_6));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_7));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_8));
				selectedItems.add(Integer.valueOf(R.drawable.splash_num_s_9));

				adapter=new ImageListAdapter(getApplicationContext(),normalItems,selectedItems);

				TwoWayView lvItems = (TwoWayView) findViewById(R.id.lvItems);
				lvItems.setAdapter(adapter);
				lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						clickCount++;
							if (drawView != null) {
								drawView.setShape(position + 29);
								adapter.selectedIndex = position;
								adapter.notifyDataSetChanged();
							}
					}
				});
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled to block repeated taps. It is enabled again in onResume, or right away
				// when no snapshot exists.
				saveButton.setClickable(false);
				if (mainLayout != null && mainLayout.getVisibility() == View.VISIBLE) {
					mainLayout.setDrawingCacheEnabled(true);
					mainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
					// Copies the drawing cache so the bitmap stays valid after the cache is
					// disabled on the next line.
					savedBitmap = mainLayout.getDrawingCache().copy(Config.ARGB_8888, true);
					mainLayout.setDrawingCacheEnabled(false);
				}
				if (savedBitmap != null) {
					com.branerix.photoeditor.frame_module.frame.BitmapHolder.previewBitmap = savedBitmap;
					Intent intent = new Intent(SplashEffectActivity.this, SaveActivity.class);
					intent.putExtra("FILE_NAME", (String) null);
					startActivity(intent);
				} else {
					saveButton.setClickable(true);
				}
			}
		});

		this.effectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				highlightTab(effectButton);
				// The tools the brush buttons disable come back only while SplashState.enabled is
				// true.
				if (SplashState.enabled)
					enableTools();

				bottomLayout.setVisibility(LinearLayout.GONE);
				changeBorderLayout.setVisibility(LinearLayout.GONE);
				toolbar.setVisibility(View.VISIBLE);
				// With forced false, this rebuilds only from modes other than 2561 and 2562, so
				// from the original mode the brush view stays.
				resetToMain(false);
			}
		});

		this.eraserButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				highlightTab(eraserButton);
				disableTools();
				setButtonVisibility(true, true);
                logToolEvent(2817);

				// In mode 2562, eraser picks the background mode opposite to the one redraw picks
				// for the same reversed value, and the same holds for the other brush modes.
				if (mode == 2562) {
					if (!reversed) {
						brushView.setBackgroundModeTwo();
					} else {
						brushView.setBackgroundModeOne();
					}
				} else if (mode == 2564 || mode == 2566) {
					brushView.setBackgroundModeOne();
				} else if (mode == 2565 || mode == 2567) {
					brushView.setBackgroundModeTwo();
				} else if (mode == 2561) {
					/* Shapes -> Grayscale */
					setSourceBitmap(createGrayscaleBitmap());
					setResultBitmap(createDrawingBitmap());

					/* Initialize brushView. */
					removeDrawView();
					createBrushView();
					brushView.setImages(resultBitmap, sourceBitmap);
					brushView.setBackgroundModeOne();
					mode = 2564;
				}
			}
		});

		this.redrawButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				highlightTab(redrawButton);
				disableTools();
				logToolEvent(2818);

				if (mode == 2562) {
					if (!reversed) {
						brushView.setBackgroundModeOne();
					} else {
						brushView.setBackgroundModeTwo();
					}
				} else if (mode == 2564 || mode == 2566) {
					brushView.setBackgroundModeTwo();
				} else if (mode == 2565 || mode == 2567) {
					brushView.setBackgroundModeOne();
				} else if (mode == 2561) {
					// Passing the current bitmap is a no-op, since setSourceBitmap recycles only a
					// different object. The colour image stays as the source.
					setSourceBitmap(sourceBitmap);
					setResultBitmap(createDrawingBitmap());
					removeDrawView();
					createBrushView();
					brushView.setImages(resultBitmap, sourceBitmap);
					brushView.setBackgroundModeOne();

					mode = 2565;
				}
			}
		});
	}

	/**
	 * The null and isRecycled checks make repeat calls on the same bitmap harmless.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if ((bitmap != null) && (!bitmap.isRecycled()))
			bitmap.recycle();
	}

	/* Create a new SplashBar. */
    public void showSplashBar() {
        // Removes every child of the toolbar first, so only one bar is ever attached.
        clearSplashBar();

        /* Create and apply a new SplashBar. */
        splashBar = new SplashEffectToolbar(this);
        splashBar.setOnSplashBarChangeListener(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) splashBar
                .getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        if (toolbar.indexOfChild(splashBar) < 0) {
            toolbar.addView(splashBar, lp);
        }

        /* Nice animation (show). */
        TranslateAnimation ta = new TranslateAnimation(0, 0, dpToPx(this,
                110.0f), 0);
        ta.setDuration(200);
        splashBar.startAnimation(ta);
    }

	public void resetToMain(boolean forced) {

		// Also called with true from onCreate to build the first bar and draw view. It picks a new
		// random shape each time.
		if (forced || (mode != 2561 && mode != 2562)) {
            showSplashBar();
			removeDrawView();
			ensureDrawView();
            int index = randomIndex();
			setupDrawView(index);
            if (splashBar != null) {
                splashBar.selectShape(index);
                splashBar.scrollToShape(index);
            }
			mode = 2561;
		}
	}

	protected void highlightTab(View view) {

		// Only the tapped tab gets the opaque #ffce76. The others get #00ffce76, the same colour
		// with zero alpha, which makes them transparent. Eraser and redraw pass their own buttons
		// and land in default, which clears all four tabs.
		switch (view.getId()) {

		case R.id.ly_bottom_effect:
			findViewById(R.id.ly_bottom_effect).setBackgroundColor(
					(Color.parseColor("#ffce76")));
			findViewById(R.id.filter).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.border).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.text).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			break;

		case R.id.filter:
			findViewById(R.id.ly_bottom_effect).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.filter).setBackgroundColor(
					(Color.parseColor("#ffce76")));
			findViewById(R.id.border).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.text).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			break;

		case R.id.border:
			findViewById(R.id.ly_bottom_effect).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.filter).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.border).setBackgroundColor(
					(Color.parseColor("#ffce76")));
			findViewById(R.id.text).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			break;

		case R.id.text:
			findViewById(R.id.ly_bottom_effect).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.filter).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.border).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.text).setBackgroundColor(
					(Color.parseColor("#ffce76")));
			break;

		default:
			findViewById(R.id.ly_bottom_effect).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.filter).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.border).setBackgroundColor(
					(Color.parseColor("#00ffce76")));
			findViewById(R.id.text).setBackgroundColor(
					(Color.parseColor("#00ffce76")));

			break;

		}

	}

	public Bitmap loadBitmap(String uri) {
		if (uri == null)
			return null;

		// A path from the content resolver takes precedence over the raw URI string.
		String path = resolvePath(uri);
		if (path != null)
			uri = path;

		Bitmap bmp = null;
		try {
			// decodeFile returns null for a file it cannot decode. An out-of-memory error is
			// caught here as well, so the caller only ever sees null.
			bmp = BitmapFactory.decodeFile(uri);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bmp;

	}

	public int dpToPx(Context context, float dp) {
		// Adds 0.5 before truncating to round. Example: 110 dp at density 2.625 gives 288.75 +
		// 0.5, which becomes 289.
		return (int) (dp
				* context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public Bitmap createDrawingBitmap() {
		// A transparent bitmap at the original image size, into which drawView paints its mask.
		// drawView must not be null when this runs.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Config.ARGB_8888);
		if ((bitmap != null) && (!bitmap.isRecycled()))
			drawView.drawMask(new Canvas(bitmap));

		return bitmap;
	}

	public Bitmap createGrayscaleBitmap() {
		// Works on a copy and draws it through a colour matrix with saturation 0. The result is a
		// new bitmap, and sourceBitmap itself is left unchanged.
		Bitmap sBitmap = sourceBitmap.copy(Config.ARGB_8888, true);
		Bitmap bitmap = null;
		if ((sBitmap == null) || (sBitmap.isRecycled()))
			return null;

		bitmap = Bitmap.createBitmap(sBitmap.getWidth(), sBitmap.getHeight(),
				sBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0.0F);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(sBitmap, 0.0F, 0.0F, paint);

		return bitmap;
	}

	public int randomIndex() {
		// The cast binds before %, so 100 * random gives an int from 0 to 99, and % 11 + 1 maps
		// that to 1 to 11. Example: 0.57 gives 57, 57 % 11 = 2, so 3. Index 1 gets ten of the
		// hundred values and the others nine each.
		return (int) (float) (100.0 * Math.random()) % 11 + 1;
	}

	/**
	 * Does nothing while drawView is null. The view is sized to imageWidth by imageHeight and
	 * centred in the content layout.
	 */
	public void setupDrawView(int index) {
		if (drawView != null) {
			drawView.setImage(sourceBitmap, imageScale);
			drawView.setShape(index);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					(int) imageWidth, (int) imageHeight);
			lp.gravity = Gravity.CENTER;
			drawView.setLayoutParams(lp);
		}
	}

	@Override
	public void onOriginalClicked() {

		// On entering mode 2562, the result is the grayscale copy and the source stays colour.
		// Later taps pass the current reversed value before flipping it.
		if (mode != 2562) {
			mode = 2562;
			removeDrawView();

			setResultBitmap(createGrayscaleBitmap());
			setSourceBitmap(sourceBitmap);
			createBrushView();
			brushView.setImages(resultBitmap, sourceBitmap);

            logToolEvent(2818);
		} else {
			brushView.setReverse(reversed);
			brushView.reset();
			reversed = !reversed;
		}
		splashBar.showOriginal(false);
	}

	public void setSourceBitmap(Bitmap bitmap) {
		// Recycles the old bitmap only if it is a different object, so passing the current one
		// keeps it alive.
		if (this.sourceBitmap != bitmap) {
			recycleBitmap(this.sourceBitmap);
		}
		this.sourceBitmap = bitmap;
	}

	public void clearSplashBar() {
		toolbar.removeAllViews();
		if (splashBar != null) {
            splashBar.removeAllViews();
			splashBar = null;
		}
	}

	@Override
	public void onShapeSelected(int index) {

		// Rebuilds the draw view from whatever sourceBitmap holds now. After the eraser ran, that
		// is the grayscale copy. setShape on the next lines covers the case where the view was
		// already there.
		if (mode != 2561) {
			mode = 2561;
			removeDrawView();
			setSourceBitmap(sourceBitmap);
			ensureDrawView();
			setupDrawView(index);
		}
		if (drawView != null) {
			drawView.setShape(index);
		}
		splashBar.showOriginal(true);
	}

	public void setResultBitmap(Bitmap bitmap) {
		// Always recycles the previous result, so the current resultBitmap must not be passed in
		// again.
		recycleBitmap(this.resultBitmap);
		this.resultBitmap = bitmap;
	}

    public void logToolEvent(int event) {
    }

	public void removeDrawView() {
		// Clears every content child, the brush view included. The draw view's image is detached
		// before it is released.
		contentLayout.removeAllViews();
		if (drawView != null) {
			drawView.setImage(null, 0.0f);
			drawView.release();
			drawView = null;
		}
	}

	public int getScreenWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/* Disable the tool bar. */
	protected void disableTools() {

		// While a brush tool is active, the filter and text tabs stop taking taps and show red
		// icons. The effect tab restores them.
		filterButton.setClickable(false);
		filterButton.setImageResource(R.drawable.edit_red);

		textButton.setClickable(false);
		textButton.setImageResource(R.drawable.text_icon_red);
	}

	/* Enable the tool bar. */
	protected void enableTools() {

		filterButton.setClickable(true);
		filterButton.setImageResource(R.drawable.edit_icon);

		textButton.setClickable(true);
		textButton.setImageResource(R.drawable.text_icon);
	}

	/**
	 * Called from applyBitmap; it leaves the previous sizes as they are when sourceBitmap is null
	 * or recycled.
	 */
	public void computeLayoutSize() {

		// Both box sides are set to the screen width in onCreate, so boxRatio is 1 and boxHeight and
		// boxWidth can stand in for each other below; unequal sides would mix them up. If either
		// is still 0, the ratio is not finite.
		float boxRatio = boxHeight / boxWidth;

		if ((sourceBitmap != null) && (!sourceBitmap.isRecycled())) {
			float w = sourceBitmap.getWidth();
			float h = sourceBitmap.getHeight();
			float imageRatio = w / h;
			// An image wider than tall fills the box width. Example: box 1080, bitmap 2000x1000
			// gives imageRatio = 2, a 1080x540 view and imageScale 0.54.
			if (boxRatio < imageRatio) {
				imageWidth = (int) boxHeight;
				imageHeight = (int) (boxHeight / imageRatio);
				imageScale = boxHeight / sourceBitmap.getWidth();
			} else {
				// A taller or square image fills the box height. Example: box 1080, bitmap
				// 1000x2000 gives imageRatio = 0.5, a 540x1080 view and imageScale 0.54.
				imageWidth = (int) (boxWidth * imageRatio);
				imageHeight = (int) boxWidth;
				imageScale = boxWidth / sourceBitmap.getHeight();
			}
		}
	}

	public void setButtonVisibility(boolean b_eraser, boolean b_redraw) {

		// INVISIBLE keeps the button's layout space, so the bar does not shift.
		if (eraserVisible != b_eraser) {
			eraserVisible = b_eraser;
			if (eraserVisible) {
				eraserButton.setVisibility(View.VISIBLE);
			} else {
				eraserButton.setVisibility(View.INVISIBLE);
			}
		}
		if (redrawVisible != b_redraw) {
			redrawVisible = b_redraw;
			if (redrawVisible) {
				redrawButton.setVisibility(View.VISIBLE);
			} else {
				redrawButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, reloads the image from SharedData.getSavedPath().
		if (requestCode == 10005) {
			// Runs the reload off the main thread. Only the draw view's image is replaced, with
			// the scale computed for the earlier image; sourceBitmap stays as it was.
			new SplashEffectTask().execute();
		}
	}

	@Override
	public void onBackPressed() {

		// Leaving needs confirmation: Yes finishes the activity, and No passes a null listener,
		// which just closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				SplashEffectActivity.this);
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setMessage(getResources().getString(R.string.duwte));

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SplashEffectActivity.this.finish();
					}
				});

		alertDialog.setNegativeButton("No", null);

		alertDialog.show();

	}

	@Override
	public void onClick(View view) {

		// Handles the two border-colour buttons of the border panel. The chosen colour becomes the
		// mainLayout background, and the chosen button gets the #ffce76 highlight.
		switch (view.getId()) {
		case R.id.iv_white:

			mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));

			blackButton.setBackgroundColor(Color.parseColor("#000000"));
			whiteButton.setBackgroundColor(Color.parseColor("#ffce76"));
			break;

		case R.id.iv_black:

			mainLayout.setBackgroundColor(Color.parseColor("#000000"));
			whiteButton.setBackgroundColor(Color.parseColor("#ffffff"));
			blackButton.setBackgroundColor(Color.parseColor("#ffce76"));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.splash_activity);

		// Publishes this instance through a static field that other classes can reach.
		SplashState.activity = this;

		// Works on a copy, so recycling in this screen leaves the photo held by SharedData alone.
		sourceBitmap = SharedData.getPhotoBitmap().copy(Config.ARGB_8888, true);

		// The box sides must be set before applyBitmap calls computeLayoutSize.
		boxHeight = getScreenWidth();
		boxWidth = getScreenWidth();

		bindViews();
		ensureDrawView();
		// At this point the image size is still 0, so the setup here uses zero sizes and scale.
		// applyBitmap repeats it with real values and a second random shape, which the bar then
		// shows.
		resetToMain(true);
		applyBitmap(sourceBitmap);
		borderSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar_Border);
		borderSeekBar.setMax(100);
		// The listener is attached only after this, so the starting 0.97 scale comes from
		// bindViews and not from a callback.
		borderSeekBar.setProgress(11);

		borderSeekBar
				.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

					@Override
					public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(DiscreteSeekBar seekBar, int value,
							boolean fromUser) {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// Scale is (100 - value/3) / 100 with integer division: 0 gives 1.0,
							// 11 gives 0.97, 100 gives 0.67.
							contentLayout
									.setScaleX((100 - value / 3) / 100f);
							contentLayout
									.setScaleY((100 - value / 3) / 100f);
						} 

					}

					@Override
					public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
					}


				});
		Controller application = (Controller) getApplication();

		// Sends a screen-view hit to the app tracker and a matching Firebase SELECT_CONTENT event.
		Tracker analytics = application.getTracker
				(Controller.TrackerId.APP_TRACKER);

		analytics.enableAdvertisingIdCollection(true);
		analytics.setScreenName("New Splash Effects Screen");
		analytics.send(new HitBuilders.ScreenViewBuilder().build());

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle eventParams = new Bundle();
		eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME,
				"New Splash Effects Screen");
		firebaseAnalytics.logEvent(
				FirebaseAnalytics.Event.SELECT_CONTENT, eventParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables saving, which the save tap disabled before it opened SaveActivity.
		saveButton.setClickable(true);
	}

	@Override
	protected void onDestroy() {
		// Views are detached and the draw view released before the bitmaps they used are recycled.
		clearSplashBar();

		removeDrawView();
		recycleBitmap(this.tempBitmap);
		recycleBitmap(this.sourceBitmap);
		recycleBitmap(this.resultBitmap);
		super.onDestroy();
	}

	/**
	 * doInBackground reads the saved path and decodes it off the main thread. onPostExecute runs
	 * on the main thread, where it may touch drawView; a null bitmap or a missing draw view leaves
	 * the screen unchanged.
	 */
	class SplashEffectTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			imagePath = SharedData.getSavedPath();
			return loadBitmap(imagePath);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			if (bitmap != null && drawView != null) {
				drawView.setImage(bitmap, imageScale);
				drawView.invalidate();
			}

		}
	}

	/**
	 * Holds two parallel drawable lists: firstItems gives the count and the normal images, and
	 * secondItems, which must be at least as long, gives the highlighted ones.
	 */
	public class ImageListAdapter extends BaseAdapter{

		LayoutInflater inflater;
		private ArrayList<Integer> firstItems;
		private ArrayList<Integer> secondItems;
		/**
		 * -1 means no item is highlighted; the item click handlers set it to the tapped position.
		 */
		private int selectedIndex=-1;

		public ImageListAdapter(Context context, ArrayList<Integer> normalItems, ArrayList<Integer> selectedItems){
			firstItems= normalItems;
			secondItems= selectedItems;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return firstItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when there is no recycled view to reuse, and caches its
			// ImageView in the tag so later binds skip the lookup.
			if (convertView==null){
				convertView=inflater.inflate(R.layout.simple_list_item,null);
				holder=new ViewHolder();
				holder.imageView=(ImageView)convertView.findViewById(R.id.iv1);
				convertView.setTag(holder);
			}
			else
				holder=(ViewHolder)convertView.getTag();

			// Only the row at selectedIndex shows its highlighted drawable. notifyDataSetChanged
			// in the click handlers redraws the rows so the highlight moves.
			holder.imageView.setImageResource(selectedIndex == position?secondItems.get(position):firstItems.get(position));
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
		}

	}
}
