/*
 * Callback through which FrameAdapter reports a tapped position to its host.
 */
package com.branerix.photoeditor.frame_module.frame;

public interface OnFrameClickListener {
    void onFrameSelected(int position);
}
