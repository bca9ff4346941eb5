/*
 * Hosts one image effect at a time in the fragFrames container and drives a layered back-button
 * flow for it. onCreate reads the static HomeFragment.magicEffectType, which Magic_MainActivity
 * sets before launch, and adds the matching fragment through the single transaction created with
 * the activity. onBackPressed finds whichever fragment sits in that same container. Using static
 * views exposed by the fragment classes, it hides the first visible panel in a fixed order. Only
 * when no panel is left does it ask to exit, and only a Yes answer finishes the activity.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.branerix.photoeditor.HomeFragment;
import com.branerix.photoeditor.R;

@TargetApi(11)
public class MagicEffectActivity extends Activity {

	/**
	 * All seven fragments are built with the activity, but onCreate adds at most one of them; the
	 * RGB instance is also the one whose exit handler onBackPressed uses.
	 */
	PerspectiveFragment perspectiveFragment = new PerspectiveFragment();
	PixelateFragment pixelizationFragment = new PixelateFragment();
	FireworkFragment fireworksFragment = new FireworkFragment();
	MagicSparkleFragment lightPaintingFragment = new MagicSparkleFragment();
	com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment colorToneFragment = new com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment();

	com.branerix.photoeditor.glitch_effect.GlitchFragment glitchFragment = new com.branerix.photoeditor.glitch_effect.GlitchFragment();
	MirrorFragment mirrorFragment = new MirrorFragment();
	/**
	 * Created while the activity is constructed and committed at most once in onCreate; a
	 * FragmentTransaction cannot be committed twice, so any later fragment change needs a fresh
	 * beginTransaction().
	 */
	public FragmentTransaction transaction = getFragmentManager().beginTransaction();

	FrameLayout fragmentContainer;

	@Override
	public void onBackPressed() {

		// Looks up the same container id that onCreate adds into. If the result matches none of
		// the branches below, null included, the press does nothing, because super.onBackPressed()
		// is never called here.
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragFrames);

		if (currentFragment instanceof com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment) {

			// Each press closes one layer: an open effect list is hidden first, and only a press
			// made with it already hidden reaches the exit dialog.
			if (com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment.effectListLayout.setVisibility(View.GONE);

			} else {

				AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
				// Non-cancelable, so back or an outside touch cannot dismiss it; only Yes or No
				// closes it, and No leaves the activity and its fragment as they were.
				alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// effectChanged is a static flag on the fragment class, so it is cleared
						// after the exit work runs; otherwise a later opening of this screen would
						// still see it set and run the handler again.
						if (com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment.effectChanged) {
							// The inner ExitHandler is bound to this activity's own
							// colorToneFragment, the same instance onCreate added when the type is
							// 1.
							MagicEffectActivity.this.colorToneFragment.new ExitHandler().onExit();
							com.branerix.photoeditor.magicEffectsNew.RGB.RgbEffectFragment.effectChanged = false;
						}
						MagicEffectActivity.this.finish();

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alert.create().show();

			}

		} else if (currentFragment instanceof PixelateFragment) {

			// Panels are checked in the order effect list, pixel seek bar, draw seek bar, crop
			// ratio layout. Example: with both seek bars visible and the list hidden, the first
			// press hides pixelSeekBar, the second hides drawSeekBar, and the third, with the crop
			// layout hidden, shows the exit dialog.
			if (PixelateFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				PixelateFragment.effectListLayout.setVisibility(View.GONE);

			} else {

				if (PixelateFragment.pixelSeekBar.getVisibility() == View.VISIBLE) {

					PixelateFragment.pixelSeekBar.setVisibility(View.GONE);

				} else {

					if (PixelateFragment.drawSeekBar.getVisibility() == View.VISIBLE) {

						PixelateFragment.drawSeekBar.setVisibility(View.GONE);

					} else {

						// Leaves crop mode without applying it: the crop view and done button are
						// hidden, the preview and drawing views come back, and the crop button is
						// made clickable again so crop mode can be re-entered.
						if (PixelateFragment.cropRatioLayout.getVisibility() == View.VISIBLE) {

							PixelateFragment.doneButton.setVisibility(View.GONE);
							PixelateFragment.cropView.setVisibility(View.GONE);
							PixelateFragment.previewImage.setVisibility(View.VISIBLE);
							PixelateFragment.drawView.setVisibility(View.VISIBLE);
							PixelateFragment.cropButton.setClickable(true);
							PixelateFragment.cropRatioLayout.setVisibility(View.GONE);

						} else {

							AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
							alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									MagicEffectActivity.this.finish();

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							alert.create().show();

						}
					}
				}
			}

		} else if (currentFragment instanceof PerspectiveFragment) {

			// The same layering applies here: the effect list first, then the vertical seek bar,
			// then the horizontal seek bar, and only then the exit dialog.
			if (PerspectiveFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				PerspectiveFragment.effectListLayout.setVisibility(View.GONE);

			} else {

				if (PerspectiveFragment.verticalSeekBar.getVisibility() == View.VISIBLE) {

					PerspectiveFragment.verticalSeekBar.setVisibility(View.GONE);

				} else {

					if (PerspectiveFragment.horizontalSeekBar.getVisibility() == View.VISIBLE) {

						PerspectiveFragment.horizontalSeekBar.setVisibility(View.GONE);

					} else {

						AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
						alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								MagicEffectActivity.this.finish();

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						alert.create().show();

					}
				}
			}

		} else if (currentFragment instanceof MirrorFragment) {

			// Only two layers are checked here, the effect list and then the mirror selection
			// layout.
			if (MirrorFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				MirrorFragment.effectListLayout.setVisibility(View.GONE);

			} else {

				if (MirrorFragment.mirrorSelectionLayout.getVisibility() == View.VISIBLE) {

					MirrorFragment.mirrorSelectionLayout.setVisibility(View.GONE);

				} else {

					AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
					alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							MagicEffectActivity.this.finish();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					alert.create().show();

				}
			}

		} else if (currentFragment instanceof MagicSparkleFragment) {

			// Panels here are hidden with INVISIBLE rather than GONE, so they keep their layout
			// space; each check tests only for VISIBLE, so either hidden state lets the next
			// branch run.
			if (MagicSparkleFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				MagicSparkleFragment.effectListLayout.setVisibility(View.INVISIBLE);

			} else {

				if (MagicSparkleFragment.colorList.getVisibility() == View.VISIBLE) {

					MagicSparkleFragment.colorList.setVisibility(View.INVISIBLE);

				} else {

					if (MagicSparkleFragment.brightnessSeekBar.getVisibility() == View.VISIBLE) {

						MagicSparkleFragment.brightnessSeekBar.setVisibility(View.INVISIBLE);

					} else {

						if (MagicSparkleFragment.sizeSeekBar.getVisibility() == View.VISIBLE) {

							MagicSparkleFragment.sizeSeekBar.setVisibility(View.INVISIBLE);

						} else {

							// Cancels crop mode: it restores the reset and apply buttons and the
							// filtered and draw views that crop mode covered, and re-enables the
							// crop button.
							if (MagicSparkleFragment.cropRatioLayout.getVisibility() == View.VISIBLE) {

								MagicSparkleFragment.doneButton.setVisibility(View.INVISIBLE);
								MagicSparkleFragment.resetButton.setVisibility(View.VISIBLE);
								MagicSparkleFragment.applyButton.setVisibility(View.VISIBLE);
								MagicSparkleFragment.cropView.setVisibility(View.INVISIBLE);
								MagicSparkleFragment.filteredImage.setVisibility(View.VISIBLE);
								MagicSparkleFragment.drawView.setVisibility(View.VISIBLE);
								MagicSparkleFragment.cropButton.setClickable(true);
								MagicSparkleFragment.cropRatioLayout.setVisibility(View.GONE);

							} else {

								AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
								alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										MagicEffectActivity.this.finish();

									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
								alert.create().show();

							}
						}
					}
				}
			}

		} else if (currentFragment instanceof FireworkFragment) {

			if (FireworkFragment.effectListLayout.getVisibility() == View.VISIBLE) {

				// Closing the effect list also shows the delete button again.
				FireworkFragment.effectListLayout.setVisibility(View.INVISIBLE);
				FireworkFragment.deleteButton.setVisibility(View.VISIBLE);

			} else {

				if (FireworkFragment.colorListView.getVisibility() == View.VISIBLE) {

					FireworkFragment.colorListView.setVisibility(View.GONE);

				} else {

					if (FireworkFragment.fireListView.getVisibility() == View.VISIBLE) {

						FireworkFragment.fireListView.setVisibility(View.GONE);

					} else {

						if (FireworkFragment.opacitySeekBar.getVisibility() == View.VISIBLE) {

							FireworkFragment.opacitySeekBar.setVisibility(View.GONE);

						} else {

							// Cancels crop mode by swapping the crop view back for the firework
							// image and layer and restoring the delete and apply buttons.
							if (FireworkFragment.cropRatioLayout.getVisibility() == View.VISIBLE) {

								FireworkFragment.doneButton.setVisibility(View.GONE);
								FireworkFragment.deleteButton.setVisibility(View.VISIBLE);
								FireworkFragment.applyButton.setVisibility(View.VISIBLE);
								FireworkFragment.cropView.setVisibility(View.GONE);
								FireworkFragment.fireworkImageView.setVisibility(View.VISIBLE);
								FireworkFragment.fireworkLayer.setVisibility(View.VISIBLE);
								FireworkFragment.cropButton.setClickable(true);
								FireworkFragment.cropRatioLayout.setVisibility(View.GONE);

							} else {

								AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
								alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										MagicEffectActivity.this.finish();

									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
								alert.create().show();

							}
						}
					}
				}
			}
		} else if (currentFragment instanceof com.branerix.photoeditor.glitch_effect.GlitchFragment) {


			// No panels are checked for the glitch screen, so every back press goes straight to
			// the exit dialog.
			AlertDialog.Builder alert = new AlertDialog.Builder(MagicEffectActivity.this);
			alert.setCancelable(false).setMessage("Do you want to Exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					MagicEffectActivity.this.finish();

				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			alert.create().show();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; Android throws if it is called
		// after the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.magic_activity);

		fragmentContainer = (FrameLayout) findViewById(R.id.fragFrames);

		// Values 0 to 6 follow the card order in Magic_MainActivity. Any other value adds nothing
		// and leaves the transaction uncommitted, so the container stays empty and back presses do
		// nothing.
		int type = HomeFragment.magicEffectType;

		if (type == 0) {

			transaction.add(R.id.fragFrames, glitchFragment);
			transaction.commit();

		} else if (type == 1) {

			transaction.add(R.id.fragFrames, colorToneFragment);
			transaction.commit();

		} else if (type == 2) {

			transaction.add(R.id.fragFrames, pixelizationFragment);
			transaction.commit();

		} else if (type == 3) {

			transaction.add(R.id.fragFrames, perspectiveFragment);
			transaction.commit();

		} else if (type == 4) {

			transaction.add(R.id.fragFrames, mirrorFragment);
			transaction.commit();

		} else if (type == 5) {

			transaction.add(R.id.fragFrames, lightPaintingFragment);
			transaction.commit();

		} else if (type == 6) {

			transaction.add(R.id.fragFrames, fireworksFragment);
			transaction.commit();

		}

	}
}
