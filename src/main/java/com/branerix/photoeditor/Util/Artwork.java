/*
 * A plain mutable holder for the four file paths of one saved artwork: the original, the canvas,
 * the original with border and the foreground image. Every path is null until its setter is
 * called.
 */
package com.branerix.photoeditor.Util;

/**
 * One saved artwork: the paths of its original, canvas, original-with-border and foreground images.
 */
public class Artwork {
    private String originalImagePath;
    private String canvasImagePath;
    private String originalWithBorderImagePath;
    private String foregroundImagePath;

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public String getCanvasImagePath() {
        return canvasImagePath;
    }

    public void setCanvasImagePath(String canvasImagePath) {
        this.canvasImagePath = canvasImagePath;
    }

    public void setOriginalWithBorderImagePath(String originalWithBorderImagePath) {
        this.originalWithBorderImagePath = originalWithBorderImagePath;
    }

    public String getForegroundImagePath() {
        return foregroundImagePath;
    }

    public void setForegroundImagePath(String foregroundImagePath) {
        this.foregroundImagePath = foregroundImagePath;
    }
}
