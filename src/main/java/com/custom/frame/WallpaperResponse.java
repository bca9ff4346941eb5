/*
 * Gson model for a response whose "Wallpaper" array becomes a list of Wallpaper entries. Each
 * entry has a thumbnail address plus premium and resource fields that are set locally and read by
 * BackgroundAdapter.
 */
package com.custom.frame;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpaperResponse {

    @SerializedName("Wallpaper")
    @Expose
    private List<Wallpaper> wallpapers = null;

    /**
     * Wallpaper is an inner, non-static class, so a new one needs an enclosing WallpaperResponse,
     * and this method supplies the current object.
     */
    public Wallpaper createWallpaper() {
        return new Wallpaper();
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(List<Wallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public class Wallpaper {

        @SerializedName("Thumb")
        @Expose
        private String thumb;
        private boolean premium;
        private int resId;
        private int previewResId;

        public int getPreviewResId() {
            return previewResId;
        }

        public int getResId() {
            return resId;
        }

        public String getThumb() {
            return thumb;
        }

        public boolean isPremium() {
            return premium;
        }

        public void setPremium(boolean premium) {
            this.premium = premium;
        }

        public void setPreviewResId(int previewResId) {
            this.previewResId = previewResId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
