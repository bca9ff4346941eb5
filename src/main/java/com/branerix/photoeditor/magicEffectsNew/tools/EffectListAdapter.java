/*
 * BaseAdapter for the effect strip: one white, centred TextView per entry of names. A position's
 * label comes from names, and the id is the position itself.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The in-screen list of magic effects. Every effect screen maps a position to its fragment in
 * this order: 0 colour tone, 1 pixelate, 2 perspective, 3 glitch, 4 mirror, 5 light painting,
 * 6 fireworks.
 */
public class EffectListAdapter extends BaseAdapter {

    /**
     * The order must stay in step with the position-to-fragment mapping on the effect screens.
     * Moving or inserting a name here changes which fragment each label opens.
     */
    static final String[] names = new String[]{
            "Colour Tone", "Pixelate", "Perspective", "Glitch", "Mirror", "Light Painting",
            "Fireworks"};

    Context context;

    public EffectListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies an effect only as long as names keeps this
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) convertView;
        // Padding, gravity, colour and size are set only when a view is first created; a reused
        // view just gets new text.
        if (item == null) {
            item = new TextView(context);
            // 12 dp of side padding converted to pixels, for example 24 px at density 2.0.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            item.setPadding(pad, 0, pad, 0);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        item.setText(names[position]);
        return item;
    }
}
