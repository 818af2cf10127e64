/*
 * Supplies walkthrough pages to a ViewPager. The count passed to the constructor sets how many
 * pages there are, and each page is a WalkThroughFragment built with its position as its index.
 */
package com.daldarix.playerapp.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daldarix.playerapp.fragments.WalkThroughFragment;

public class WalkThroughPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public WalkThroughPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0, 1 and 2 produce a page; any other position returns null.
        switch (position) {
            case 0:
                WalkThroughFragment tab1 = WalkThroughFragment.newInstance(0);
                return tab1;
            case 1:
                WalkThroughFragment tab2 = WalkThroughFragment.newInstance(1);
                return tab2;
            case 2:
                WalkThroughFragment tab3 = WalkThroughFragment.newInstance(2);
                return tab3;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
