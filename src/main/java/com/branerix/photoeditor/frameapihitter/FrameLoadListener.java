/*
 * Callback that a loader invokes once categories are available; FrameAPIcaller implements it to
 * refresh its tabs.
 */
package com.branerix.photoeditor.frameapihitter;

public interface FrameLoadListener
{

    /**
     * Called when data is loaded
     */
    public void onLoaded();
}
