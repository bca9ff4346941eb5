/*
 * Holds four fixed int arrays of attribute ids. viewAttrs and viewAltAttrs share their first three
 * entries and differ only in the last.
 */
package com.branerix.photoeditor;

/**
 * Styleable attribute id arrays.
 */

public final class StyleableAttrs {
    /**
     * Entries are in ascending numeric order, as are those of viewAttrs and viewAltAttrs.
     */
    public static final int[] allAttrs = {
                                    0x7f040029, 0x7f04002a, 0x7f04002b,
                                    0x7f04015b, 0x7f040188, 0x7f04021b,
                                    0x7f040246, 0x7f0403ab
                                };

    public static final int[] borderAttr = {
                                    0x7f04003a
					};
    public static final int[] viewAttrs = {
                                0x010100e0, 0x01010129, 0x010103a5,
                                0x7f04014d
                            };

    public static final int[] viewAltAttrs = {
                               0x010100e0, 0x01010129, 0x010103a5,
                               0x7f04014e
                            };
}
