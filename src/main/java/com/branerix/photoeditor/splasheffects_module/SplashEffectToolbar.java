/*
 * Inflates a toolbar with 28 numbered shape tiles plus an "original" tile, gives each tile a pair
 * of drawables and a click handler that carries its 1-based index, and reports clicks to a
 * SplashBarChangeListener. Shape clicks also switch on the shared SplashState flag and the
 * activity's tools, while showOriginal switches both off. applyCurrentStyle pushes one style onto
 * every tile, and selectShape and onShapeReclicked run it before a single tile's look changes.
 * scrollToShape moves the horizontal strip to a tile after a delay. The constructor binds every
 * tile field first, because every other method dereferences those fields without null checks.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.branerix.photoeditor.R;

public class SplashEffectToolbar extends LinearLayout{

    /**
     * Assigned only in bindViews, which the constructor calls, so these fields are set before any
     * other method runs.
     */
    private ShapeSelectView shapeView1;
    private ShapeSelectView shapeView2;
    private ShapeSelectView shapeView3;
    private ShapeSelectView shapeView4;
    private ShapeSelectView shapeView5;
    private ShapeSelectView shapeView6;
    private ShapeSelectView shapeView7;
    private ShapeSelectView shapeView8;
    private ShapeSelectView shapeView9;
    private ShapeSelectView shapeView10;
    private ShapeSelectView shapeView11;
    private ShapeSelectView shapeView12;
    private ShapeSelectView shapeView13;
    private ShapeSelectView shapeView14;
    private ShapeSelectView shapeView15;
    private ShapeSelectView shapeView16;
    private ShapeSelectView shapeView17;
    private ShapeSelectView shapeView18;
    private ShapeSelectView shapeView19;
    private ShapeSelectView shapeView20;
    private ShapeSelectView shapeView21;
    private ShapeSelectView shapeView22;
    private ShapeSelectView shapeView23;
    private ShapeSelectView shapeView24;
    private ShapeSelectView shapeView25;
    private ShapeSelectView shapeView26;
    private ShapeSelectView shapeView27;
    private ShapeSelectView shapeView28;


    /**
     * Null until setOnSplashBarChangeListener is called; while it is null, shape clicks leave
     * SplashState alone and the original tile does nothing.
     */
    private SplashBarChangeListener barListener;
    /**
     * Index of the last tile handled by onShapeReclicked; 0 matches no tile, because tiles are
     * numbered from 1.
     */
    private int selectedIndex = 0;
    /**
     * No method in this class changes it, so applyCurrentStyle always applies STYLE_1.
     */
    private ShapeSelectView.ShapeStyle shapeStyle = ShapeSelectView.ShapeStyle.STYLE_1;

    /**
     * Sets the same style on all 28 tiles; callers run it before changing one tile's image, so
     * every other tile is back in the shared style first.
     */
    private void applyCurrentStyle() {
        shapeView1.setShapeStyle(shapeStyle);
        shapeView2.setShapeStyle(shapeStyle);
        shapeView3.setShapeStyle(shapeStyle);
        shapeView4.setShapeStyle(shapeStyle);
        shapeView5.setShapeStyle(shapeStyle);
        shapeView6.setShapeStyle(shapeStyle);
        shapeView7.setShapeStyle(shapeStyle);
        shapeView8.setShapeStyle(shapeStyle);
        shapeView9.setShapeStyle(shapeStyle);
        shapeView10.setShapeStyle(shapeStyle);
        shapeView11.setShapeStyle(shapeStyle);
        shapeView12.setShapeStyle(shapeStyle);
        shapeView13.setShapeStyle(shapeStyle);
        shapeView14.setShapeStyle(shapeStyle);
        shapeView15.setShapeStyle(shapeStyle);
        shapeView16.setShapeStyle(shapeStyle);
        shapeView17.setShapeStyle(shapeStyle);
        shapeView18.setShapeStyle(shapeStyle);
        shapeView19.setShapeStyle(shapeStyle);
        shapeView20.setShapeStyle(shapeStyle);
        shapeView21.setShapeStyle(shapeStyle);
        shapeView22.setShapeStyle(shapeStyle);
        shapeView23.setShapeStyle(shapeStyle);
        shapeView24.setShapeStyle(shapeStyle);
        shapeView25.setShapeStyle(shapeStyle);
        shapeView26.setShapeStyle(shapeStyle);
        shapeView27.setShapeStyle(shapeStyle);
        shapeView28.setShapeStyle(shapeStyle);
    }

    /**
     * Both branches disable the activity's tools and clear SplashState.enabled. When started is
     * false the tiles are restyled and the original tile gets splash_s_00, which follows the "_s_"
     * naming of the second images given to setShapeImages. When started is true it gets splash00
     * and the tiles keep their current look.
     */
    public void showOriginal(boolean started) {
        SplashState.activity.disableTools();
        SplashState.enabled = false;
        if (!started) {
            View imgView1 = findViewById(R.id.img_ori);
            applyCurrentStyle();
            imgView1.setBackgroundResource(R.drawable.splash_s_00);
        } else {
            View imgView2 = findViewById(R.id.img_ori);
            imgView2.setBackgroundResource(R.drawable.splash00);
        }
    }

    /**
     * onShapeSelected receives the 1-based tile index, 1 to 28, taken from ShapeClickHandler.
     */
    public interface SplashBarChangeListener {
        void onShapeSelected(int shape);
        void onOriginalClicked();
    }

    public SplashEffectToolbar(Context context) {
        super(context);
        // Inflating with attachToRoot true puts the layout's children inside this view, so the
        // findViewById calls in bindViews can find them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_toolbar_effect, this, true);
        bindViews();
    }

    /**
     * Each tile is wired the same way from its number: shape5, for example, is looked up by
     * R.id.shape5, given splash05 and splash_s_05, and gets a handler holding index 5. Calling
     * this again repeats the lookups and replaces every handler.
     */
    public void bindViews() {
        shapeView1 = findViewById(R.id.shape1);
        shapeView2 = findViewById(R.id.shape2);
        shapeView3 = findViewById(R.id.shape3);
        shapeView4 = findViewById(R.id.shape4);
        shapeView5 = findViewById(R.id.shape5);
        shapeView6 = findViewById(R.id.shape6);
        shapeView7 = findViewById(R.id.shape7);
        shapeView8 = findViewById(R.id.shape8);
        shapeView9 = findViewById(R.id.shape9);
        shapeView10 = findViewById(R.id.shape10);
        shapeView11 = findViewById(R.id.shape11);
        shapeView12 = findViewById(R.id.shape12);
        shapeView13 = findViewById(R.id.shape13);
        shapeView14 = findViewById(R.id.shape14);
        shapeView15 = findViewById(R.id.shape15);
        shapeView16 = findViewById(R.id.shape16);
        shapeView17 = findViewById(R.id.shape17);
        shapeView18 = findViewById(R.id.shape18);
        shapeView19 = findViewById(R.id.shape19);
        shapeView20 = findViewById(R.id.shape20);
        shapeView21 = findViewById(R.id.shape21);
        shapeView22 = findViewById(R.id.shape22);
        shapeView23 = findViewById(R.id.shape23);
        shapeView24 = findViewById(R.id.shape24);
        shapeView25 = findViewById(R.id.shape25);
        shapeView26 = findViewById(R.id.shape26);
        shapeView27 = findViewById(R.id.shape27);
        shapeView28 = findViewById(R.id.shape28);

        // The first drawable of each pair is the plain one and the second is the "_s_" one that
        // selectShape later sets as the tile's image.
        shapeView1.setShapeImages(R.drawable.splash01, R.drawable.splash_s_01);
        shapeView2.setShapeImages(R.drawable.splash02, R.drawable.splash_s_02);
        shapeView3.setShapeImages(R.drawable.splash03, R.drawable.splash_s_03);
        shapeView4.setShapeImages(R.drawable.splash04, R.drawable.splash_s_04);
        shapeView5.setShapeImages(R.drawable.splash05, R.drawable.splash_s_05);
        shapeView6.setShapeImages(R.drawable.splash06, R.drawable.splash_s_06);
        shapeView7.setShapeImages(R.drawable.splash07, R.drawable.splash_s_07);
        shapeView8.setShapeImages(R.drawable.splash08, R.drawable.splash_s_08);
        shapeView9.setShapeImages(R.drawable.splash09, R.drawable.splash_s_09);
        shapeView10.setShapeImages(R.drawable.splash10, R.drawable.splash_s_10);
        shapeView11.setShapeImages(R.drawable.splash11, R.drawable.splash_s_11);
        shapeView12.setShapeImages(R.drawable.splash12, R.drawable.splash_s_12);
        shapeView13.setShapeImages(R.drawable.splash13, R.drawable.splash_s_13);
        shapeView14.setShapeImages(R.drawable.splash14, R.drawable.splash_s_14);
        shapeView15.setShapeImages(R.drawable.splash15, R.drawable.splash_s_15);
        shapeView16.setShapeImages(R.drawable.splash16, R.drawable.splash_s_16);
        shapeView17.setShapeImages(R.drawable.splash17, R.drawable.splash_s_17);
        shapeView18.setShapeImages(R.drawable.splash18, R.drawable.splash_s_18);
        shapeView19.setShapeImages(R.drawable.splash19, R.drawable.splash_s_19);
        shapeView20.setShapeImages(R.drawable.splash20, R.drawable.splash_s_20);
        shapeView21.setShapeImages(R.drawable.splash21, R.drawable.splash_s_21);
        shapeView22.setShapeImages(R.drawable.splash22, R.drawable.splash_s_22);
        shapeView23.setShapeImages(R.drawable.splash23, R.drawable.splash_s_23);
        shapeView24.setShapeImages(R.drawable.splash24, R.drawable.splash_s_24);
        shapeView25.setShapeImages(R.drawable.splash25, R.drawable.splash_s_25);
        shapeView26.setShapeImages(R.drawable.splash26, R.drawable.splash_s_26);
        shapeView27.setShapeImages(R.drawable.splash27, R.drawable.splash_s_27);
        shapeView28.setShapeImages(R.drawable.splash28, R.drawable.splash_s_28);


        // The handler index must equal the tile's number, because selectShape and scrollToShape
        // locate tiles by that same number.
        shapeView1.setOnSplashClickListener(new ShapeClickHandler(1));
        shapeView2.setOnSplashClickListener(new ShapeClickHandler(2));
        shapeView3.setOnSplashClickListener(new ShapeClickHandler(3));
        shapeView4.setOnSplashClickListener(new ShapeClickHandler(4));
        shapeView5.setOnSplashClickListener(new ShapeClickHandler(5));
        shapeView6.setOnSplashClickListener(new ShapeClickHandler(6));
        shapeView7.setOnSplashClickListener(new ShapeClickHandler(7));
        shapeView8.setOnSplashClickListener(new ShapeClickHandler(8));
        shapeView9.setOnSplashClickListener(new ShapeClickHandler(9));
        shapeView10.setOnSplashClickListener(new ShapeClickHandler(10));
        shapeView11.setOnSplashClickListener(new ShapeClickHandler(11));
        shapeView12.setOnSplashClickListener(new ShapeClickHandler(12));
        shapeView13.setOnSplashClickListener(new ShapeClickHandler(13));
        shapeView14.setOnSplashClickListener(new ShapeClickHandler(14));
        shapeView15.setOnSplashClickListener(new ShapeClickHandler(15));
        shapeView16.setOnSplashClickListener(new ShapeClickHandler(16));
        shapeView17.setOnSplashClickListener(new ShapeClickHandler(17));
        shapeView18.setOnSplashClickListener(new ShapeClickHandler(18));
        shapeView19.setOnSplashClickListener(new ShapeClickHandler(19));
        shapeView20.setOnSplashClickListener(new ShapeClickHandler(20));
        shapeView21.setOnSplashClickListener(new ShapeClickHandler(21));
        shapeView22.setOnSplashClickListener(new ShapeClickHandler(22));
        shapeView23.setOnSplashClickListener(new ShapeClickHandler(23));
        shapeView24.setOnSplashClickListener(new ShapeClickHandler(24));
        shapeView25.setOnSplashClickListener(new ShapeClickHandler(25));
        shapeView26.setOnSplashClickListener(new ShapeClickHandler(26));
        shapeView27.setOnSplashClickListener(new ShapeClickHandler(27));
        shapeView28.setOnSplashClickListener(new ShapeClickHandler(28));

        // The original tile only notifies the listener; unlike the shape handlers it does not
        // change SplashState itself.
        findViewById(R.id.ly_ori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barListener != null) barListener.onOriginalClicked();
            }
        });
    }

    /**
     * One instance per tile; the index it keeps is the only thing that tells the 28 handlers
     * apart.
     */
    private class ShapeClickHandler implements ShapeSelectView.OnSplashClickListener
    {
        private int index;

        public ShapeClickHandler(int index)
        {
            this.index = index;
        }

        @Override
        public void onShapeClicked()
        {
            if (barListener != null)
            {
                barListener.onShapeSelected(index);

                SplashState.activity.enableTools();

                SplashState.enabled=true;
            }
        }

        @Override
        public void onShapeReclicked()
        {
            if (barListener != null)
            {
                barListener.onShapeSelected(index);
                SplashState.activity.highlightTab(SplashState.activity.effectButton);
                SplashState.activity.enableTools();
                SplashState.enabled=true;
            }
            if (selectedIndex!=index)
                applyCurrentStyle();
            selectedIndex = index;
        }
    }

    /**
     * Restyles every tile first, then gives only the chosen tile its "_s_" image; shape 12, for
     * example, shows splash_s_12.
     */
    public void selectShape(int index)
    {
        applyCurrentStyle();

        ShapeSelectView view;
        switch (index) {
            case 1: view=shapeView1;view.setImageResource(R.drawable.splash_s_01);break;
            case 2: view=shapeView2;view.setImageResource(R.drawable.splash_s_02);break;
            case 3: view=shapeView3;view.setImageResource(R.drawable.splash_s_03);break;
            case 4: view=shapeView4;view.setImageResource(R.drawable.splash_s_04);break;
            case 5: view=shapeView5;view.setImageResource(R.drawable.splash_s_05);break;
            case 6: view=shapeView6;view.setImageResource(R.drawable.splash_s_06);break;
            case 7: view=shapeView7;view.setImageResource(R.drawable.splash_s_07);break;
            case 8: view=shapeView8;view.setImageResource(R.drawable.splash_s_08);break;
            case 9: view=shapeView9;view.setImageResource(R.drawable.splash_s_09);break;
            case 10: view=shapeView10;view.setImageResource(R.drawable.splash_s_10);break;
            case 11: view=shapeView11;view.setImageResource(R.drawable.splash_s_11);break;
            case 12: view=shapeView12;view.setImageResource(R.drawable.splash_s_12);break;
            case 13: view=shapeView13;view.setImageResource(R.drawable.splash_s_13);break;
            case 14: view=shapeView14;view.setImageResource(R.drawable.splash_s_14);break;
            case 15: view=shapeView15;view.setImageResource(R.drawable.splash_s_15);break;
            case 16: view=shapeView16;view.setImageResource(R.drawable.splash_s_16);break;
            case 17: view=shapeView17;view.setImageResource(R.drawable.splash_s_17);break;
            case 18: view=shapeView18;view.setImageResource(R.drawable.splash_s_18);break;
            case 19: view=shapeView19;view.setImageResource(R.drawable.splash_s_19);break;
            case 20: view=shapeView20;view.setImageResource(R.drawable.splash_s_20);break;
            case 21: view=shapeView21;view.setImageResource(R.drawable.splash_s_21);break;
            case 22: view=shapeView22;view.setImageResource(R.drawable.splash_s_22);break;
            case 23: view=shapeView23;view.setImageResource(R.drawable.splash_s_23);break;
            case 24: view=shapeView24;view.setImageResource(R.drawable.splash_s_24);break;
            case 25: view=shapeView25;view.setImageResource(R.drawable.splash_s_25);break;
            case 26: view=shapeView26;view.setImageResource(R.drawable.splash_s_26);break;
            case 27: view=shapeView27;view.setImageResource(R.drawable.splash_s_27);break;
            case 28: view=shapeView28;view.setImageResource(R.drawable.splash_s_28);break;

            // An index outside 1 to 28 leaves every tile in the shared style, because the restyle
            // has already run and no tile is marked.
            default: return;
        }
    }

    /**
     * After a 1500 ms delay it scrolls so that the chosen tile starts at the strip's left edge.
     * This assumes every tile is as wide as the splashShape1 wrapper.
     */
    public void scrollToShape(final int shape)
    {
        final HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.ly_scroll);
        final LinearLayout shapeWrapper = (LinearLayout) findViewById(R.id.splashShape1);

        // The no-argument Handler binds to the calling thread's Looper, so this method has to be
        // called on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tiles are 1-based, so tile 1 scrolls to x 0 and tile 4 with a 120-pixel wrapper
                // scrolls to 3 × 120 = 360.
                int target = shape-1;
                scrollView.smoothScrollTo(target*shapeWrapper.getWidth(), 0);
            }
        }, 1500);
    }

    /**
     * Replaces any earlier listener; passing null turns off click reporting and the SplashState
     * changes made by the shape handlers.
     */
    public void setOnSplashBarChangeListener(SplashBarChangeListener listener) { barListener = listener; }
}
