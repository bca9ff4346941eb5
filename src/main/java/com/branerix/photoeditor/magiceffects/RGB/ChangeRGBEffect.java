/*
 * Holds the colour tool's shared static state. SinWave reads it to choose and draw the faded
 * curves of the other channels. onTouchCanvas picks the channel class from activity, passes it the
 * original and working copies from TransferUtilPhoto together with the level, and then shows the
 * working copy.
 */
package com.branerix.photoeditor.magiceffects.RGB;

import com.branerix.photoeditor.magiceffects.MagicEffectActivity;
import com.branerix.photoeditor.magiceffects.TransferUtilPhoto;
import com.example.colorrgb_ndk.RGBColorChangeB;
import com.example.colorrgb_ndk.RGBColorChangeG;
import com.example.colorrgb_ndk.RGBColorChangeR;

/**
 * State of the effect editor's colour tool, and the tone change its curves call.
 */
public class ChangeRGBEffect {
    /**
     * Curve points of each channel, kept while another channel is shown.
     */
    public static float[][] RedXY;
    public static float[][] GreenXY;
    public static float[][] BlueXY;
    /**
     * The channel being edited: 1 red, 2 green, 3 blue.
     */
    public static int activity = 1;
    /**
     * 100 when the other channels' curves are to be drawn faintly behind the current one.
     */
    public static int checkValue;
    public static boolean clickedGreen;
    public static boolean clickedBlue;

    /**
     * Sets the current channel of the working copy to the tone level (127 = as imported) and
     * shows it.
     */
    public static void onTouchCanvas(int level) {
        // Nothing happens until both colour copies exist.
        if (TransferUtilPhoto.originalBmpRGB == null || TransferUtilPhoto.currentBmpRGB == null) {
            return;
        }
        // Any value of activity other than 2 or 3 falls through to red.
        if (activity == 2) {
            RGBColorChangeG.a(TransferUtilPhoto.originalBmpRGB, TransferUtilPhoto.currentBmpRGB, level);
        } else if (activity == 3) {
            RGBColorChangeB.a(TransferUtilPhoto.originalBmpRGB, TransferUtilPhoto.currentBmpRGB, level);
        } else {
            RGBColorChangeR.a(TransferUtilPhoto.originalBmpRGB, TransferUtilPhoto.currentBmpRGB, level);
        }
        // The view may be absent; the bitmap is still changed in that case.
        if (MagicEffectActivity.imageViewRGB != null) {
            MagicEffectActivity.imageViewRGB.setImageBitmap(TransferUtilPhoto.currentBmpRGB);
            MagicEffectActivity.imageViewRGB.invalidate();
        }
    }
}
