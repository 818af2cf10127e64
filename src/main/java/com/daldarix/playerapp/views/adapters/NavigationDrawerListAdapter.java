/*
 * Lists two fixed drawer entries. On a tap, it closes the drawer if the host is a HomeActivity,
 * logs the tap, and then either opens the profile screen or shows the support FAQs through
 * Hotline. The row index from getView reaches the touch listener, whose switch picks the action.
 * Menu labels and cases are therefore matched by position.
 */
package com.daldarix.playerapp.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.freshdesk.hotline.Hotline;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.activities.ProfileActivity;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventTap;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;

public class NavigationDrawerListAdapter extends BaseAdapter {

    /**
     * Order matters: index 0 triggers the profile case and index 1 the support case, so reordering
     * the labels means changing the switch too.
     */
    String[] navigationMenus = {"Profile", "Support"};
    Context context;
    /**
     * This inflater belongs to this instance and is set by the constructor.
     */
    private LayoutInflater inflater = null;

    public NavigationDrawerListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override public int getCount() {
        return navigationMenus.length;
    }

    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        NavigationDrawerDataHolder navigationDrawerDataHolder = new NavigationDrawerDataHolder();
        // Each call inflates its own row and does not use the view passed in, so nothing from an
        // earlier row carries over.
        View drawerListView = inflater.inflate(R.layout.row_navigation_view, null, false);
        navigationDrawerDataHolder.tvMenuOption = (SpaceBoldTextView) drawerListView.findViewById(R.id.tvMenuOption);
        navigationDrawerDataHolder.llRowNavigation = (LinearLayout) drawerListView.findViewById(R.id.llRowNavigation);

        navigationDrawerDataHolder.tvMenuOption.setText(navigationMenus[position]);

        navigationDrawerDataHolder.llRowNavigation.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The drawer is closed before the screen changes; with any other host it stays
                    // as it is.
                    if(context instanceof HomeActivity) {
                        HomeActivity homeActivity = (HomeActivity) context;
                        homeActivity.closeDrawer();
                    }

                    switch (position) {

                        case 0:

                            EventTap.Builder.getBuild()
                                    .setButtonTapped("ProfileButton")
                                    .setPresentScreen("hmbg_menu_screen")
                                    .setNextScreen("profile_screen")
                                    .push();

                            Intent launchProfileActivityIntent = new Intent(context, ProfileActivity.class);
                            // A new-task flag is needed to start an activity from a context that
                            // may not be an activity. Clear-top closes any screens above an
                            // existing profile screen in that task.
                            launchProfileActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchProfileActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(launchProfileActivityIntent);
                            break;

                        case 1:

                            EventTap.Builder.getBuild()
                                    .setButtonTapped("SupportButton")
                                    .setPresentScreen("hmbg_menu_screen")
                                    .setNextScreen("support_screen")
                                    .push();

                            // Support logs both the tap and a landed-on event for the support
                            // screen before the FAQs open.
                            EventLandedOn.Builder.getBuild()
                                    .setPageName("support_screen")
                                    .push();

                            Hotline.showFAQs(context.getApplicationContext());
                            break;
                    }
                }
                // Returning true consumes each touch, so the row's own touch handling, such as
                // click detection, does not run.
                return true;
            }
        });

        return drawerListView;
    }

    private class NavigationDrawerDataHolder {
        SpaceBoldTextView tvMenuOption;
        LinearLayout llRowNavigation;
    }
}
