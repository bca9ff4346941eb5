package com.custom.frame.collage;

/**
 * Implemented by Photo_CollageFragment. position indexes into frameIds.
 */
public interface FrameSelectListener {
    /**
     * 选择框架监听
     * @param position 位置
     * @param frameIds 框架资源
     * @param selectedValue 选择值
     */
    void onFrameSelected(int position, int[] frameIds, int selectedValue);
}
