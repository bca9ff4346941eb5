/*
 * Pairs a category id, stored as key, with its display name, stored as value; only these two
 * constructor arguments are kept.
 */
package com.branerix.photoeditor.frameapihitter;

public class KeyValue {
    public String value;
    public String key;

    public KeyValue(String id, String name,String bannerImage,String ThumbImage) {
        this.key = id;
        this.value = name;

    }

}
