/*
 * Builds the magazine template list, with database rows from MAGDatabaseHelper.getPIPThumnails()
 * first, followed by six built-in drawable templates.
 */
package com.branerix.photoeditor.magzine_module.template;

import android.app.Activity;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.magzine_module.database.MAGDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateLoader {

    /**
     * The four static arrays are parallel: index i of each belongs to the same template. The loop
     * sizes itself by imageResIds.length, so all four arrays must keep the same length and order.
     */
    public static int[] maskResIds = {R.drawable.m4_mask, R.drawable.m11_mask,
            R.drawable.m13_mask, R.drawable.m14_mask, R.drawable.m18_mask, R.drawable.m20_mask};

    public static int[] imageResIds = {R.drawable.m4, R.drawable.m11, R.drawable.m13, R.drawable.m14, R.drawable.m18, R.drawable.m20};

    public static int[] thumbResIds = {R.drawable.m4_t, R.drawable.m11_t, R.drawable.m13_t, R.drawable.m14_t, R.drawable.m18_t, R.drawable.m20_t};


    /**
     * Each entry is four colon-separated integers, copied as they are into
     * TemplateItem.coordinates.
     */
    public static String[] coordinateStrings = {"219:352:637:880", "25:503:425:865", "81:484:530:791",
            "162:393:603:834", "30:95:441:719", "190:376:429:956"};

    ArrayList<HashMap<String, String>> savedItems;
    MAGDatabaseHelper templateDatabase;

    /**
     * Opens a new database helper on every call and returns a fresh list. For example, with two
     * saved rows the result holds eight items: the rows at indices 0 and 1, and the built-in
     * templates at 2 to 7.
     */
    public ArrayList<TemplateItem> loadTemplates(Activity activity){
        ArrayList<TemplateItem> result = new ArrayList<>();
        templateDatabase=new MAGDatabaseHelper(activity);
        savedItems = new ArrayList<>();
        savedItems=templateDatabase.getPIPThumnails();
        if(savedItems.size()>0 || savedItems!=null) {
            for (int i = 0; i < savedItems.size(); i++) {
                TemplateItem item = new TemplateItem();
                // The keys ImageId, thumburl and cordinate must match those in the helper's maps
                // exactly; HashMap.get returns null for a missing key, so that field stays null.
                item.setImageId(savedItems.get(i).get("ImageId"));
                item.setThumbUrl(savedItems.get(i).get("thumburl"));
                item.coordinates = savedItems.get(i).get("cordinate");

                result.add(item);
            }
        }

        // old template with drawable
        for (int i = 0; i < imageResIds.length; i++) {
            TemplateItem item = new TemplateItem();
            item.thumbResId = thumbResIds[i];
            item.imageResId = imageResIds[i];
            item.maskResId = maskResIds[i];
            item.coordinates = coordinateStrings[i];

            result.add(item);
        }
        return result;
    }
}
