/*
 * Sets up the home screen: it inflates the drawer layout, publishes the drawer in a static field,
 * fills the shared list of online frame groups once per process, and puts HomeFragment into
 * content_frame on a fresh start. frameGroups is static and filled in place, so
 * FrameApiCatActivity reads the same list without another request.
 */
package com.branerix.photoeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branerix.photoeditor.frame_module.frame.e.FrameGroupsLoader;
import com.branerix.photoeditor.frame_module.frame.f.FrameItem;

import java.util.ArrayList;

/**
 * The home screen: a drawer layout hosting HomeFragment. An image shared into the app (ACTION_SEND) arrives in this
 * activity's intent, which HomeFragment reads.
 */
public class MainActivityFragment extends AppCompatActivity {
    /**
     * Assigned on every onCreate, so it points at the drawer of the most recently created
     * instance.
     */
    public static DrawerLayout drawer;
    /** The online frame groups that FrameApiCatActivity shows, loaded once from the frames API. */
    public static ArrayList<ArrayList<FrameItem>> frameGroups = new ArrayList<>();

    private EffectType effectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        drawer = findViewById(R.id.drawer_layout);
        // The list outlives the activity, so a re-created activity skips the load when the groups
        // are already there.
        if (frameGroups.isEmpty()) {
            FrameGroupsLoader.load(frameGroups);
        }
        // After a re-creation the fragment manager restores HomeFragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, HomeFragment.newInstance(0))
                    .commit();
        }
    }

    public void setEffectType(EffectType effectType) {
        this.effectType = effectType;
    }
}
