/*
 * Callback for a tapped sticker row: the tapped view and its adapter position.
 */
package com.branerix.photoeditor.draw.sticker.listener;

import android.view.View;

public interface StickerClickListener {
    public void onItemClick(View view, int position);
}
