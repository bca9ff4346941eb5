/*
 * Declares thirteen named effect kinds as plain constants, with no fields or methods.
 */
package com.branerix.photoeditor;

public enum EffectType {
    STICKER,
    FRAME,
    COLLAGE,
    EDIT,
    MAGAZINE,
    PIP,
    INSTASQUARE,
    MAGICEFX,
    SPLASH,
    CREATIVE,
    SMOOTHER,
    AI_ENHANCE,
    AI_COLORIZER

}
