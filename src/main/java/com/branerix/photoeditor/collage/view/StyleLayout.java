/*
 * Shows the styles available for one collage group as a horizontal list of drawables. Each group
 * number maps to a fixed array of raw resource ids; setupUI picks the array, and loadStyles loads
 * each id as a Drawable, wraps the list in a new adapter and installs it on the list view. On
 * construction the group comes from the static Collage_MainActivity.styleGroup. setupUI can be
 * called again later to switch groups, and each call replaces the previous list and adapter.
 */
package com.branerix.photoeditor.collage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.collage.Collage_MainActivity;
import com.branerix.photoeditor.collage.adapter.DrawableListAdapter;
import com.branerix.photoeditor.utils.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class StyleLayout extends FrameLayout {

    /**
     * The six group 2 styles in display order; each entry is loaded through Resources.getDrawable,
     * so every raw file must be decodable as a drawable.
     */
    int[] group2Resources = {R.raw.g2_1,
            R.raw.g2_2,
            R.raw.g2_3,
            R.raw.g2_4,
            R.raw.g2_5,
            R.raw.g2_6};
    /**
     * The 17 group 3 styles; the list position follows this array order, which is not sorted by
     * name.
     */
    int[] group3Resources = {R.raw.g3_4,
            R.raw.g3_4x,
            R.raw.g3_4y,
            R.raw.g3_4z,
            R.raw.g3_5,
            R.raw.g3_5x,
            R.raw.g3_5y,
            R.raw.g3_6,
            R.raw.g3_6x,
            R.raw.g3_6y,
            R.raw.g3_6z,
            R.raw.g3_1,
            R.raw.g3_2,
            R.raw.g3_3,
            R.raw.g3_3x,
            R.raw.g3_3y,
            R.raw.g3_3z};
    /**
     * The 16 group 4 styles in display order; the trailing comma is allowed in a Java array
     * initializer and adds no entry.
     */
    int[] group4Resources = {R.raw.g4_1,
            R.raw.g4_2,
            R.raw.g4_2x,
            R.raw.g4_2y,
            R.raw.g4_2z,
            R.raw.g4_3,
            R.raw.g4_3x,
            R.raw.g4_4,
            R.raw.g4_4x,
            R.raw.g4_4y,
            R.raw.g4_5,
            R.raw.g4_7,
            R.raw.g4_7x,
            R.raw.g4_8,
            R.raw.g4_9,
            R.raw.g4_10,
    };
    /**
     * The 15 group 5 styles in display order.
     */
    int[] group5Resources = {
            R.raw.g5_2,
            R.raw.g5_2x,
            R.raw.g5_4,
            R.raw.g5_5,
            R.raw.g5_6,
            R.raw.g5_7,
            R.raw.g5_7x,
            R.raw.g5_8,
            R.raw.g5_9,
            R.raw.g5_9x,
            R.raw.g5_10,
            R.raw.g5_10x,
            R.raw.g5_11x,
            R.raw.g5_12,
            R.raw.g5_13
    };

    private HorizontalListView styleListView;
    private List<Drawable> drawables;
    private DrawableListAdapter adapter;

    public StyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.style_layout, this, true);

        styleListView = (HorizontalListView) findViewById(R.id.styleListView);

        // Only inside Collage_MainActivity is a group loaded here; in any other context the list
        // has no adapter until setupUI is called.
        if (context instanceof Collage_MainActivity) {
            setupUI(Collage_MainActivity.styleGroup);
        }
    }

    private void loadStyles(int[] groupResources) {
        // A fresh list on each call keeps the styles of a previously loaded group from being
        // appended to the new ones.
        drawables = new ArrayList<Drawable>();

        for (int i = 0; i < groupResources.length; i++) {
            // Every drawable in the group is loaded at once, for example all 17 for group 3,
            // before the adapter is built.
            drawables.add(getResources().getDrawable(groupResources[i]));
        }

        // A new adapter replaces the old one, so the list view shows only the group just loaded.
        adapter = new DrawableListAdapter(getContext(), drawables);
        styleListView.setAdapter(adapter);
    }

    public void setupUI(int groupNumber) {


        switch (groupNumber) {
            case 2:
                loadStyles(group2Resources);
                break;
            case 3:
                loadStyles(group3Resources);
                break;
            case 4:
                loadStyles(group4Resources);
                break;
            case 5:
                loadStyles(group5Resources);
                break;
            // Any group number other than 2 to 5, such as 1 or 6, loads nothing and leaves the
            // list currently shown unchanged.
            default:
                break;
        }
    }
}
