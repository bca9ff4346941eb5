/*
 * Draws up to two captions on a copy of the picture, one near the top and one near the bottom.
 * Each field calls refresh() on every edit, and render() reads both fields' current text, so the
 * picture follows the typing. A blank field draws nothing.
 */
package com.bramerel.basic.tools.meme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

import java.util.Locale;

/**
 * Meme: top and bottom captions in bold white capitals with a black outline, shrunk to fit.
 */
public class MemeView extends ToolView {
    private final EditText topText;
    private final EditText bottomText;

    public MemeView(Context context) {
        super(context);
        topText = addField("Top text");
        bottomText = addField("Bottom text");
    }

    private EditText addField(String hint) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setSingleLine(true);
        field.setTextColor(Color.WHITE);
        field.setHintTextColor(Color.GRAY);
        // Only afterTextChanged acts, so refresh runs once for each change to the text.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });
        controls.addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        Canvas canvas = new Canvas(out);
        drawCaption(canvas, topText.getText().toString(), true);
        drawCaption(canvas, bottomText.getText().toString(), false);
        return out;
    }

    private void drawCaption(Canvas canvas, String caption, boolean top) {
        // Captions that are blank after trimming are skipped. Uppercasing follows the device's
        // locale.
        String text = caption.trim().toUpperCase(Locale.getDefault());
        if (text.isEmpty()) {
            return;
        }
        int w = canvas.getWidth(), h = canvas.getHeight();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        fill.setTextAlign(Paint.Align.CENTER);
        fill.setColor(Color.WHITE);
        // The starting size is a ninth of the picture's height. If the text is wider than 94% of
        // the width, the size is scaled down in proportion. For example, h = 900 gives 100 px, and
        // a caption measuring 1200 px on a 1000 px wide picture shrinks to 100 × 940 / 1200 ≈ 78
        // px.
        float size = h / 9f;
        fill.setTextSize(size);
        float textWidth = fill.measureText(text);
        if (textWidth > w * 0.94f) {
            size = size * w * 0.94f / textWidth;
            fill.setTextSize(size);
        }
        // The outline copies the fill's typeface, size and alignment, so the two draws line up
        // exactly.
        Paint outline = new Paint(fill);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(Math.max(1f, size / 12f));
        outline.setColor(Color.BLACK);
        float margin = h * 0.03f;
        // ascent() is negative, so subtracting it puts the top of the letters 3% of the height
        // below the top edge. For the bottom caption, the descenders end 3% above the bottom edge.
        float y = top ? margin - fill.ascent() : h - margin - fill.descent();
        // The outline is drawn first so the white fill covers the inner half of the stroke.
        canvas.drawText(text, w / 2f, y, outline);
        canvas.drawText(text, w / 2f, y, fill);
    }
}
