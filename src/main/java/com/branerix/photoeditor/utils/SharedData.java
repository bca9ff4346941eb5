/*
 * Static store for the photo, sticker bitmap and saved path handed between screens, together with
 * one-line getters that read fields of TemplateInfo, TemplateItem and PipItem. Each getter returns
 * the field its body reads, whatever its name: getMagazineThumb gives the mask URL, getMagazineUrl
 * the thumbnail URL and getPipTitle the item id. The offset, rotation and zoom fields belong to
 * instances, not to the shared state.
 */
package com.branerix.photoeditor.utils;

import android.graphics.Bitmap;

import com.branerix.photoeditor.magzine_module.template.TemplateInfo;
import com.branerix.photoeditor.magzine_module.template.TemplateItem;
import com.branerix.photoeditor.pip_module.catalog.PipItem;

public class SharedData {
    /**
     * Static, so values stay for the life of the process until replaced; each is null until its
     * setter runs.
     */
    public static Bitmap photoBitmap = null;
    public static String savedPath = null;
    public static Bitmap stickerBitmap = null;
    public static Bitmap getStickerBitmap() {
        return stickerBitmap;
    }
    public static String getSavedPath() {
        return savedPath;
    }
    public static Bitmap getPhotoBitmap() {
        return photoBitmap;
    }
    public static String getMagazineTitle(TemplateInfo templateInfo) {
        return templateInfo.getName();
    }
    public static String getMagazineThumb(TemplateInfo templateInfo) {
        return templateInfo.getMaskUrl();
    }
    public static String getMagazineUrl(TemplateInfo templateInfo) {
        return templateInfo.getThumbnailUrl();
    }
    public static String getMagazineCategoryTitle(TemplateItem templateItem) {
        return templateItem.getThumbUrl();
    }
    public static String getMagazineId(TemplateInfo templateInfo) {
        return templateInfo.getPreviewUrl();
    }
    public static String getPipTitle(PipItem pipItem) {
        return pipItem.getId();
    }
    public static String getPipThumb(PipItem pipItem) {
        return pipItem.getLabel();
    }
    public static String getPipUrl(PipItem pipItem) {
        return pipItem.getThumbUrl();
    }
    public static String getMagazineCategoryLabel(TemplateItem templateItem) {
        return templateItem.getThumbUrl();
    }
    public static String getPipId(PipItem pipItem) {
        return pipItem.getCoordinate();
    }
    public static String getMagazineCategoryId(TemplateItem templateItem) {
        return templateItem.getImageId();
    }
    /**
     * Instance fields, unlike the rest of the class, so they are reached only through a SharedData
     * object.
     */
    public float offsetX;
    public float offsetY;
    public float rotation;
    public static void setStickerBitmap(Bitmap stickerBitmap) {
        SharedData.stickerBitmap = stickerBitmap;
    }
    public static void setSavedPath(String savedPath) {
        SharedData.savedPath = savedPath;
    }
    public static void setPhotoBitmap(Bitmap photoBitmap) {
        SharedData.photoBitmap = photoBitmap;
    }
    public float zoom;
}
