/*
 * Supplies the home screen's pager with a task, update or redeem fragment for tab 0, 1 or 2, and
 * reports the tab count given at construction.
 */
package com.daldarix.playerapp.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.daldarix.playerapp.fragments.RedeemFragment;
import com.daldarix.playerapp.fragments.TaskFragment;
import com.daldarix.playerapp.fragments.UpdateFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned unchanged as the page count.
     */
    int mNumOfTabs;

    public HomePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * Builds a new fragment on each call; a position other than 0, 1 or 2 yields null, so the
     * count passed in must not exceed three.
     */
    @Override public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                TaskFragment taskTab = new TaskFragment();
                fragment = taskTab;
                break;
            case 1:
                UpdateFragment updateTab = new UpdateFragment();
                fragment = updateTab;
                break;

            case 2:
                RedeemFragment redeemTab = new RedeemFragment();
                fragment = redeemTab;
                break;
        }
        return fragment;
    }

    @Override public int getCount() {
        return mNumOfTabs;
    }
}
