/*
 * Maps collage template resource ids to layout control points, and also holds public arrays of
 * drawable and mipmap ids grouped by template family. There are two lookup paths. The first,
 * findControlPoints, selects a row from the static controlPointTable, which stays null until the
 * constructor fills it. The second, loadControlPoints, turns the same ids into asset file names,
 * reads the asset as text through pullControlPoints, and converts that text into nested float
 * arrays with parseFloatGrid. Both lookups use if-else chains that compare the id with == and
 * return null when no branch matches, so callers must handle null for ids outside the chains.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.annotation.SuppressLint;
import android.content.Context;

import com.branerix.photoeditor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Every member except the constructor is static, so the class keeps no per-instance state.
 * Constructing an instance only rebuilds the shared controlPointTable. Code that calls
 * findControlPoints must therefore have constructed at least one CollageTemplates first. The id
 * arrays and the two loaders do not need an instance. The class never calls into the arrays
 * itself. They are public lists that other code reads, and each holds resource ids in a fixed
 * order.
 */
public class CollageTemplates {

    /**
     * Holds four entries, each the same mipmap resource id. Unlike the lists below it, this field
     * is not final, so other code can replace the whole array reference or overwrite single
     * entries in place.
     */
    public static int[] placeholderIds = {R.mipmap.black,R.mipmap.black,R.mipmap.black,R.mipmap.black};

	/**
	 * Shared lookup table with the layout controlPointTable[row][point][coordinate]. It starts as
	 * null and is assigned only in the constructor, so findControlPoints throws
	 * NullPointerException if no instance has been built. The field is public, static and
	 * non-final, so any code can swap the whole table. findControlPoints hands out the inner row
	 * arrays by reference, so a caller that writes into a returned row changes what later lookups
	 * of that row see.
	 */
	public static float[][][] controlPointTable = null;

	// 8个frameNo资源数组
	public final static int[] eightFrameIds = {
		R.drawable.eightframe1,R.drawable.eightframe2,R.drawable.eightframe3,R.drawable.eightframe4,
		R.drawable.eightframe5,R.drawable.eightframe6,R.drawable.eightframe7,R.drawable.eightframe8,
		R.drawable.eightframe9,R.drawable.eightframe10,R.drawable.eightframe11,R.drawable.eightframe12,
        R.drawable.eightframe13,R.drawable.eightframe14,R.drawable.eightframe15,R.drawable.eightframe16,
        R.drawable.eightframe17,R.drawable.eightframe18,R.drawable.eightframe19,R.drawable.eightframe20,
        R.drawable.eightframe21,R.drawable.eightframe22,R.drawable.eightframe23
	};
	
	// 7个frameNo资源数组
	public final static int[] sevenFrameIds = {
        R.drawable.sevenframe1,R.drawable.sevenframe2,R.drawable.sevenframe3,R.drawable.sevenframe4,
        R.drawable.sevenframe5,R.drawable.sevenframe6,R.drawable.sevenframe7,R.drawable.sevenframe8,
        R.drawable.sevenframe9,R.drawable.sevenframe10,R.drawable.sevenframe11,R.drawable.sevenframe12,
        R.drawable.sevenframe13,R.drawable.sevenframe14,R.drawable.sevenframe15,R.drawable.sevenframe16,
        R.drawable.sevenframe17,R.drawable.sevenframe18,R.drawable.sevenframe19,R.drawable.sevenframe20,
        R.drawable.sevenframe21,R.drawable.sevenframe22
	};

	// 6个frameNo资源数组
	public final static int[] sixFrameIds = {
        R.drawable.sixframe1,R.drawable.sixframe2,R.drawable.sixframe3,R.drawable.sixframe4,
        R.drawable.sixframe5,R.drawable.sixframe6,R.drawable.sixframe7,R.drawable.sixframe8,
        R.drawable.sixframe9,R.drawable.sixframe10,R.drawable.sixframe11,R.drawable.sixframe12,
        R.drawable.sixframe13,R.drawable.sixframe14,R.drawable.sixframe15,R.drawable.sixframe16,
        R.drawable.sixframe17,R.drawable.sixframe18,R.drawable.sixframe19,R.drawable.sixframe20,
        R.drawable.sixframe21,R.drawable.sixframe22
	};

	// 两个poster专用
	public final static int[] twoPosterIds = {
        R.drawable.twoposter1,R.drawable.twoposter2,R.drawable.twoposter3,R.drawable.twoposter4,
        R.drawable.twoposter5,R.drawable.twoposter6,R.drawable.twoposter7,R.drawable.twoposter8,
        R.drawable.twoposter9,R.drawable.twoposter10,R.drawable.twoposter11
	};
	// 三个poster专用
	public final static int[] threePosterIds = {
        R.drawable.threeposter1,R.drawable.threeposter2,R.drawable.threeposter3,R.drawable.threeposter4,
        R.drawable.threeposter5,R.drawable.threeposter6,R.drawable.threeposter7,R.drawable.threeposter8,
        R.drawable.threeposter9,R.drawable.threeposter10,R.drawable.threeposter11,R.drawable.threeposter12,
        R.drawable.threeposter12,R.drawable.threeposter14,R.drawable.threeposter15,R.drawable.threeposter17
	};
	// 四个poster专用
	public final static int[] fourPosterIds = {
        R.mipmap.poster9, R.mipmap.poster23, R.mipmap.poster25, R.mipmap.poster46,
        R.drawable.fourposter1,R.drawable.fourposter2,R.drawable.fourposter3,R.drawable.fourposter4,
        R.drawable.fourposter5,R.drawable.fourposter6,R.drawable.fourposter7,R.drawable.fourposter8,
        R.drawable.fourposter9,R.drawable.fourposter10,R.drawable.fourposter11,R.drawable.fourposter12,
        R.drawable.fourposter13,R.drawable.fourposter14,R.drawable.fourposter15,R.drawable.fourposter16,
        R.drawable.fourposter17,R.drawable.fourposter18,R.drawable.fourposter19,R.drawable.fourposter20,
        R.drawable.fourposter21
	};
	// 五个poster专用
	public final static int[] fivePosterIds = {
        R.mipmap.poster1, R.mipmap.poster4, R.mipmap.poster32, R.mipmap.poster33, R.mipmap.poster35,
        R.mipmap.poster40, R.mipmap.poster45, R.mipmap.poster50, R.mipmap.poster53,R.mipmap.poster56,
        R.drawable.fiveposter1,R.drawable.fiveposter2,R.drawable.fiveposter3,R.drawable.fiveposter4,
        R.drawable.fiveposter5,R.drawable.fiveposter6,R.drawable.fiveposter7,R.drawable.fiveposter8,
        R.drawable.fiveposter9,R.drawable.fiveposter10,R.drawable.fiveposter11,R.drawable.fiveposter12,
        R.drawable.fiveposter13,R.drawable.fiveposter14,R.drawable.fiveposter15,R.drawable.fiveposter16,
        R.drawable.fiveposter17,R.drawable.fiveposter18,R.drawable.fiveposter19,R.drawable.fiveposter20,R.drawable.fiveposter21
	};
	// 六个poster专用
	public final static int[] sixPosterIds = {
        R.mipmap.poster2, R.mipmap.poster12, R.mipmap.poster15, R.mipmap.poster17, R.mipmap.poster18,
        R.mipmap.poster21, R.mipmap.poster24, R.mipmap.poster26, R.mipmap.poster29, R.mipmap.poster30,
        R.mipmap.poster36, R.mipmap.poster38, R.mipmap.poster39, R.mipmap.poster49,
        R.drawable.sixposter1,R.drawable.sixposter2,R.drawable.sixposter3,R.drawable.sixposter4,
        R.drawable.sixposter5,R.drawable.sixposter6,R.drawable.sixposter7,R.drawable.sixposter8,
        R.drawable.sixposter9,R.drawable.sixposter10
	};
	// 七个poster专用
	public final static int[] sevenPosterIds = {
        R.mipmap.poster3, R.mipmap.poster10, R.mipmap.poster22, R.mipmap.poster27, R.mipmap.poster37,
        R.mipmap.poster41, R.mipmap.poster42, R.mipmap.poster44, R.mipmap.poster51, R.mipmap.poster52,
        R.mipmap.poster54, R.mipmap.poster55, R.mipmap.poster57,
        R.drawable.sevenposter1,R.drawable.sevenposter2,R.drawable.sevenposter3,R.drawable.sevenposter4,
        R.drawable.sevenposter5,R.drawable.sevenposter6,R.drawable.sevenposter7,R.drawable.sevenposter8,
        R.drawable.sevenposter9,R.drawable.sevenposter10,R.drawable.sevenposter11,R.drawable.sevenposter12,
        R.drawable.sevenposter13,R.drawable.sevenposter14,R.drawable.sevenposter15
	};
	// 八个poster专用
	public final static int[] eightPosterIds = {
        R.mipmap.poster5, R.mipmap.poster16, R.mipmap.poster19, R.mipmap.poster28, R.mipmap.poster31,
        R.mipmap.poster34, R.mipmap.poster43, R.mipmap.poster47,R.mipmap.poster48,
        R.drawable.eightposter1,R.drawable.eightposter2,R.drawable.eightposter3,R.drawable.eightposter4,
        R.drawable.eightposter5,R.drawable.eightposter6,R.drawable.eightposter7,R.drawable.eightposter8,
        R.drawable.eightposter9,R.drawable.eightposter10,R.drawable.eightposter11,R.drawable.eightposter12,
        R.drawable.eightposter13,R.drawable.eightposter14,R.drawable.eightposter15
	};

