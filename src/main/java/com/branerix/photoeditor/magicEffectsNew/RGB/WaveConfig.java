/*
 * Editor-wide statics read by SinWave: mode picks the channel and colour, and a progress value of
 * 100 enables preset overlays.
 */
package com.branerix.photoeditor.magicEffectsNew.RGB;

public class WaveConfig {

    // RED GR BLUE
    public static int mode, progress = 0;

    /**
     * Each set starts as two (0, 0) points, which SinWave replaces with the default diagonal.
     */
    public static float [][] presetPointsA =new float[2][2]  ;
    public static float [][] presetPointsB =new float[2][2]  ;
    public static float [][]presetPointsC = new float[2][2];

    public static boolean isActive, isLocked;
}
