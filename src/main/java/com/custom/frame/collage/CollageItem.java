/*
 * Holds one collage entry: an image resource id fixed by the constructor and read back through
 * getResourceId, plus a label read through getLabel.
 */
package com.custom.frame.collage;

/**
 * 拼图元素
 */
public class CollageItem {
    private String label;
    private int resourceId;

    public CollageItem(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 获取标签
     * @return String类型
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 获取资源id
     * @return 资源id
     */
    public int getResourceId() {
        return this.resourceId;
    }
}
