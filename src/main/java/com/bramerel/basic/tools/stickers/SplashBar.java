/*
 * Places emoji stickers where the picture is tapped. Each tap appends a PlacedText to a list that
 * the Undo button shares. render() draws the whole list onto the source, so every sticker is
 * redrawn from scratch each time.
 */
package com.bramerel.basic.tools.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.bramerel.basic.tools.PlacedText;
import com.bramerel.basic.tools.ToolView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers: pick an emoji sticker and tap the picture to place it, at the chosen size; Undo takes
 * the last one off.
 */
public class SplashBar extends ToolView {
    private static final String[] STICKERS = {
            "\uD83D\uDE00", "\uD83D\uDE0E", "\u2764\uFE0F", "\u2B50", "\uD83D\uDD25", "\uD83D\uDC51",
            "\uD83C\uDF89", "\uD83C\uDF38", "\uD83D\uDC4D", "\uD83D\uDE02", "\uD83D\uDE0D", "\u2600\uFE0F"
    };

    private final List<PlacedText> placed = new ArrayList<>();
    private final SeekBar size;
    private String sticker = STICKERS[0];

    public SplashBar(Context context) {
        super(context);
        // Choosing a sticker does not refresh; it only sets what the next tap places.
        addButtons(STICKERS, null, index -> sticker = STICKERS[index]);
        // Progress 0..100 becomes 0.05 + p / 250 at tap time, so the default 30 gives 0.17 of the
        // shorter side. Stickers already placed keep their size.
        size = addSeekBar("Size", 100, 30, false);
        addUndoButton(placed);
        onImageTap(point -> {
            // 5% .. 45% of the shorter side
            placed.add(new PlacedText(sticker, Color.BLACK, point.x, point.y,
                    0.05f + size.getProgress() / 250f, false));
            refresh();
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        return PlacedText.drawOn(src, placed);
    }
}
