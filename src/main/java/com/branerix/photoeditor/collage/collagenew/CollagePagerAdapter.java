/*
 * Backs a ViewPager with seven collage pages, for two through eight photos. Each page is a
 * CollagePicFragment built with that count's template id array. Titles and fragments are parallel
 * arrays, so position n gets titles[n] and fragments[n].
 */
package com.branerix.photoeditor.collage.collagenew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CollagePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = new String[]{
            "2 Pics",
            "3 Pics",
            "4 Pics",
            "5 Pics",
            "6 Pics",
            "7 Pics",
            "8 Pics"
    };
    public CollagePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * These fragments are created once, when the adapter is constructed, because field
     * initializers run right after super() returns. getItem then hands back the same instance for
     * a position on every call.
     */
    private final Fragment[] fragments = new Fragment[]{
            createPage(CollageTemplates.twoTemplateIds, 2),
            createPage(CollageTemplates.threeTemplateIds, 3),
            createPage(CollageTemplates.fourTemplateIds, 4),
            createPage(CollageTemplates.fiveTemplateIds, 5),
            createPage(CollageTemplates.sixFrameAltIds, 6),
            createPage(CollageTemplates.sevenFrameAltIds, 7),
            createPage(CollageTemplates.eightFrameAltIds, 8)
    };

    private CollagePicFragment createPage(int[] ids, int type) {
        return new CollagePicFragment(ids, type);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
