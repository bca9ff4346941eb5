/*
 * A process-wide singleton that carries data between screens in memory. A caller sets the fields
 * and then starts the next screen, which reads them through getInstance. The values stay until
 * they are overwritten, so a screen sees whatever the last caller stored.
 */
package com.branerix.photoeditor.Util;

import com.branerix.photoeditor.model.ImageDetailItem;

import java.util.ArrayList;

/**
 * Hands a list of images, the tapped position, and a list's url, tag and title from one screen to the next.
 */
public class ImageData {

    private static ImageData instance;

    private String Url;
    private String Tag;
    private String Title;
    private ArrayList<ImageDetailItem> arrayList;
    /**
     * The tapped image's index in arrayList. Nothing here checks that it is in range.
     */
    private int postion;

    /**
     * synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized ImageData getInstance() {
        if (instance == null) {
            instance = new ImageData();
        }
        return instance;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<ImageDetailItem> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ImageDetailItem> arrayList) {
        this.arrayList = arrayList;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
