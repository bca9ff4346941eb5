/*
 * Holds two public static fields and no logic; any code may read or overwrite them directly.
 */
package com.branerix.photoeditor.splasheffects_module;

/**
 * State shared by the splash screen and its shape toolbar: the running screen, and whether its
 * tools were last enabled by picking a shape.
 */
public class SplashState {
    public static SplashEffectActivity activity;
    public static boolean enabled;
}