    // 两个frameNo专用
    public final static int[] twoTemplateIds = {
            R.drawable.tg2_1,R.drawable.tg2_2,R.drawable.tg2_3,R.drawable.tg2_4,R.drawable.tg2_5,
            R.drawable.tg2_6
    };

    // 三个frameNo专用
    public final static int[] threeTemplateIds = {
            R.drawable.tg3_4,R.drawable.tg3_4x, R.drawable.tg3_4y, R.drawable.tg3_4z,R.drawable.tg3_5,R.drawable.tg3_5x,R.drawable.tg3_5y,
            R.drawable.tg3_6,R.drawable.tg3_6x, R.drawable.tg3_6y, R.drawable.tg3_6z,
            R.drawable.tg3_1,R.drawable.tg3_2,R.drawable.tg3_3,R.drawable.tg3_3x, R.drawable.tg3_3y, R.drawable.tg3_3z,
            R.drawable.threeframee1,R.drawable.threeframee2,R.drawable.threeframee3,R.drawable.threeframee4,
            R.drawable.threeframee5,R.drawable.threeframee6,R.drawable.threeframee7,R.drawable.threeframee8,
            R.drawable.threeframee9
    };

    // 四个frameNo专用
    public final static int[] fourTemplateIds = {
            R.drawable.tg4_1,R.drawable.tg4_2,R.drawable.tg4_2x,R.drawable.tg4_2y,R.drawable.tg4_2z,R.drawable.fourframe4,R.drawable.tg4_3x,
            R.drawable.tg4_4,R.drawable.tg4_4x,R.drawable.tg4_4y,
            R.drawable.tg4_5,R.drawable.tg4_7,R.drawable.tg4_7x,R.drawable.tg4_8,R.drawable.tg4_9,
            R.drawable.fourframe1,R.drawable.fourframe2,R.drawable.fourframe3,R.drawable.fourframe4,
            R.drawable.fourframe5,R.drawable.fourframe6,R.drawable.fourframe7,R.drawable.fourframe8,
            R.drawable.fourframe9,R.drawable.fourframe10
    };

    // 五个frameNo专用
    public final static int[] fiveTemplateIds = {
            R.drawable.tg5_2,R.drawable.tg5_2x,R.drawable.tg5_4,R.drawable.tg5_5,R.drawable.tg5_6,R.drawable.tg5_7,
            R.drawable.tg5_7x,R.drawable.tg5_8,R.drawable.tg5_9, R.drawable.tg5_41,
            R.drawable.tg5_10,R.drawable.tg5_10x,R.drawable.tg5_11x,R.drawable.tg5_12,R.drawable.tg5_13,
            R.drawable.fiveframe1,R.drawable.fiveframe3,R.drawable.fiveframe4,R.drawable.fiveframe5,
            R.drawable.fiveframe7,R.drawable.fiveframe9,R.drawable.fiveframe10,R.drawable.fiveframe11
    };

    // 六个frameNo专用
	public static final int[] sixFrameAltIds = {
        R.drawable.sixframe1,R.drawable.sixframe2,R.drawable.sixframe3,R.drawable.sixframe4,
        R.drawable.sixframe5,R.drawable.sixframe6,R.drawable.sixframe7,R.drawable.sixframe8,
        R.drawable.sixframe9,R.drawable.sixframe10,R.drawable.sixframe11,R.drawable.sixframe12,
        R.drawable.sixframe13,R.drawable.sixframe14,R.drawable.sixframe15,R.drawable.sixframe16,
        R.drawable.sixframe17,R.drawable.sixframe18,R.drawable.sixframe19,R.drawable.sixframe20,
        R.drawable.sixframe21,R.drawable.sixframe22
    };

	// 七个frameNo专用
    public static final int[] sevenFrameAltIds = {
        R.drawable.sevenframe1,R.drawable.sevenframe2,R.drawable.sevenframe3,R.drawable.sevenframe4,
        R.drawable.sevenframe5,R.drawable.sevenframe6,R.drawable.sevenframe7,R.drawable.sevenframe8,
        R.drawable.sevenframe9,R.drawable.sevenframe10,R.drawable.sevenframe11,R.drawable.sevenframe12,
        R.drawable.sevenframe13,R.drawable.sevenframe14,R.drawable.sevenframe15,R.drawable.sevenframe16,
        R.drawable.sevenframe17,R.drawable.sevenframe18,R.drawable.sevenframe19,R.drawable.sevenframe20,
        R.drawable.sevenframe21,R.drawable.sevenframe22
    };

	// 八个frameNo专用
    public static final int[] eightFrameAltIds = {
        R.drawable.eightframe1,R.drawable.eightframe2,R.drawable.eightframe3,R.drawable.eightframe4,
        R.drawable.eightframe5,R.drawable.eightframe6,R.drawable.eightframe7,R.drawable.eightframe8,
        R.drawable.eightframe9,R.drawable.eightframe10,R.drawable.eightframe11,R.drawable.eightframe12,
        R.drawable.eightframe13,R.drawable.eightframe14,R.drawable.eightframe15,R.drawable.eightframe16,
        R.drawable.eightframe17,R.drawable.eightframe18,R.drawable.eightframe19,R.drawable.eightframe20,
        R.drawable.eightframe21,R.drawable.eightframe22,R.drawable.eightframe23
    };

