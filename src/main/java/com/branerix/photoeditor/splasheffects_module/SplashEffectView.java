/*
 * Wraps a CreSplashView inflated from a layout and forwards most settings to it, usually behind a
 * null check. It also runs a square preview 100dp per side. The canvas of that preview bitmap goes
 * to the splash view, and an ImageView shows the same bitmap. The splash view's point listener
 * makes the preview visible on the first touch point. It slides the preview down when the brush
 * nears the top-left corner and back up near the bottom-left, and a reset hides it. touchActive
 * and panelVisible carry state between these callbacks and the animation end handlers.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branerix.photoeditor.R;

public class SplashEffectView extends FrameLayout {


    /**
     * Half of this is used as the brush radius in the touch-zone tests; it starts at 30 and tracks
     * setStrokeWidth.
     */
    float brushSize;
    private Context context;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private ImageView previewImage;
    /**
     * The default of 500 is replaced in initView by ScreenUtil.getScreenSize. It serves as the
     * bottom limit for sliding back up and in the slide distance.
     */
    private int screenHeight = 500;
    private CreSplashView splashView;
    /**
     * True from the first point of a stroke until onPointReset; the animation end handlers hide
     * the preview only while it is false.
     */
    private boolean touchActive = false;
    /**
     * True while the preview sits at its top position, so slideDown and slideUp each run only when
     * the position actually changes.
     */
    private boolean panelVisible = true;

    public SplashEffectView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_main_splash, this, true);
        // A pixel size used for both sides of the preview bitmap and passed to the splash view
        // with its canvas.
        int previewSize = ScreenUtil.dpToPx(context, 100.0f);
        screenHeight = ScreenUtil.getScreenSize(this.context);
        this.maskBitmap = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas(this.maskBitmap);
        this.splashView = (CreSplashView) findViewById(R.id.creSplashImageView);
        // The splash view draws into maskCanvas; because previewImage shows maskBitmap, that
        // drawing appears in the preview.
        this.splashView.setPreviewCanvas(this.maskCanvas, previewSize);
        this.brushSize = 30.0f;
        this.splashView.setCreSplashViewOnTouchListener(new CreSplashView.PointListener() {
            @Override
            public void onPointAdded(PointF pointF) {
                // Only the first point of a stroke changes visibility; later points skip this
                // step.
                if (!SplashEffectView.this.touchActive) {
                    SplashEffectView.this.previewImage.setVisibility(VISIBLE);
                    SplashEffectView.this.touchActive = true;
                }
                // Move the preview out of the way when the touch point comes close to it
                int zoneSize = ScreenUtil.dpToPx(SplashEffectView.this.context, 100.0f) + 50;
                // A touch whose brush edge falls inside the zoneSize-by-zoneSize top-left square sends the
                // preview down. At density 2 with brush 30, zoneSize is 250, so point (260, 100) gives
                // 260-15-250 = -5 and 100-15-250 = -165, both at or below 0, and the preview
                // slides down.
                if ((pointF.x - (SplashEffectView.this.brushSize / 2.0f)) - ((float) zoneSize) > 0.0f || (pointF.y - (SplashEffectView.this.brushSize / 2.0f)) - ((float) zoneSize) > 0.0f) {
                    // Outside that square, the preview only returns up when the touch is in the
                    // left band, its brush edge reaches within zoneSize of the bottom, and the preview is
                    // currently down.
                    if ((pointF.x - (SplashEffectView.this.brushSize / 2.0f)) - ((float) zoneSize) <= 0.0f && pointF.y + (SplashEffectView.this.brushSize / 2.0f) >= (float) (SplashEffectView.this.screenHeight - zoneSize) && !SplashEffectView.this.panelVisible) {
                        // Runs the reverse slide and records that the preview is back on top, so a
                        // later corner touch can send it down again.
                        SplashEffectView.this.slideUp();
                        SplashEffectView.this.panelVisible = true;
                    }
                } else if (SplashEffectView.this.panelVisible) {
                    SplashEffectView.this.slideDown();
                    SplashEffectView.this.panelVisible = false;
                }
            }

            @Override
            public void onPointReset(PointF pointF) {
                // Clearing the animation drops the fill-after translation, so the preview returns
                // to its laid-out top position even while hidden.
                SplashEffectView.this.previewImage.clearAnimation();
                SplashEffectView.this.previewImage.setVisibility(INVISIBLE);
                SplashEffectView.this.touchActive = false;
                // Keeps the flag in line with the cleared animation, so the next stroke near the
                // corner slides the preview down again.
                if (!SplashEffectView.this.panelVisible) {
                    SplashEffectView.this.panelVisible = true;
                }
            }
        });
        this.previewImage = (ImageView) findViewById(R.id.previewImageView);
        this.previewImage.setImageBitmap(this.maskBitmap);
    }

    private void slideDown() {
        if (splashView != null) {
            // Moves the preview down by screenHeight minus 100dp over 500 ms; fill-after keeps it
            // at the end position once the animation stops.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0f,
                    0.0f,
                    0.0f,
                    (float) (screenHeight - ScreenUtil.dpToPx(context, 100.0f)));
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // If the stroke ended during the slide, the preview is hidden and the splash
                    // view is redrawn.
                    if (!touchActive) {
                        previewImage.setVisibility(INVISIBLE);
                        splashView.invalidate();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            previewImage.startAnimation(translateAnimation);
        }
    }

    private void slideUp() {
        if (splashView != null) {
            // Reverses slideDown over the same distance and duration, ending at zero offset.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0f,
                    0.0f,
                    (float) (screenHeight - ScreenUtil.dpToPx(context, 100.0f)),
                    0.0f);
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Same end check as in slideDown, but here this container is invalidated
                    // rather than the splash view.
                    if (!SplashEffectView.this.touchActive) {
                        SplashEffectView.this.previewImage.setVisibility(INVISIBLE);
                        SplashEffectView.this.invalidate();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            this.previewImage.startAnimation(translateAnimation);
        }
    }

    /**
     * Returns null when no splash view was found.
     */
    public Bitmap getResultBitmap() {
        if (splashView != null) {
            return splashView.getResultBitmap();
        }
        return null;
    }

    public void reset() {
        // Unlike most setters here, this and setReverse call the splash view without a null check.
        splashView.toggleBackgroundMode();
    }

    public void setBackgroundModeOne() {
        if (splashView != null) {
            splashView.setBackgroundMode(1);
        }
    }


    public void setBackgroundModeTwo() {
        if (splashView != null) {
            splashView.setBackgroundMode(2);
        }
    }

    public void setImages(Bitmap topBitmap, Bitmap bottomBitmap) {
        float longerSide;
        splashView.setImageBitmap(null);
        // bottomBitmap sets the scale and centring; if it is null or recycled, the splash view is left
        // with no image.
        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
            splashView.setBitmaps(topBitmap, bottomBitmap);

            // A single screen value serves both axes, so the target the image is fitted to is
            // square.
            float screenSize = ScreenUtil.getScreenSize(context);
            float scale = 1.0f;

            // Scales so the longer side of bottomBitmap matches screenSize, both up and down. If one side equals
            // screenSize and neither exceeds it, the scale stays 1. For example, screenSize = 1080 with 2160x1440
            // gives 0.5.
            if ((float) bottomBitmap.getWidth() < screenSize && (float) bottomBitmap.getHeight() < screenSize) {
                if ((float) bottomBitmap.getWidth() <= (float) bottomBitmap.getHeight()) {
                    longerSide = (float) bottomBitmap.getHeight();
                } else {
                    longerSide = (float) bottomBitmap.getWidth();
                }
                scale = screenSize / longerSide;
                // Up-scaling case: both sides are below screenSize, so scale is above 1.
                splashView.setDefaultScale(scale);
            } else if ((float) bottomBitmap.getWidth() > screenSize || (float) bottomBitmap.getHeight() > screenSize) {

                if ((float) bottomBitmap.getWidth() <= (float) bottomBitmap.getHeight()) {
                    longerSide = (float) bottomBitmap.getHeight();
                } else {
                    longerSide = (float) bottomBitmap.getWidth();
                }
                scale = screenSize / longerSide;
                // Down-scaling case: at least one side exceeds screenSize, so scale is below 1.
                splashView.setDefaultScale(scale);
            }
            // Each offset is the gap to screenSize halved, then times the scale; for the example above,
            // (1080-2160)/2*0.5 = -270 and (1080-1440)/2*0.5 = -90.
            splashView.setTranslation((screenSize - ((float) bottomBitmap.getWidth())) / 2.0f * scale, (screenSize - ((float) bottomBitmap.getHeight())) / 2.0f * scale);
            splashView.updateMatrix();
        }
    }

    public void setChanged(boolean changed) {
        if (splashView != null) {
            splashView.setChanged(changed);
        }
    }

    public void setColorSplashColor(int color) {
        if (splashView != null) {
            // The colour is applied as the splash view's background colour.
            splashView.setBackgroundColor(color);
        }
    }

    public void setControlEnableListener(CreSplashView.StateListener stateListener) {
        if (splashView != null) {
            splashView.setControlEnableListener(stateListener);
        }
    }

    public void setMoveMode(boolean moveMode) {
        if (splashView != null) {
            splashView.setMoveMode(moveMode);
        }
    }

    public void setPaintBrushStyle(int style) {
        if (splashView != null) {
            splashView.setPaintBrushStyle(style);
        }
    }

    public void setReverse(boolean reverse) {
        this.splashView.setReverse(reverse);
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.splashView != null) {
            this.splashView.setStrokeWidth(strokeWidth);
            // Updated only when the splash view exists, so the touch zones follow the drawn
            // stroke. For example, a strokeWidth of 60 gives a brush radius of 30 in the zone
            // tests.
            this.brushSize = (float) strokeWidth;
        }
    }
}
