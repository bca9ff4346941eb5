/*
 * Holds two public static arrays of drawable resource ids, each a run of 29 tile drawables
 * followed by 29 cbg drawables. There are no methods or instance state, so readers index the
 * arrays directly and share whatever they contain. The two arrays list the same 58 resources in
 * the same order, so an index picked against one resolves to the same drawable in the other.
 */
package com.branerix.photoeditor.adapter;

import com.branerix.photoeditor.R;

/**
 * Only static fields are declared, so the class works as a shared lookup table.
 */
public class GalleryImageAdapter {
	
	/**
	 * The tiles start with tile_3, tile_2, tile_1 and then run upward; the position in this array,
	 * not the number in the name, is what selects a drawable.
	 */
	public static Integer[] mImageIds = { R.drawable.tile_3, R.drawable.tile_2,
			R.drawable.tile_1, R.drawable.tile_4, R.drawable.tile_5,
			R.drawable.tile_6, R.drawable.tile_7, R.drawable.tile_8,
			R.drawable.tile_9, R.drawable.tile_10, R.drawable.tile_11,
			R.drawable.tile_12, R.drawable.tile_13, R.drawable.tile_14,
			R.drawable.tile_15, R.drawable.tile_16, R.drawable.tile_17,
			R.drawable.tile_18, R.drawable.tile_20, R.drawable.tile_21,
			R.drawable.tile_22, R.drawable.tile31, R.drawable.tile32,
			R.drawable.tile33, R.drawable.tile34, R.drawable.tile_40,
			R.drawable.tile_41, R.drawable.tile_42, R.drawable.tile_43,

			R.drawable.cbg0, R.drawable.cbg1, R.drawable.cbg3,
			R.drawable.cbg4, R.drawable.cbg5, R.drawable.cbg6,
			R.drawable.cbg7, R.drawable.cbg8, R.drawable.cbg9,
			R.drawable.cbg10, R.drawable.cbg11, R.drawable.cbg12,
			R.drawable.cbg13, R.drawable.cbg14, R.drawable.cbg15,
			R.drawable.cbg16, R.drawable.cbg17, R.drawable.cbg18,
			R.drawable.cbg19, R.drawable.cbg20, R.drawable.cbg21,
			R.drawable.cbg22, R.drawable.cbg23, R.drawable.cbg24,
			R.drawable.cbg25, R.drawable.cbg26, R.drawable.cbg27,
			R.drawable.cbg28, R.drawable.cbg29 };

	/**
	 * Holds the same entries in the same order as mImageIds, so position 0 is tile_3 and position
	 * 29 is cbg0 in both arrays.
	 */
	public static Integer[] rawImageIds = { R.drawable.tile_3,R.drawable.tile_2, R.drawable.tile_1,
		R.drawable.tile_4,
		R.drawable.tile_5, R.drawable.tile_6, R.drawable.tile_7,
		R.drawable.tile_8, R.drawable.tile_9, R.drawable.tile_10,
		R.drawable.tile_11, R.drawable.tile_12, R.drawable.tile_13,
		R.drawable.tile_14, R.drawable.tile_15, R.drawable.tile_16,
		R.drawable.tile_17, R.drawable.tile_18, R.drawable.tile_20,
		R.drawable.tile_21, R.drawable.tile_22, R.drawable.tile31,
		R.drawable.tile32, R.drawable.tile33, R.drawable.tile34,
		R.drawable.tile_40, R.drawable.tile_41, R.drawable.tile_42,
		R.drawable.tile_43,
		
		R.drawable.cbg0, R.drawable.cbg1, R.drawable.cbg3,
		R.drawable.cbg4, R.drawable.cbg5, R.drawable.cbg6,
		R.drawable.cbg7, R.drawable.cbg8, R.drawable.cbg9,
		R.drawable.cbg10, R.drawable.cbg11, R.drawable.cbg12,
		R.drawable.cbg13, R.drawable.cbg14, R.drawable.cbg15,
		R.drawable.cbg16, R.drawable.cbg17, R.drawable.cbg18,
		R.drawable.cbg19, R.drawable.cbg20, R.drawable.cbg21,
		R.drawable.cbg22, R.drawable.cbg23, R.drawable.cbg24,
		R.drawable.cbg25, R.drawable.cbg26, R.drawable.cbg27,
		R.drawable.cbg28, R.drawable.cbg29
	};

}
