/*
 * Pager adapter that serves pages straight from the fragment list the caller passes in. It keeps
 * that list's reference, so getCount and getItem reflect whatever the list holds when they are
 * called.
 */
package com.daldarix.playerapp.views.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MissionPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> missionPagerFragments;

    public MissionPagerAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        missionPagerFragments = fragments;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        return missionPagerFragments.get(position);
    }

    @Override public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // rebuild all pages from the list.
        return POSITION_NONE;
    }

    @Override public int getCount() {
        return missionPagerFragments.size();
    }
}
