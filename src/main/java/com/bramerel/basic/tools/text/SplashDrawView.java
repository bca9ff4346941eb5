/*
 * Places typed text where the picture is tapped. A tap with non-blank text appends a PlacedText to
 * a list shared with the Undo button; it holds the text, the current colour and a size from the
 * bar. render() redraws the whole list on the source each time, so earlier pieces keep the colour
 * and size they had when placed.
 */
package com.bramerel.basic.tools.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import com.bramerel.basic.tools.PlacedText;
import com.bramerel.basic.tools.ToolView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text: type a text, pick colour and size, and tap the picture to place it (outlined so it reads
 * on any background); Undo takes the last one off.
 */
public class SplashDrawView extends ToolView {
    private static final String[] COLOR_NAMES = {"White", "Black", "Red", "Yellow", "Green", "Blue", "Pink"};
    /**
     * Names and colours are matched by index and must stay the same length.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFFEC407A};

    private final List<PlacedText> placed = new ArrayList<>();
    private final EditText input;
    private final SeekBar size;
    private int color = COLORS[0];

    public SplashDrawView(Context context) {
        super(context);
        input = new EditText(context);
        input.setHint("Type, then tap the picture");
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.GRAY);
        input.setSingleLine(true);
        controls.addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Colour changes do not refresh; they only affect text placed afterwards.
        addButtons(COLOR_NAMES, COLORS, index -> color = COLORS[index]);
        // At tap time the size becomes 0.03 + p / 500, so the default 25 gives 0.08 of the shorter
        // side.
        size = addSeekBar("Size", 100, 25, false);
        addUndoButton(placed);
        onImageTap(point -> {
            String text = input.getText().toString().trim();
            // A blank field makes the tap do nothing, so no empty entries reach the list or the
            // Undo button.
            if (!text.isEmpty()) {
                // 3% .. 23% of the shorter side
                placed.add(new PlacedText(text, color, point.x, point.y, 0.03f + size.getProgress() / 500f, true));
                refresh();
            }
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        return PlacedText.drawOn(src, placed);
    }
}
