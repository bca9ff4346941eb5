/*
 * Builds the frame catalog: rows read from FrameDatabase come first, then the fourteen bundled
 * frames built from three parallel static arrays. Each call opens a new FrameDatabase, so the list
 * reflects the store at that moment. Bundled entries are appended after the saved ones, so their
 * positions in the result shift by the saved count.
 */
package com.branerix.photoeditor.frame_module.catalog;

import android.app.Activity;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.frameapihitter.FrameDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameLoader {
    /**
     * Thumbnail drawables; index i must line up with frameResIds and coordinateStrings at the same
     * index.
     */
    static int[] thumbResIds = new int[]{
            R.drawable.frame_1t,
            R.drawable.frame_2t,
            R.drawable.frame_3t,
            R.drawable.frame_4t,
            R.drawable.frame_5t,
            R.drawable.frame_6t,
            R.drawable.frame_7t,
            R.drawable.frame_8t,
            R.drawable.frame_9t,
            R.drawable.frame_10t,
            R.drawable.frame_11t,
            R.drawable.frame_12t,
            R.drawable.frame_13t,
            R.drawable.frame_14t};

    /**
     * Full-size drawables; the load loop runs to this array's length and reads the other two
     * arrays at the same index, so they must be at least as long.
     */
    static int[] frameResIds = new int[]{
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14
    };

    // Photo slot coordinates for each bundled frame; multiple slots are comma-separated
    public static String[] coordinateStrings = new String[]{
            "226:31:584:569",
            "438:119:785:629",
            "119:129:668:681",
            "16:18:396:470,427:151:768:564",
            "98:192:701:605",
            "259:12:765:466",
            "172:102:621:662",
            "107:171:706:629",
            "71:30:434:432,450:165:779:526",
            "18:317:530:789",
            "112:2:682:556",
            "305:46:767:502",
            "3:3:390:397,384:3:798:402,394:402:796:795",
            "16:471:366:773,399:358:786:690"
    };
    FrameDatabase frameStore;
    ArrayList<HashMap<String, String>> savedFrames;

    public ArrayList<FrameItem> loadFrames(Activity activity) {

        ArrayList<FrameItem> list = new ArrayList<>();

        frameStore = new FrameDatabase(activity);
        savedFrames = new ArrayList<>();
        // Each row is a string map keyed "ImageId", "thumburl" and "cordinate"; a missing key
        // gives null in the FrameItem.
        savedFrames = frameStore.getFrames();

        if (savedFrames.size() > 0 || savedFrames != null) {
            for (int i = 0; i < savedFrames.size(); i++) {
                // Database items keep thumbResId and fullResId at the int default of 0.
                FrameItem item = new FrameItem();
                item.setImageId(savedFrames.get(i).get("ImageId"));
                item.setThumbUrl(savedFrames.get(i).get("thumburl"));
                item.coordinates = savedFrames.get(i).get("cordinate");
                list.add(item);
            }

        }
        for (int i = 0; i < frameResIds.length; i++) {
            // Bundled items leave imageId null; each slot is four colon-separated numbers, so the
            // thirteenth entry, with two commas, holds three slots.
            FrameItem item = new FrameItem();
            item.thumbResId = thumbResIds[i];
            item.fullResId = frameResIds[i];
            item.coordinates = coordinateStrings[i];
            list.add(item);
        }
        return list;
    }
}
