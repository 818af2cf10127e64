/*
 * Keeps a TabLayout in step with page swipes through the parent listener. On each page selection
 * it recolors three tab labels found through HomeActivity.homeContext: the selected position's
 * label turns white and the other two take color_seen_tab. Positions 0, 1 and 2 map to the tasks,
 * update and redeem labels, and any other position leaves the colors as they are.
 * HomeActivity.currentHomePage is read as a guard and then overwritten with the new position.
 */
package com.daldarix.playerapp.utils;

import android.graphics.Color;
import android.support.design.widget.TabLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;

public class HomeTabPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    public HomeTabPageChangeListener(TabLayout tabLayout) {
        super(tabLayout);
    }

    /**
     * The scroll callbacks only delegate, so the tab indicator still follows the swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Looked up on every selection; the tasks and redeem labels are used without a null check,
        // so they must exist in the current layout, while the update label may be absent.
        SpaceBoldTextView tvTabTasksNormal = (SpaceBoldTextView) HomeActivity.homeContext.findViewById(R.id.tvTabTasksNormal);
        SpaceBoldTextView tvTabUpdateNormal = (SpaceBoldTextView) HomeActivity.homeContext.findViewById(R.id.tvTabUpdateNormal);
        SpaceBoldTextView tvTabRedeemNormal = (SpaceBoldTextView) HomeActivity.homeContext.findViewById(R.id.tvTabRedeemNormal);

        // While currentHomePage is -1 the colors stay unchanged; because it is set to the position
        // below, the next selection recolors normally.
        if (HomeActivity.currentHomePage != -1) {
            switch (position) {
                case 0:
                    tvTabTasksNormal.setTextColor(Color.WHITE);
                    if (tvTabUpdateNormal != null) {
                        tvTabUpdateNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    }
                    tvTabRedeemNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    break;
                case 1:
                    tvTabTasksNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    if (tvTabUpdateNormal != null) {
                        tvTabUpdateNormal.setTextColor(Color.WHITE);
                    }
                    tvTabRedeemNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    break;
                case 2:
                    tvTabTasksNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    if (tvTabUpdateNormal != null) {
                        tvTabUpdateNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
                    }
                    tvTabRedeemNormal.setTextColor(Color.WHITE);
                    break;
            }
        }

        HomeActivity.currentHomePage = position;
    }
}
