package com.bramerel.basic.tools.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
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

    @SuppressLint("ClickableViewAccessibility")
    public SplashBar(Context context) {
        super(context);
        addButtons(STICKERS, null, index -> sticker = STICKERS[index]);
        size = addSeekBar("Size", 100, 30, false);
        addButtons(new String[]{"Undo"}, null, index -> {
            if (!placed.isEmpty()) {
                placed.remove(placed.size() - 1);
                refresh();
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                PointF point = toImagePoint(event.getX(), event.getY());
                if (point != null) {
                    // 5% .. 45% of the shorter side
                    placed.add(new PlacedText(sticker, Color.BLACK, point.x, point.y,
                            0.05f + size.getProgress() / 250f, false));
                    refresh();
                }
            }
            return true;
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        Canvas canvas = new Canvas(out);
        for (PlacedText item : placed) {
            item.draw(canvas);
        }
        return out;
    }
}
