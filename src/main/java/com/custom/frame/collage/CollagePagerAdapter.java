/*
 * Supplies a ViewPager with seven collage tabs, one for each picture count from 2 to 8. Each tab
 * is a Photo_CollageFragment built from that count's poster id array. All fragments are created
 * once in the constructor and returned by index, so titles and fragments must stay in the same
 * order and have the same length.
 */
package com.custom.frame.collage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branerix.photoeditor.collage.collagenew.CollageTemplates;

public class CollagePagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"2 Pics", "3 Pics", "4 Pics", "5 Pics", "6 Pics", "7 Pics", "8 Pics"};
    private final Fragment[] fragments;

    public CollagePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        // Index i holds the fragment for i + 2 pictures and matches titles[i]. For example,
        // position 2 is the "4 Pics" tab, built with fourPosterIds.
        fragments = new Fragment[] {
                createFragment(CollageTemplates.twoPosterIds, 2),
                createFragment(CollageTemplates.threePosterIds, 3),
                createFragment(CollageTemplates.fourPosterIds, 4),
                createFragment(CollageTemplates.fivePosterIds, 5),
                createFragment(CollageTemplates.sixPosterIds, 6),
                createFragment(CollageTemplates.sevenPosterIds, 7),
                createFragment(CollageTemplates.eightPosterIds, 8)
        };
    }

    private Photo_CollageFragment createFragment(int[] frameIds, int picCount) {
        return new Photo_CollageFragment(frameIds, picCount);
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
