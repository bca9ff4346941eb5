package com.etsy.android.grid;

/**
 * Attribute ids for the grid's XML attributes.
 */
public final class d_2 {
	/**
	 * Kept in ascending order, since obtainStyledAttributes expects a sorted array.
	 */
	public static final int[] a = { 2130968829, 2130968830, 2130968831, 2130969076, 2130969077, 2130969078,
			2130969079, 2130969157 };
}