    // 初始化控制点表
    public CollageTemplates() {
        // Each construction assigns a brand-new array literal, so rows handed out before a second
        // construction keep pointing at the old arrays. Each row is a list of points, and each
        // point is a pair of floats. Worked example: findControlPoints(R.mipmap.two1, x) returns
        // row 0, {{150,300},{450,300}}, which has two points. In the leading rows the point count
        // follows the id family: rows 0 to 5 (two1 to two6) hold two points, rows 6 to 15 (three1
        // to three10) hold three, and rows 16 to 26 (four1 to four11) hold four. Row 16, for
        // example, is {{85,275},{275,275},{475,275},{475,275}}.
        controlPointTable = new float[][][]{{{150.0F, 300.0F}, {450.0F, 300.0F}}, {{300.0F, 150.0F}, {300.0F, 450.0F}},
                {{300.0F, 200.0F}, {300.0F, 500.0F}}, {{300.0F, 100.0F}, {300.0F, 370.0F}},
                {{100.0F, 300.0F}, {400.0F, 300.0F}}, {{200.0F, 300.0F}, {500.0F, 300.0F}},
                {{70.0F, 317.0F}, {295.0F, 361.0F}, {500.0F, 291.0F}},
                {{481.0F, 95.0F}, {298.0F, 276.0F}, {94.0F, 490.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{88.0F, 225.0F}, {291.0F, 286.0F}, {490.0F, 360.0F}},
                {{150.0F, 220.0F}, {440.0F, 220.0F}, {300.0F, 500.0F}},
                {{300.0F, 110.0F}, {150.0F, 380.0F}, {440.0F, 380.0F}},
                {{310.0F, 120.0F}, {100.0F, 300.0F}, {310.0F, 450.0F}},
                {{150.0F, 180.0F}, {460.0F, 300.0F}, {300.0F, 450.0F}},
                {{190.0F, 140.0F}, {475.0F, 270.0F}, {190.0F, 420.0F}},
                {{150.0F, 325.0F}, {300.0F, 150.0F}, {450.0F, 325.0F}},
                {{85.0F, 275.0F}, {275.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{85.0F, 275.0F}, {400.0F, 140.0F}, {400.0F, 420.0F}, {475.0F, 275.0F}},
                {{140.0F, 150.0F}, {430.0F, 280.0F}, {140.0F, 450.0F}, {475.0F, 275.0F}},
                {{140.0F, 255.0F}, {420.0F, 140.0F}, {300.0F, 450.0F}, {475.0F, 275.0F}},
                {{420.0F, 250.0F}, {300.0F, 450.0F}, {110.0F, 300.0F}, {475.0F, 275.0F}},
                {{300.0F, 120.0F}, {480.0F, 300.0F}, {140.0F, 400.0F}, {475.0F, 275.0F}},
                {{185.0F, 150.0F}, {450.0F, 400.0F}, {140.0F, 450.0F}, {475.0F, 275.0F}},
                {{410.0F, 150.0F}, {450.0F, 450.0F}, {150.0F, 400.0F}, {475.0F, 275.0F}},
                {{130.0F, 200.0F}, {420.0F, 220.0F}, {300.0F, 450.0F}, {475.0F, 275.0F}},
                {{280.0F, 150.0F}, {400.0F, 400.0F}, {150.0F, 400.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}}, {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                // Row 160, sevenframe22 and sevenposter15: seven points like the rows before it.
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{70.0F, 317.0F}, {295.0F, 361.0F}, {500.0F, 291.0F}},
                {{481.0F, 95.0F}, {298.0F, 276.0F}, {94.0F, 490.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{70.0F, 317.0F}, {295.0F, 361.0F}, {500.0F, 291.0F}},
                {{481.0F, 95.0F}, {298.0F, 276.0F}, {94.0F, 490.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{70.0F, 317.0F}, {295.0F, 361.0F}, {500.0F, 291.0F}},
                {{481.0F, 95.0F}, {298.0F, 276.0F}, {94.0F, 490.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{70.0F, 317.0F}, {295.0F, 361.0F}, {500.0F, 291.0F}},
                {{481.0F, 95.0F}, {298.0F, 276.0F}, {94.0F, 490.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{134.0F, 448.0F}, {295.0F, 312.0F}, {494.0F, 124.0F}},
                {{85.0F, 275.0F}, {275.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{85.0F, 275.0F}, {400.0F, 140.0F}, {400.0F, 420.0F}, {475.0F, 275.0F}},
                {{140.0F, 150.0F}, {430.0F, 280.0F}, {140.0F, 450.0F}, {475.0F, 275.0F}},
                {{140.0F, 255.0F}, {420.0F, 140.0F}, {300.0F, 450.0F}, {475.0F, 275.0F}},
                {{420.0F, 250.0F}, {300.0F, 450.0F}, {110.0F, 300.0F}, {475.0F, 275.0F}},
                {{420.0F, 250.0F}, {300.0F, 450.0F}, {110.0F, 300.0F}, {475.0F, 275.0F}},
                {{420.0F, 250.0F}, {300.0F, 450.0F}, {110.0F, 300.0F}, {475.0F, 275.0F}},
                {{420.0F, 250.0F}, {300.0F, 450.0F}, {110.0F, 300.0F}, {475.0F, 275.0F}},
                {{300.0F, 120.0F}, {480.0F, 300.0F}, {140.0F, 400.0F}, {475.0F, 275.0F}},
                {{185.0F, 150.0F}, {450.0F, 400.0F}, {140.0F, 450.0F}, {475.0F, 275.0F}},
                {{410.0F, 150.0F}, {450.0F, 450.0F}, {150.0F, 400.0F}, {475.0F, 275.0F}},
                {{130.0F, 200.0F}, {420.0F, 220.0F}, {300.0F, 450.0F}, {475.0F, 275.0F}},
                {{280.0F, 150.0F}, {400.0F, 400.0F}, {150.0F, 400.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F},
                {475.0F, 275.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 150.0F}, {400.0F, 150.0F}, {280.0F, 420.0F}, {475.0F, 275.0F}, {475.0F, 275.0F}},
                {{150.0F, 300.0F}, {450.0F, 300.0F}}, {{300.0F, 150.0F}, {300.0F, 450.0F}},
                {{300.0F, 200.0F}, {300.0F, 500.0F}}, {{300.0F, 100.0F}, {300.0F, 370.0F}},
                {{100.0F, 300.0F}, {400.0F, 300.0F}}, {{200.0F, 300.0F}, {500.0F, 300.0F}},
                {{300.0F, 150.0F}, {300.0F, 450.0F}}, {{300.0F, 200.0F}, {300.0F, 500.0F}},
                {{300.0F, 100.0F}, {300.0F, 370.0F}}, {{100.0F, 300.0F}, {400.0F, 300.0F}},
                {{200.0F, 300.0F}, {500.0F, 300.0F}}};
    }

	 /**
	  * 解析控制点表达式生成三维数组
	  * @param expr   控制点表达式字符串
      * @return float[][][]
	  */
	 public static float[][][] parseFloatGrid(String expr){

	 	// 分割成多个组
	 	String[] groups = expr.split(";");
	 	// The outer array gets one slot per ';'-separated group. String.split drops trailing empty
	 	// strings, so "1,2;3,4;" yields two groups, not three. An input with no ';' at all becomes
	 	// a single group. Because each level allocates arrays sized from its own split, the result
	 	// can be jagged: groups may hold different numbers of points, and points may hold
	 	// different numbers of components. Nothing here checks that a point has exactly two
	 	// values.
	 	float[][][] listOfGroups = new float[groups.length][][];

	 	// The loop walks the groups in input order, so group i of the text becomes
	 	// listOfGroups[i]. Callers that index the result by position depend on this order being
	 	// kept. Each group is split and filled on its own, with no state carried between
	 	// iterations. An exception in a later group therefore discards the partly filled result
	 	// rather than returning it.
	 	for(int i=0;i<listOfGroups.length;i++){

	 		// 分割一个组的控制点
	 		String[] parts = groups[i].split(":");
	 		// Points inside a group are separated by ':'. For example, the group "10,20:30,40"
	 		// splits into "10,20" and "30,40", so groupPoints gets length 2. An empty group, as
	 		// produced by ";;" in the middle of the text, splits into a single empty string. That
	 		// empty string then reaches Float.parseFloat further down.
	 		float[][] groupPoints = new float[parts.length][];

	 		// 分割控制点的分量
	 		for(int j=0;j<groupPoints.length;j++){
	 			// Components are separated by ','. Worked trace: the full input "1,2:3,4;5,6"
	 			// gives groups "1,2:3,4" and "5,6". These give points "1,2", "3,4" and "5,6", so
	 			// the result is {{{1,2},{3,4}},{{5,6}}}. A component such as " 7" or "\n7" still
	 			// parses to 7, because Float.parseFloat ignores leading and trailing whitespace.
	 			// This is why the newlines that pullControlPoints inserts between lines are
	 			// harmless when they sit next to a number.
	 			String[] components = parts[j].split(",");
	 			// The point array is sized to the number of comma parts, and each part goes
	 			// through Float.parseFloat. If any part is empty or not numeric after whitespace
	 			// trimming, NumberFormatException propagates out of parseFloatGrid. Examples are a
	 			// blank line between two separators, or an empty input string. Passing null as
	 			// expr throws NullPointerException at the first split, before anything is
	 			// allocated.
	 			float[] point = new float[components.length];

	 			// 分割分量
	 			for(int k=0;k<point.length;k++)
	 				point[k] = Float.parseFloat(components[k]);

	 			// 转为Float数组
	 			groupPoints[j] = point;
	 		}

	 		// 转为Float数组的数组
	 		listOfGroups[i] = groupPoints;
	 	}

	 	// The returned array is newly allocated on every call and is not cached. Two calls with
	 	// the same text give equal but separate arrays, and changing one does not affect the
	 	// other. This differs from findControlPoints, which hands out shared rows of
	 	// controlPointTable.
	 	return listOfGroups;
	 }
	/**
    * 从assets文件夹中的文件中读取控制点
    * @param context  上下文
    * @param file    文件名称
    * @return 表示控制点的字符串
    *
    * */
   public static String pullControlPoints(Context context,String file){

   	   // The reader is declared outside the try and starts as null so that the finally block can
   	   // tell whether opening succeeded. When the asset open throws, the reader is never assigned,
   	   // and the null check in finally skips close().
   	   BufferedReader reader = null;
   	   // The empty string is what the method returns when the asset cannot be opened, because the
   	   // catch block returns result unchanged. Passed on to parseFloatGrid, an empty string splits
   	   // down to a single empty component, and Float.parseFloat then throws NumberFormatException.
   	   // A missing asset therefore reaches loadControlPoints callers as that exception, not as
   	   // null.
   	   String result = "";

       // One try block covers both opening and reading. Any IOException from either step ends the
       // reading and hands back whatever text was gathered up to that point. The finally block
       // still closes the reader in every case that got past the open.
       try{

       	// The file name is resolved relative to the app's assets folder through the Context's
       	// AssetManager. loadControlPoints passes names such as "2_1.txt" or "tap5_12.txt". An
       	// unknown name makes open throw an IOException, which lands in the catch below. The
       	// InputStreamReader is built without a charset argument, so the bytes are decoded with the
       	// platform default.
       	reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));

       	// The first line is read outside the loop so that the accumulated text does not start with
       	// a separator. Each later line is then prefixed with "\n". readLine strips line
       	// terminators, so the lines "1,2" and "3,4" produce "1,2\n3,4".
       	String line = reader.readLine();
       	// For an empty asset, the first readLine returns null. In that case result becomes null,
       	// the loop body never runs, and null is returned. Handing that null to parseFloatGrid
       	// throws NullPointerException, so assets read through this method need at least one line.
       	result = line;

       	// The loop keeps going until readLine signals end of stream with null. A trailing newline
       	// at the end of the file does not add an empty line, because readLine returns null once no
       	// characters remain after the last terminator.
       	while((line = reader.readLine()) != null){

           // Each iteration builds a new String from the old text plus the new line. For the short
           // control-point files this stays small, but the cost grows with line count times text
           // length. The newline between lines is later tolerated by Float.parseFloat's whitespace
           // trimming only when it sits right next to a number.
           result = result + "\n" + line;
       	}

       }catch(IOException e){
           // The catch returns whatever result holds at the moment of failure. That is "" if the
           // open failed, or a partial text if a later readLine failed after some lines were read.
           // The finally block still runs before this return, so the reader is closed even on this
           // path.
           return result;
       } finally{
			// The null check is needed because opening the asset can throw before the reader is
			// assigned. Calling close() on null would raise NullPointerException from inside
			// finally and replace the method's normal return value.
			if(reader!=null) try {
				// Closing the reader also closes the wrapped InputStreamReader and the asset
				// stream. An IOException from close() is swallowed, so a close failure never
				// changes the returned text.
				reader.close();
			} catch (IOException ignored) {
			}
		}

       // Returns the whole file joined with "\n" between lines and no trailing newline. The result
       // is null when the asset exists but is empty. Callers such as loadControlPoints pass this
       // value straight into parseFloatGrid without checking it.
       return result;
   }

	/**
	 * 找到id对应的控制点二维数组
	 * @param std  图片资源ID
	 * @return 生成的二维浮点数组
	 */
	@SuppressLint("NonConstantResourceId")
	public static float[][] findControlPoints(int std,int foo){

		// Ids are checked top to bottom and the first match returns at once. The row index mostly
		// rises by one per id within each family: two1 to two6 give rows 0 to 5, and poster1 to
		// poster58 give rows 77 to 134. Some families jump: fourposter1 to fourposter14 give 193
		// to 206, while fourposter15 to fourposter21 give 245 to 251. sevenposter1 to
		// sevenposter15 and eightposter1 to eightposter15 reuse rows 146 to 175, the same arrays
		// that sevenframe8 to sevenframe22 and eightframe9 to eightframe23 return. An id outside
		// the chain gets null, and controlPointTable must already be built.
		if(std == R.mipmap.two1)
			return controlPointTable[0];
		else if(std == R.mipmap.two2)
			return controlPointTable[1];
		else if(std == R.mipmap.two3)
			return controlPointTable[2];
		else if(std == R.mipmap.two4)
			return controlPointTable[3];
		else if(std == R.mipmap.two5)
			return controlPointTable[4];
		else if(std == R.mipmap.two6)
			return controlPointTable[5];
		else if(std == R.mipmap.three1)
			return controlPointTable[6];
		else if(std == R.mipmap.three2)
			return controlPointTable[7];
		else if(std == R.mipmap.three3)
			return controlPointTable[8];
		else if(std == R.mipmap.three4)
			return controlPointTable[9];
		else if(std == R.mipmap.three5)
			return controlPointTable[10];
		else if(std == R.mipmap.three6)
			return controlPointTable[11];
		else if(std == R.mipmap.three7)
			return controlPointTable[12];
		else if(std == R.mipmap.three8)
			return controlPointTable[13];
		else if(std == R.mipmap.three9)
			return controlPointTable[14];
		else if(std == R.mipmap.three10)
			return controlPointTable[15];
		else if(std == R.mipmap.four1)
			return controlPointTable[16];
		else if(std == R.mipmap.four2)
			return controlPointTable[17];
		else if(std == R.mipmap.four3)
			return controlPointTable[18];
		else if(std == R.mipmap.four4)
			return controlPointTable[19];
		else if(std == R.mipmap.four5)
			return controlPointTable[20];
		else if(std == R.mipmap.four6)
			return controlPointTable[21];
		else if(std == R.mipmap.four7)
			return controlPointTable[22];
		else if(std == R.mipmap.four8)
			return controlPointTable[23];
		else if(std == R.mipmap.four9)
			return controlPointTable[24];
		else if(std == R.mipmap.four10)
			return controlPointTable[25];
		else if(std == R.mipmap.four11)
			return controlPointTable[26];
		else if(std == R.mipmap.five1)
			return controlPointTable[27];
		else if(std == R.mipmap.five2)
			return controlPointTable[28];
		else if(std == R.mipmap.five3)
			return controlPointTable[29];
		else if(std == R.mipmap.five4)
			return controlPointTable[30];
		else if(std == R.mipmap.five5)
			return controlPointTable[31];
		else if(std == R.mipmap.five6)
			return controlPointTable[32];
		else if(std == R.mipmap.five7)
			return controlPointTable[33];
		else if(std == R.mipmap.five8)
			return controlPointTable[34];
		else if(std == R.mipmap.five9)
			return controlPointTable[35];
		else if(std == R.mipmap.five10)
			return controlPointTable[36];
		else if(std == R.mipmap.five11)
			return controlPointTable[37];
		else if(std == R.drawable.sixframe1)
			return controlPointTable[38];
		else if(std == R.drawable.sixframe2)
			return controlPointTable[39];
		else if(std == R.drawable.sixframe3)
			return controlPointTable[40];
		else if(std == R.drawable.sixframe4)
			return controlPointTable[41];
		else if(std == R.drawable.sixframe5)
			return controlPointTable[42];
		else if(std == R.drawable.sixframe6)
			return controlPointTable[43];
		else if(std == R.drawable.sixframe7)
			return controlPointTable[44];
		else if(std == R.drawable.sixframe8)
			return controlPointTable[45];
		else if(std == R.drawable.sixframe9)
			return controlPointTable[46];
		else if(std == R.drawable.sixframe10)
			return controlPointTable[47];
		else if(std == R.drawable.sixframe11)
			return controlPointTable[48];
		else if(std == R.drawable.sevenframe1)
			return controlPointTable[49];
		else if(std == R.drawable.sevenframe2)
			return controlPointTable[50];
		else if(std == R.drawable.sevenframe3)
			return controlPointTable[51];
		else if(std == R.drawable.sevenframe4)
			return controlPointTable[52];
		else if(std == R.drawable.sevenframe5)
			return controlPointTable[53];
		else if(std == R.drawable.sevenframe6)
			return controlPointTable[54];
		else if(std == R.drawable.sevenframe7)
			return controlPointTable[55];
		else if(std == R.drawable.eightframe1)
			return controlPointTable[56];
		else if(std == R.drawable.eightframe2)
			return controlPointTable[57];
		else if(std == R.drawable.eightframe3)
			return controlPointTable[58];
		else if(std == R.drawable.eightframe4)
			return controlPointTable[59];
		else if(std == R.drawable.eightframe5)
			return controlPointTable[60];
		else if(std == R.drawable.eightframe6)
			return controlPointTable[61];
		else if(std == R.drawable.eightframe7)
			return controlPointTable[62];
		else if(std == R.drawable.eightframe8)
			return controlPointTable[63];
		else if(std == R.mipmap.nine1)
			return controlPointTable[64];
		else if(std == R.mipmap.nine2)
			return controlPointTable[65];
		else if(std == R.mipmap.nine3)
			return controlPointTable[66];
		else if(std == R.mipmap.nine4)
			return controlPointTable[67];
		else if(std == R.mipmap.nine5)
			return controlPointTable[68];
		else if(std == R.mipmap.nine6)
			return controlPointTable[69];
		else if(std == R.mipmap.nine7)
			return controlPointTable[70];
		else if(std == R.mipmap.ten1)
			return controlPointTable[71];
		else if(std == R.mipmap.ten2)
			return controlPointTable[72];
		else if(std == R.mipmap.ten3)
			return controlPointTable[73];
		else if(std == R.mipmap.ten4)
			return controlPointTable[74];
		else if(std == R.mipmap.ten5)
			return controlPointTable[75];
		else if(std == R.mipmap.ten6)
			return controlPointTable[76];
		else if(std == R.mipmap.poster1)
			return controlPointTable[77];
		else if(std == R.mipmap.poster2)
			return controlPointTable[78];
		else if(std == R.mipmap.poster3)
			return controlPointTable[79];
		else if(std == R.mipmap.poster4)
			return controlPointTable[80];
		else if(std == R.mipmap.poster5)
			return controlPointTable[81];
		else if(std == R.mipmap.poster6)
			return controlPointTable[82];
		else if(std == R.mipmap.poster7)
			return controlPointTable[83];
		else if(std == R.mipmap.poster8)
			return controlPointTable[84];
		else if(std == R.mipmap.poster9)
			return controlPointTable[85];
		else if(std == R.mipmap.poster10)
			return controlPointTable[86];
		else if(std == R.mipmap.poster11)
			return controlPointTable[87];
		else if(std == R.mipmap.poster12)
			return controlPointTable[88];
		else if(std == R.mipmap.poster13)
			return controlPointTable[89];
		else if(std == R.mipmap.poster14)
			return controlPointTable[90];
		else if(std == R.mipmap.poster15)
			return controlPointTable[91];
		else if(std == R.mipmap.poster16)
			return controlPointTable[92];
		else if(std == R.mipmap.poster17)
			return controlPointTable[93];
		else if(std == R.mipmap.poster18)
			return controlPointTable[94];
		else if(std == R.mipmap.poster19)
			return controlPointTable[95];
		else if(std == R.mipmap.poster20)
			return controlPointTable[96];
		else if(std == R.mipmap.poster21)
			return controlPointTable[97];
		else if(std == R.mipmap.poster22)
			return controlPointTable[98];
		else if(std == R.mipmap.poster23)
			return controlPointTable[99];
		else if(std == R.mipmap.poster24)
			return controlPointTable[100];
		else if(std == R.mipmap.poster25)
			return controlPointTable[101];
		else if(std == R.mipmap.poster26)
			return controlPointTable[102];
		else if(std == R.mipmap.poster27)
			return controlPointTable[103];
		else if(std == R.mipmap.poster28)
			return controlPointTable[104];
		else if(std == R.mipmap.poster29)
			return controlPointTable[105];
		else if(std == R.mipmap.poster30)
			return controlPointTable[106];
		else if(std == R.mipmap.poster31)
			return controlPointTable[107];
		else if(std == R.mipmap.poster32)
			return controlPointTable[108];
		else if(std == R.mipmap.poster33)
			return controlPointTable[109];
		else if(std == R.mipmap.poster34)
			return controlPointTable[110];
		else if(std == R.mipmap.poster35)
			return controlPointTable[111];
		else if(std == R.mipmap.poster36)
			return controlPointTable[112];
		else if(std == R.mipmap.poster37)
			return controlPointTable[113];
		else if(std == R.mipmap.poster38)
			return controlPointTable[114];
		else if(std == R.mipmap.poster39)
			return controlPointTable[115];
		else if(std == R.mipmap.poster40)
			return controlPointTable[116];
		else if(std == R.mipmap.poster41)
			return controlPointTable[117];
		else if(std == R.mipmap.poster42)
			return controlPointTable[118];
		else if(std == R.mipmap.poster43)
			return controlPointTable[119];
		else if(std == R.mipmap.poster44)
			return controlPointTable[120];
		else if(std == R.mipmap.poster45)
			return controlPointTable[121];
		else if(std == R.mipmap.poster46)
			return controlPointTable[122];
		else if(std == R.mipmap.poster47)
			return controlPointTable[123];
		else if(std == R.mipmap.poster48)
			return controlPointTable[124];
		else if(std == R.mipmap.poster49)
			return controlPointTable[125];
		else if(std == R.mipmap.poster50)
			return controlPointTable[126];
		else if(std == R.mipmap.poster51)
			return controlPointTable[127];
		else if(std == R.mipmap.poster52)
			return controlPointTable[128];
		else if(std == R.mipmap.poster53)
			return controlPointTable[129];
		else if(std == R.mipmap.poster54)
			return controlPointTable[130];
		else if(std == R.mipmap.poster55)
			return controlPointTable[131];
		else if(std == R.mipmap.poster56)
			return controlPointTable[132];
		else if(std == R.mipmap.poster57)
			return controlPointTable[133];
		else if(std == R.mipmap.poster58)
			return controlPointTable[134];
		else if(std == R.drawable.sixframe12)
			return controlPointTable[135];
		else if(std == R.drawable.sixframe13)
			return controlPointTable[136];
		else if(std == R.drawable.sixframe14)
			return controlPointTable[137];
		else if(std == R.drawable.sixframe15)
			return controlPointTable[138];
		else if(std == R.drawable.sixframe16)
			return controlPointTable[139];
		else if(std == R.drawable.sixframe17)
			return controlPointTable[140];
		else if(std == R.drawable.sixframe18)
			return controlPointTable[141];
		else if(std == R.drawable.sixframe19)
			return controlPointTable[142];
		else if(std == R.drawable.sixframe20)
			return controlPointTable[143];
		else if(std == R.drawable.sixframe21)
			return controlPointTable[144];
		else if(std == R.drawable.sixframe22)
			return controlPointTable[145];
		else if(std == R.drawable.sevenframe8)
			return controlPointTable[146];
		else if(std == R.drawable.sevenframe9)
			return controlPointTable[147];
		else if(std == R.drawable.sevenframe10)
			return controlPointTable[148];
		else if(std == R.drawable.sevenframe11)
			return controlPointTable[149];
		else if(std == R.drawable.sevenframe12)
			return controlPointTable[150];
		else if(std == R.drawable.sevenframe13)
			return controlPointTable[151];
		else if(std == R.drawable.sevenframe14)
			return controlPointTable[152];
		else if(std == R.drawable.sevenframe15)
			return controlPointTable[153];
		else if(std == R.drawable.sevenframe16)
			return controlPointTable[154];
		else if(std == R.drawable.sevenframe17)
			return controlPointTable[155];
		else if(std == R.drawable.sevenframe18)
			return controlPointTable[156];
		else if(std == R.drawable.sevenframe19)
			return controlPointTable[157];
		else if(std == R.drawable.sevenframe20)
			return controlPointTable[158];
		else if(std == R.drawable.sevenframe21)
			return controlPointTable[159];
		else if(std == R.drawable.sevenframe22)
			return controlPointTable[160];
		else if(std == R.drawable.eightframe9)
			return controlPointTable[161];
		else if(std == R.drawable.eightframe10)
			return controlPointTable[162];
		else if(std == R.drawable.eightframe11)
			return controlPointTable[163];
		else if(std == R.drawable.eightframe12)
			return controlPointTable[164];
		else if(std == R.drawable.eightframe13)
			return controlPointTable[165];
		else if(std == R.drawable.eightframe14)
			return controlPointTable[166];
		else if(std == R.drawable.eightframe15)
			return controlPointTable[167];
		else if(std == R.drawable.eightframe16)
			return controlPointTable[168];
		else if(std == R.drawable.eightframe17)
			return controlPointTable[169];
		else if(std == R.drawable.eightframe18)
			return controlPointTable[170];
		else if(std == R.drawable.eightframe19)
			return controlPointTable[171];
		else if(std == R.drawable.eightframe20)
			return controlPointTable[172];
		else if(std == R.drawable.eightframe21)
			return controlPointTable[173];
		else if(std == R.drawable.eightframe22)
			return controlPointTable[174];
		else if(std == R.drawable.eightframe23)
			return controlPointTable[175];
		else if(std == R.drawable.threeposter1)
			return controlPointTable[176];
		else if(std == R.drawable.threeposter2)
			return controlPointTable[177];
		else if(std == R.drawable.threeposter3)
			return controlPointTable[178];
		else if(std == R.drawable.threeposter4)
			return controlPointTable[179];
		else if(std == R.drawable.threeposter5)
			return controlPointTable[180];
		else if(std == R.drawable.threeposter6)
			return controlPointTable[181];
		else if(std == R.drawable.threeposter7)
			return controlPointTable[182];
		else if(std == R.drawable.threeposter8)
			return controlPointTable[183];
		else if(std == R.drawable.threeposter9)
			return controlPointTable[184];
		else if(std == R.drawable.threeposter10)
			return controlPointTable[185];
		else if(std == R.drawable.threeposter11)
			return controlPointTable[186];
		else if(std == R.drawable.threeposter12)
			return controlPointTable[187];
		else if(std == R.drawable.threeposter13)
			return controlPointTable[188];
		else if(std == R.drawable.threeposter14)
			return controlPointTable[189];
		else if(std == R.drawable.threeposter15)
			return controlPointTable[190];
		else if(std == R.drawable.threeposter16)
			return controlPointTable[191];
		else if(std == R.drawable.threeposter17)
			return controlPointTable[192];
		else if(std == R.drawable.fourposter1)
			return controlPointTable[193];
		else if(std == R.drawable.fourposter2)
			return controlPointTable[194];
		else if(std == R.drawable.fourposter3)
			return controlPointTable[195];
		else if(std == R.drawable.fourposter4)
			return controlPointTable[196];
		else if(std == R.drawable.fourposter5)
			return controlPointTable[197];
		else if(std == R.drawable.fourposter6)
			return controlPointTable[198];
		else if(std == R.drawable.fourposter7)
			return controlPointTable[199];
		else if(std == R.drawable.fourposter8)
			return controlPointTable[200];
		else if(std == R.drawable.fourposter9)
			return controlPointTable[201];
		else if(std == R.drawable.fourposter10)
			return controlPointTable[202];
		else if(std == R.drawable.fourposter11)
			return controlPointTable[203];
		else if(std == R.drawable.fourposter12)
			return controlPointTable[204];
		else if(std == R.drawable.fourposter13)
			return controlPointTable[205];
		else if(std == R.drawable.fourposter14)
			return controlPointTable[206];
		else if(std == R.drawable.fourposter15)
			return controlPointTable[245];
		else if(std == R.drawable.fourposter16)
			return controlPointTable[246];
		else if(std == R.drawable.fourposter17)
			return controlPointTable[247];
		else if(std == R.drawable.fourposter18)
			return controlPointTable[248];
		else if(std == R.drawable.fourposter19)
			return controlPointTable[249];
		else if(std == R.drawable.fourposter20)
			return controlPointTable[250];
		else if(std == R.drawable.fourposter21)
			return controlPointTable[251];
		else if(std == R.drawable.sixposter1)
			return controlPointTable[218];
		else if(std == R.drawable.sixposter2)
			return controlPointTable[219];
		else if(std == R.drawable.sixposter3)
			return controlPointTable[220];
		else if(std == R.drawable.sixposter4)
			return controlPointTable[221];
		else if(std == R.drawable.sixposter5)
			return controlPointTable[222];
		else if(std == R.drawable.sixposter6)
			return controlPointTable[223];
		else if(std == R.drawable.sixposter7)
			return controlPointTable[224];
		else if(std == R.drawable.sixposter8)
			return controlPointTable[225];
		else if(std == R.drawable.sixposter9)
			return controlPointTable[226];
		else if(std == R.drawable.sixposter10)
			return controlPointTable[227];
		else if(std == R.drawable.fiveposter1)
			return controlPointTable[207];
		else if(std == R.drawable.fiveposter2)
			return controlPointTable[208];
		else if(std == R.drawable.fiveposter3)
			return controlPointTable[209];
		else if(std == R.drawable.fiveposter4)
			return controlPointTable[210];
		else if(std == R.drawable.fiveposter5)
			return controlPointTable[211];
		else if(std == R.drawable.fiveposter6)
			return controlPointTable[212];
		else if(std == R.drawable.fiveposter7)
			return controlPointTable[213];
		else if(std == R.drawable.fiveposter8)
			return controlPointTable[214];
		else if(std == R.drawable.fiveposter9)
			return controlPointTable[215];
		else if(std == R.drawable.fiveposter10)
			return controlPointTable[216];
		else if(std == R.drawable.fiveposter11)
			return controlPointTable[217];
		else if(std == R.drawable.fiveposter12)
			return controlPointTable[252];
		else if(std == R.drawable.fiveposter13)
			return controlPointTable[253];
		else if(std == R.drawable.fiveposter14)
			return controlPointTable[254];
		else if(std == R.drawable.fiveposter15)
			return controlPointTable[255];
		else if(std == R.drawable.fiveposter16)
			return controlPointTable[256];
		else if(std == R.drawable.fiveposter17)
			return controlPointTable[257];
		else if(std == R.drawable.fiveposter18)
			return controlPointTable[258];
		else if(std == R.drawable.fiveposter19)
			return controlPointTable[259];
		else if(std == R.drawable.fiveposter20)
			return controlPointTable[260];
		else if(std == R.drawable.fiveposter21)
			return controlPointTable[261];
		else if(std == R.drawable.sevenposter1)
			return controlPointTable[146];
		else if(std == R.drawable.sevenposter2)
			return controlPointTable[147];
		else if(std == R.drawable.sevenposter3)
			return controlPointTable[148];
		else if(std == R.drawable.sevenposter4)
			return controlPointTable[149];
		else if(std == R.drawable.sevenposter5)
			return controlPointTable[150];
		else if(std == R.drawable.sevenposter6)
			return controlPointTable[151];
		else if(std == R.drawable.sevenposter7)
			return controlPointTable[152];
		else if(std == R.drawable.sevenposter8)
			return controlPointTable[153];
		else if(std == R.drawable.sevenposter9)
			return controlPointTable[154];
		else if(std == R.drawable.sevenposter10)
			return controlPointTable[155];
		else if(std == R.drawable.sevenposter11)
			return controlPointTable[156];
		else if(std == R.drawable.sevenposter12)
			return controlPointTable[157];
		else if(std == R.drawable.sevenposter13)
			return controlPointTable[158];
		else if(std == R.drawable.sevenposter14)
			return controlPointTable[159];
		else if(std == R.drawable.sevenposter15)
			return controlPointTable[160];
		else if(std == R.drawable.eightposter1)
			return controlPointTable[161];
		else if(std == R.drawable.eightposter2)
			return controlPointTable[162];
		else if(std == R.drawable.eightposter3)
			return controlPointTable[163];
		else if(std == R.drawable.eightposter4)
			return controlPointTable[164];
		else if(std == R.drawable.eightposter5)
			return controlPointTable[165];
		else if(std == R.drawable.eightposter6)
			return controlPointTable[166];
		else if(std == R.drawable.eightposter7)
			return controlPointTable[167];
		else if(std == R.drawable.eightposter8)
			return controlPointTable[168];
		else if(std == R.drawable.eightposter9)
			return controlPointTable[169];
		else if(std == R.drawable.eightposter10)
			return controlPointTable[170];
		else if(std == R.drawable.eightposter11)
			return controlPointTable[171];
		else if(std == R.drawable.eightposter12)
			return controlPointTable[172];
		else if(std == R.drawable.eightposter13)
			return controlPointTable[173];
		else if(std == R.drawable.eightposter14)
			return controlPointTable[174];
		else if(std == R.drawable.eightposter15)
			return controlPointTable[175];
		else if(std == R.drawable.twoposter1)
			return controlPointTable[262];
		else if(std == R.drawable.twoposter2)
			return controlPointTable[263];
		else if(std == R.drawable.twoposter3)
			return controlPointTable[264];
		else if(std == R.drawable.twoposter4)
			return controlPointTable[265];
		else if(std == R.drawable.twoposter5)
			return controlPointTable[266];
		else if(std == R.drawable.twoposter6)
			return controlPointTable[267];
		else if(std == R.drawable.twoposter7)
			return controlPointTable[268];
		else if(std == R.drawable.twoposter8)
			return controlPointTable[269];
		else if(std == R.drawable.twoposter9)
			return controlPointTable[270];
		else if(std == R.drawable.twoposter10)
			return controlPointTable[271];
		else if(std == R.drawable.twoposter11)
			return controlPointTable[272];
		else
			return null;
	}
    /**
     * 读取控制点配置文件
     *
     * @param context 上下文
     * @param std 图片资源ID
     * @return 三维控制点坐标数组
     */
    public static float[][][] loadControlPoints(Context context,int std,int foo) {
        // The initial empty name is never used to open anything. Every matching branch below
        // overwrites it, and the final else returns null before pullControlPoints is reached.
        // Unknown ids therefore give null, while known ids whose asset is missing or malformed end
        // in an exception from parseFloatGrid.
        String file = "";
        // This chain recognises the same set of ids as findControlPoints, but it picks a file name
        // instead of a table row. The naming follows the family. two1 becomes "2_1.txt",
        // sixframe12 becomes "6_12.txt", poster7 becomes "p_7.txt", and a K-poster drawable such
        // as fiveposter3 becomes "tap5_3.txt". Worked trace: for R.drawable.eightframe20 the chain
        // sets file to "8_20.txt". That asset is then read and parsed. Adding a template here also
        // needs the matching asset, or parsing will throw.
        if( std == R.mipmap.two1 )
        	file = "2_1.txt";
        else if( std == R.mipmap.two2 )
        	file = "2_2.txt";
        else if( std == R.mipmap.two3 )
        	file = "2_3.txt";
        else if( std == R.mipmap.two4 )
        	file = "2_4.txt";
        else if( std == R.mipmap.two5 )
        	file = "2_5.txt";
        else if( std == R.mipmap.two6 )
        	file = "2_6.txt";
        else if( std == R.mipmap.three1 )
        	file = "3_1.txt";
        else if( std == R.mipmap.three2 )
        	file = "3_2.txt";
        else if( std == R.mipmap.three3 )
        	file = "3_3.txt";
        else if( std == R.mipmap.three4 )
        	file = "3_4.txt";
        else if( std == R.mipmap.three5 )
        	file = "3_5.txt";
        else if( std == R.mipmap.three6 )
        	file = "3_6.txt";
        else if( std == R.mipmap.three7 )
        	file = "3_7.txt";
        else if( std == R.mipmap.three8 )
        	file = "3_8.txt";
        else if( std == R.mipmap.three9 )
        	file = "3_9.txt";
        else if( std == R.mipmap.three10 )
        	file = "3_10.txt";
        else if( std == R.mipmap.four1 )
        	file = "4_1.txt";
        else if( std == R.mipmap.four2 )
        	file = "4_2.txt";
        else if( std == R.mipmap.four3 )
        	file = "4_3.txt";
        else if( std == R.mipmap.four4 )
        	file = "4_4.txt";
        else if( std == R.mipmap.four5 )
        	file = "4_5.txt";
        else if( std == R.mipmap.four6 )
        	file = "4_6.txt";
        else if( std == R.mipmap.four7 )
        	file = "4_7.txt";
        else if( std == R.mipmap.four8 )
        	file = "4_8.txt";
        else if( std == R.mipmap.four9 )
        	file = "4_9.txt";
        else if( std == R.mipmap.four10 )
        	file = "4_10.txt";
        else if( std == R.mipmap.four11 )
        	file = "4_11.txt";
        else if( std == R.mipmap.five1 )
        	file = "5_1.txt";
        else if( std == R.mipmap.five2 )
        	file = "5_2.txt";
        else if( std == R.mipmap.five3 )
        	file = "5_3.txt";
        else if( std == R.mipmap.five4 )
        	file = "5_4.txt";
        else if( std == R.mipmap.five5 )
        	file = "5_5.txt";
        else if( std == R.mipmap.five6 )
        	file = "5_6.txt";
        else if( std == R.mipmap.five7 )
        	file = "5_7.txt";
        else if( std == R.mipmap.five8 )
        	file = "5_8.txt";
        else if( std == R.mipmap.five9 )
        	file = "5_9.txt";
        else if( std == R.mipmap.five10 )
        	file = "5_10.txt";
        else if( std == R.mipmap.five11 )
        	file = "5_11.txt";
        else if( std == R.drawable.sixframe1 )
        	file = "6_1.txt";
        else if( std == R.drawable.sixframe2 )
        	file = "6_2.txt";
        else if( std == R.drawable.sixframe3 )
        	file = "6_3.txt";
        else if( std == R.drawable.sixframe4 )
        	file = "6_4.txt";
        else if( std == R.drawable.sixframe5 )
        	file = "6_5.txt";
        else if( std == R.drawable.sixframe6 )
        	file = "6_6.txt";
        else if( std == R.drawable.sixframe7 )
        	file = "6_7.txt";
        else if( std == R.drawable.sixframe8 )
        	file = "6_8.txt";
        else if( std == R.drawable.sixframe9 )
        	file = "6_9.txt";
        else if( std == R.drawable.sixframe10 )
        	file = "6_10.txt";
        else if( std == R.drawable.sixframe11 )
        	file = "6_11.txt";
        else if( std == R.drawable.sevenframe1 )
        	file = "7_1.txt";
        else if( std == R.drawable.sevenframe2 )
        	file = "7_2.txt";
        else if( std == R.drawable.sevenframe3 )
        	file = "7_3.txt";
        else if( std == R.drawable.sevenframe4 )
        	file = "7_4.txt";
        else if( std == R.drawable.sevenframe5 )
        	file = "7_5.txt";
        else if( std == R.drawable.sevenframe6 )
        	file = "7_6.txt";
        else if( std == R.drawable.sevenframe7 )
        	file = "7_7.txt";
        else if( std == R.drawable.eightframe1 )
        	file = "8_1.txt";
        else if( std == R.drawable.eightframe2 )
        	file = "8_2.txt";
        else if( std == R.drawable.eightframe3 )
        	file = "8_3.txt";
        else if( std == R.drawable.eightframe4 )
        	file = "8_4.txt";
        else if( std == R.drawable.eightframe5 )
        	file = "8_5.txt";
        else if( std == R.drawable.eightframe6 )
        	file = "8_6.txt";
        else if( std == R.drawable.eightframe7 )
        	file = "8_7.txt";
        else if( std == R.drawable.eightframe8 )
        	file = "8_8.txt";
        else if( std == R.mipmap.nine1 )
        	file = "9_1.txt";
        else if( std == R.mipmap.nine2 )
        	file = "9_2.txt";
        else if( std == R.mipmap.nine3 )
        	file = "9_3.txt";
        else if( std == R.mipmap.nine4 )
        	file = "9_4.txt";
        else if( std == R.mipmap.nine5 )
        	file = "9_5.txt";
        else if( std == R.mipmap.nine6 )
        	file = "9_6.txt";
        else if( std == R.mipmap.nine7 )
        	file = "9_7.txt";
        else if( std == R.mipmap.ten1 )
        	file = "10_1.txt";
        else if( std == R.mipmap.ten2 )
        	file = "10_2.txt";
        else if( std == R.mipmap.ten3 )
        	file = "10_3.txt";
        else if( std == R.mipmap.ten4 )
        	file = "10_4.txt";
        else if( std == R.mipmap.ten5 )
        	file = "10_5.txt";
        else if( std == R.mipmap.ten6 )
        	file = "10_6.txt";
        else if( std == R.mipmap.poster1 )
        	file = "p_1.txt";
        else if( std == R.mipmap.poster2 )
        	file = "p_2.txt";
        else if( std == R.mipmap.poster3 )
        	file = "p_3.txt";
        else if( std == R.mipmap.poster4 )
        	file = "p_4.txt";
        else if( std == R.mipmap.poster5 )
        	file = "p_5.txt";
        else if( std == R.mipmap.poster6 )
        	file = "p_6.txt";
        else if( std == R.mipmap.poster7 )
        	file = "p_7.txt";
        else if( std == R.mipmap.poster8 )
        	file = "p_8.txt";
        else if( std == R.mipmap.poster9 )
        	file = "p_9.txt";
        else if( std == R.mipmap.poster10 )
        	file = "p_10.txt";
        else if( std == R.mipmap.poster11 )
        	file = "p_11.txt";
        else if( std == R.mipmap.poster12 )
        	file = "p_12.txt";
        else if( std == R.mipmap.poster13 )
        	file = "p_13.txt";
        else if( std == R.mipmap.poster14 )
        	file = "p_14.txt";
        else if( std == R.mipmap.poster15 )
        	file = "p_15.txt";
        else if( std == R.mipmap.poster16 )
        	file = "p_16.txt";
        else if( std == R.mipmap.poster17 )
        	file = "p_17.txt";
        else if( std == R.mipmap.poster18 )
        	file = "p_18.txt";
        else if( std == R.mipmap.poster19 )
        	file = "p_19.txt";
        else if( std == R.mipmap.poster20 )
        	file = "p_20.txt";
        else if( std == R.mipmap.poster21 )
        	file = "p_21.txt";
        else if( std == R.mipmap.poster22 )
        	file = "p_22.txt";
        else if( std == R.mipmap.poster23 )
        	file = "p_23.txt";
        else if( std == R.mipmap.poster24 )
        	file = "p_24.txt";
        else if( std == R.mipmap.poster25 )
        	file = "p_25.txt";
        else if( std == R.mipmap.poster26 )
        	file = "p_26.txt";
        else if( std == R.mipmap.poster27 )
        	file = "p_27.txt";
        else if( std == R.mipmap.poster28 )
        	file = "p_28.txt";
        else if( std == R.mipmap.poster29 )
        	file = "p_29.txt";
        else if( std == R.mipmap.poster30 )
        	file = "p_30.txt";
        else if( std == R.mipmap.poster31 )
        	file = "p_31.txt";
        else if( std == R.mipmap.poster32 )
        	file = "p_32.txt";
        else if( std == R.mipmap.poster33 )
        	file = "p_33.txt";
        else if( std == R.mipmap.poster34 )
        	file = "p_34.txt";
        else if( std == R.mipmap.poster35 )
        	file = "p_35.txt";
        else if( std == R.mipmap.poster36 )
        	file = "p_36.txt";
        else if( std == R.mipmap.poster37 )
        	file = "p_37.txt";
        else if( std == R.mipmap.poster38 )
        	file = "p_38.txt";
        else if( std == R.mipmap.poster39 )
        	file = "p_39.txt";
        else if( std == R.mipmap.poster40 )
        	file = "p_40.txt";
        else if( std == R.mipmap.poster41 )
        	file = "p_41.txt";
        else if( std == R.mipmap.poster42 )
        	file = "p_42.txt";
        else if( std == R.mipmap.poster43 )
        	file = "p_43.txt";
        else if( std == R.mipmap.poster44 )
        	file = "p_44.txt";
        else if( std == R.mipmap.poster45 )
        	file = "p_45.txt";
        else if( std == R.mipmap.poster46 )
        	file = "p_46.txt";
        else if( std == R.mipmap.poster47 )
        	file = "p_47.txt";
        else if( std == R.mipmap.poster48 )
        	file = "p_48.txt";
        else if( std == R.mipmap.poster49 )
        	file = "p_49.txt";
        else if( std == R.mipmap.poster50 )
        	file = "p_50.txt";
        else if( std == R.mipmap.poster51 )
        	file = "p_51.txt";
        else if( std == R.mipmap.poster52 )
        	file = "p_52.txt";
        else if( std == R.mipmap.poster53 )
        	file = "p_53.txt";
        else if( std == R.mipmap.poster54 )
        	file = "p_54.txt";
        else if( std == R.mipmap.poster55 )
        	file = "p_55.txt";
        else if( std == R.mipmap.poster56 )
        	file = "p_56.txt";
        else if( std == R.mipmap.poster57 )
        	file = "p_57.txt";
        else if( std == R.mipmap.poster58 )
        	file = "p_58.txt";
        else if( std == R.drawable.sixframe12 )
        	file = "6_12.txt";
        else if( std == R.drawable.sixframe13 )
        	file = "6_13.txt";
        else if( std == R.drawable.sixframe14 )
        	file = "6_14.txt";
        else if( std == R.drawable.sixframe15 )
        	file = "6_15.txt";
        else if( std == R.drawable.sixframe16 )
        	file = "6_16.txt";
        else if( std == R.drawable.sixframe17 )
        	file = "6_17.txt";
        else if( std == R.drawable.sixframe18 )
        	file = "6_18.txt";
        else if( std == R.drawable.sixframe19 )
        	file = "6_19.txt";
        else if( std == R.drawable.sixframe20 )
        	file = "6_20.txt";
        else if( std == R.drawable.sixframe21 )
        	file = "6_21.txt";
        else if( std == R.drawable.sixframe22 )
        	file = "6_22.txt";
        else if( std == R.drawable.sevenframe8 )
        	file = "7_8.txt";
        else if( std == R.drawable.sevenframe9 )
        	file = "7_9.txt";
        else if( std == R.drawable.sevenframe10 )
        	file = "7_10.txt";
        else if( std == R.drawable.sevenframe11 )
        	file = "7_11.txt";
        else if( std == R.drawable.sevenframe12 )
        	file = "7_12.txt";
        else if( std == R.drawable.sevenframe13 )
        	file = "7_13.txt";
        else if( std == R.drawable.sevenframe14 )
        	file = "7_14.txt";
        else if( std == R.drawable.sevenframe15 )
        	file = "7_15.txt";
        else if( std == R.drawable.sevenframe16 )
        	file = "7_16.txt";
        else if( std == R.drawable.sevenframe17 )
        	file = "7_17.txt";
        else if( std == R.drawable.sevenframe18 )
        	file = "7_18.txt";
        else if( std == R.drawable.sevenframe19 )
        	file = "7_19.txt";
        else if( std == R.drawable.sevenframe20 )
        	file = "7_20.txt";
        else if( std == R.drawable.sevenframe21 )
        	file = "7_21.txt";
        else if( std == R.drawable.sevenframe22 )
        	file = "7_22.txt";
        else if( std == R.drawable.eightframe9 )
        	file = "8_9.txt";
        else if( std == R.drawable.eightframe10 )
        	file = "8_10.txt";
        else if( std == R.drawable.eightframe11 )
        	file = "8_11.txt";
        else if( std == R.drawable.eightframe12 )
        	file = "8_12.txt";
        else if( std == R.drawable.eightframe13 )
        	file = "8_13.txt";
        else if( std == R.drawable.eightframe14 )
        	file = "8_14.txt";
        else if( std == R.drawable.eightframe15 )
        	file = "8_15.txt";
        else if( std == R.drawable.eightframe16 )
        	file = "8_16.txt";
        else if( std == R.drawable.eightframe17 )
        	file = "8_17.txt";
        else if( std == R.drawable.eightframe18 )
        	file = "8_18.txt";
        else if( std == R.drawable.eightframe19 )
        	file = "8_19.txt";
        else if( std == R.drawable.eightframe20 )
        	file = "8_20.txt";
        else if( std == R.drawable.eightframe21 )
        	file = "8_21.txt";
        else if( std == R.drawable.eightframe22 )
        	file = "8_22.txt";
        else if( std == R.drawable.eightframe23 )
        	file = "8_23.txt";
        else if( std == R.drawable.threeposter1 )
        	file = "tap3_1.txt";
        else if( std == R.drawable.threeposter2)
        	file = "tap3_2.txt";
        else if( std == R.drawable.threeposter3 )
        	file = "tap3_3.txt";
        else if( std == R.drawable.threeposter4 )
        	file = "tap3_4.txt";
        else if( std == R.drawable.threeposter5 )
        	file = "tap3_5.txt";
        else if( std == R.drawable.threeposter6 )
        	file = "tap3_6.txt";
        else if( std == R.drawable.threeposter7 )
        	file = "tap3_7.txt";
        else if( std == R.drawable.threeposter8 )
        	file = "tap3_8.txt";
        else if( std == R.drawable.threeposter9 )
        	file = "tap3_9.txt";
        else if( std == R.drawable.threeposter10 )
        	file = "tap3_10.txt";
        else if( std == R.drawable.threeposter11 )
        	file = "tap3_11.txt";
        else if( std == R.drawable.threeposter12)
        	file = "tap3_12.txt";
        else if( std == R.drawable.threeposter13 )
        	file = "tap3_13.txt";
        else if( std == R.drawable.threeposter14 )
        	file = "tap3_14.txt";
        else if( std == R.drawable.threeposter15 )
        	file = "tap3_15.txt";
        else if( std == R.drawable.threeposter16 )
        	file = "tap3_16.txt";
        else if( std == R.drawable.threeposter17 )
        	file = "tap3_17.txt";
        else if( std == R.drawable.fourposter1 )
        	file = "tap4_1.txt";
        else if( std == R.drawable.fourposter2)
        	file = "tap4_2.txt";
        else if( std == R.drawable.fourposter3 )
        	file = "tap4_3.txt";
        else if( std == R.drawable.fourposter4 )
        	file = "tap4_4.txt";
        else if( std == R.drawable.fourposter5 )
        	file = "tap4_5.txt";
        else if( std == R.drawable.fourposter6 )
        	file = "tap4_6.txt";
        else if( std == R.drawable.fourposter7 )
        	file = "tap4_7.txt";
        else if( std == R.drawable.fourposter8 )
        	file = "tap4_8.txt";
        else if( std == R.drawable.fourposter9 )
        	file = "tap4_9.txt";
        else if( std == R.drawable.fourposter10 )
        	file = "tap4_10.txt";
        else if( std == R.drawable.fourposter11)
        	file = "tap4_11.txt";
        else if( std == R.drawable.fourposter12 )
        	file = "tap4_12.txt";
        else if( std == R.drawable.fourposter13 )
        	file = "tap4_13.txt";
        else if( std == R.drawable.fourposter14 )
        	file = "tap4_14.txt";
        else if( std == R.drawable.fourposter15  )
        	file = "tap4_15.txt";
        else if( std == R.drawable.fourposter16 )
        	file = "tap4_16.txt";
        else if( std == R.drawable.fourposter17 )
        	file = "tap4_17.txt";
        else if( std == R.drawable.fourposter18 )
        	file = "tap4_18.txt";
        else if( std == R.drawable.fourposter19 )
        	file = "tap4_19.txt";
        else if( std == R.drawable.fourposter20 )
        	file = "tap4_20.txt";
        else if( std == R.drawable.fourposter21 )
        	file = "tap4_21.txt";
        else if( std == R.drawable.fiveposter1 )
        	file = "tap5_1.txt";
        else if( std == R.drawable.fiveposter2)
        	file = "tap5_2.txt";
        else if( std == R.drawable.fiveposter3 )
        	file = "tap5_3.txt";
        else if( std == R.drawable.fiveposter4 )
        	file = "tap5_4.txt";
        else if( std == R.drawable.fiveposter5 )
        	file = "tap5_5.txt";
        else if( std == R.drawable.fiveposter6 )
        	file = "tap5_6.txt";
        else if( std == R.drawable.fiveposter7 )
        	file = "tap5_7.txt";
        else if( std == R.drawable.fiveposter8 )
        	file = "tap5_8.txt";
        else if( std == R.drawable.fiveposter9 )
        	file = "tap5_9.txt";
        else if( std == R.drawable.fiveposter10 )
        	file = "tap5_10.txt";
        else if( std == R.drawable.fiveposter11)
        	file = "tap5_11.txt";
        else if( std == R.drawable.fiveposter12 )
        	file = "tap5_12.txt";
        else if( std == R.drawable.fiveposter13 )
        	file = "tap5_13.txt";
        else if( std == R.drawable.fiveposter14 )
        	file = "tap5_14.txt";
        else if( std == R.drawable.fiveposter15  )
        	file = "tap5_15.txt";
        else if( std == R.drawable.fiveposter16 )
        	file = "tap5_16.txt";
        else if( std == R.drawable.fiveposter17 )
        	file = "tap5_17.txt";
        else if( std == R.drawable.fiveposter18 )
        	file = "tap5_18.txt";
        else if( std == R.drawable.fiveposter19 )
        	file = "tap5_19.txt";
        else if( std == R.drawable.fiveposter20 )
        	file = "tap5_20.txt";
        else if( std == R.drawable.fiveposter21 )
        	file = "tap5_21.txt";
        else if( std == R.drawable.sixposter1 )
        	file = "tap6_1.txt";
        else if( std == R.drawable.sixposter2)
        	file = "tap6_2.txt";
        else if( std == R.drawable.sixposter3 )
        	file = "tap6_3.txt";
        else if( std == R.drawable.sixposter4 )
        	file = "tap6_4.txt";
        else if( std == R.drawable.sixposter5 )
        	file = "tap6_5.txt";
        else if( std == R.drawable.sixposter6 )
        	file = "tap6_6.txt";
        else if( std == R.drawable.sixposter7 )
        	file = "tap6_7.txt";
        else if( std == R.drawable.sixposter8 )
        	file = "tap6_8.txt";
        else if( std == R.drawable.sixposter9 )
        	file = "tap6_9.txt";
        else if( std == R.drawable.sixposter10 )
        	file = "tap6_10.txt";
        else if( std == R.drawable.sevenposter1 )
        	file = "tap7_1.txt";
        else if( std == R.drawable.sevenposter2)
        	file = "tap7_2.txt";
        else if( std == R.drawable.sevenposter3 )
        	file = "tap7_3.txt";
        else if( std == R.drawable.sevenposter4 )
        	file = "tap7_4.txt";
        else if( std == R.drawable.sevenposter5 )
        	file = "tap7_5.txt";
        else if( std == R.drawable.sevenposter6 )
        	file = "tap7_6.txt";
        else if( std == R.drawable.sevenposter7 )
        	file = "tap7_7.txt";
        else if( std == R.drawable.sevenposter8 )
        	file = "tap7_8.txt";
        else if( std == R.drawable.sevenposter9 )
        	file = "tap7_9.txt";
        else if( std == R.drawable.sevenposter10 )
        	file = "tap7_10.txt";
        else if( std == R.drawable.sevenposter11 )
        	file = "tap7_11.txt";
        else if( std == R.drawable.sevenposter12 )
        	file = "tap7_12.txt";
        else if( std == R.drawable.sevenposter13 )
        	file = "tap7_13.txt";
        else if( std == R.drawable.sevenposter14 )
        	file = "tap7_14.txt";
        else if( std == R.drawable.sevenposter15 )
        	file = "tap7_15.txt";
        else if( std == R.drawable.eightposter1 )
        	file = "tap8_1.txt";
        else if( std == R.drawable.eightposter2)
        	file = "tap8_2.txt";
        else if( std == R.drawable.eightposter3 )
        	file = "tap8_3.txt";
        else if( std == R.drawable.eightposter4 )
        	file = "tap8_4.txt";
        else if( std == R.drawable.eightposter5 )
        	file = "tap8_5.txt";
        else if( std == R.drawable.eightposter6 )
        	file = "tap8_6.txt";
        else if( std == R.drawable.eightposter7 )
        	file = "tap8_7.txt";
        else if( std == R.drawable.eightposter8 )
        	file = "tap8_8.txt";
        else if( std == R.drawable.eightposter9 )
        	file = "tap8_9.txt";
        else if( std == R.drawable.eightposter10 )
        	file = "tap8_10.txt";
        else if( std == R.drawable.eightposter11 )
        	file = "tap8_11.txt";
        else if( std == R.drawable.eightposter12 )
        	file = "tap8_12.txt";
        else if( std == R.drawable.eightposter13 )
        	file = "tap8_13.txt";
        else if( std == R.drawable.eightposter14 )
        	file = "tap8_14.txt";
        else if( std == R.drawable.eightposter15 )
        	file = "tap8_15.txt";
        else if( std == R.drawable.twoposter1 )
        	file = "tap2_1.txt";
        else if( std == R.drawable.twoposter2)
        	file = "tap2_2.txt";
        else if( std == R.drawable.twoposter3 )
        	file = "tap2_3.txt";
        else if( std == R.drawable.twoposter4 )
        	file = "tap2_4.txt";
        else if( std == R.drawable.twoposter5 )
        	file = "tap2_5.txt";
        else if( std == R.drawable.twoposter6 )
        	file = "tap2_6.txt";
        else if( std == R.drawable.twoposter7 )
        	file = "tap2_7.txt";
        else if( std == R.drawable.twoposter8 )
        	file = "tap2_8.txt";
        else if( std == R.drawable.twoposter9 )
        	file = "tap2_9.txt";
        else if( std == R.drawable.twoposter10 )
        	file = "tap2_10.txt";
        else if( std == R.drawable.twoposter11 )
        	file = "tap2_11.txt";
        else
        	return null;

        // The asset is read and parsed on every call, with no caching. Each call returns a fresh
        // float[][][] that the caller may change freely. The three-level result is grouped by ';'
        // in the text, unlike findControlPoints, which returns a single float[][] row. A missing
        // asset gives NumberFormatException, and an empty asset gives NullPointerException, both
        // thrown from parseFloatGrid.
        return parseFloatGrid(pullControlPoints(context, file));
    }
}
