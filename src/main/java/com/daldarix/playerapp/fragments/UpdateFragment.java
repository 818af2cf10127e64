/*
 * Shows the user's list of updates and keeps the badge on the home screen's second tab in step
 * with how many are unread. When the view is created it builds an UpdatesDataService with itself
 * as listener, shows a spinner and requests the updates. The response callback fills the ListView,
 * logs a landed-on event and redraws tab 1 with either a count badge or a seen-coloured label.
 * When the fragment becomes visible it shows a plain white label and reports the unread ids as
 * seen. When it is hidden after being seen, the label turns the seen colour, and the
 * seenNotifications flag links these paths.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.models.pojos.UpdateResultEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenResponseEntity;
import com.daldarix.playerapp.services.UpdatesDataService;
import com.daldarix.playerapp.views.adapters.UpdateListAdapter;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.List;

public class UpdateFragment extends Fragment implements UpdatesDataService.UpdatesDataServiceInterface,
        UpdatesDataService.UpdateNotificationDataServiceInterface {
    /**
     * Host context kept from onAttach; only the error toast uses it, while the tab code goes
     * through HomeActivity.homeContext.
     */
    private Context context;
    private UpdatesDataService updatesDataService;
    private UpdateResultEntity updateResultEntity;
    private ListView listViewUpdates;
    private UpdateListAdapter updateListAdapter;
    private SpaceTextView tvNoUpdates;
    private ProgressBar progressBarTasks;
    /**
     * Set once the tab has been shown to the user, and cleared when a fresh response has unread
     * entries, so hiding the fragment recolours the tab only after its badge has been dismissed.
     */
    private boolean seenNotifications = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_updates, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the request, since initalizeViews is where updatesDataService is
        // created; the spinner shown next is hidden by either service callback.
        initalizeViews(view);
        progressBarTasks.setVisibility(ProgressBar.VISIBLE);
        updatesDataService.getUserUpdates();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible: the badge gives way to a white plain label (count 0, not seen-and-hidden), and
        // every unread id is reported as seen.
        if (isVisibleToUser) {
            seenNotifications = true;
            TabLayout tabLayout = (TabLayout) HomeActivity.homeContext.findViewById(R.id.tab_layout);
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.setCustomView(null);
            tab.setCustomView(getCustomUpdateView(0, false));
            markSeenUpdates();
        } else if (seenNotifications) {
            TabLayout tabLayout = (TabLayout) HomeActivity.homeContext.findViewById(R.id.tab_layout);
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.setCustomView(null);
            tab.setCustomView(getCustomUpdateView(0, true));
        }
    }

    /**
     * Picks one of three tab views by priority: seenAndNotVisible wins over any count, then a
     * positive count gets the badge layout, otherwise a white plain label. For example (3, false)
     * gives a badge showing "3", (3, true) and (0, true) give the seen-coloured label, and (0,
     * false) gives the white one.
     */
    public View getCustomUpdateView(int numNotifications, boolean seenAndNotVisible) {
        LayoutInflater layoutInflater = (LayoutInflater) HomeActivity.homeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (seenAndNotVisible) {
            view = layoutInflater.inflate(R.layout.custom_update_tab_view_normal, null, false);
            SpaceBoldTextView tvTabUpdateNormal = (SpaceBoldTextView) view.findViewById(R.id.tvTabUpdateNormal);
            tvTabUpdateNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
        } else if (numNotifications > 0) {
            view = layoutInflater.inflate(R.layout.custom_update_tab_view, null, false);
            RelativeLayout rlNumNotification = (RelativeLayout) view.findViewById(R.id.rlNumNotification);
            TextView tvNumNotification = (TextView) view.findViewById(R.id.tvNumNotification);
            rlNumNotification.setVisibility(View.VISIBLE);
            // Appending an empty string turns the int into its decimal text, since setText(int)
            // would treat the number as a resource id.
            tvNumNotification.setText(numNotifications + "");
        } else {
            view = layoutInflater.inflate(R.layout.custom_update_tab_view_normal, null, false);
            SpaceBoldTextView tvTabUpdateNormal = (SpaceBoldTextView) view.findViewById(R.id.tvTabUpdateNormal);
            tvTabUpdateNormal.setTextColor(Color.WHITE);
        }
        return view;
    }

    /**
     * Creates the service with the application context and this fragment as its listener, and
     * takes the empty-list message from a remote config value; updateResultEntity starts as an
     * empty entity rather than null.
     */
    private void initalizeViews(View view) {
        listViewUpdates = (ListView) view.findViewById(R.id.listViewUpdates);
        updateResultEntity = new UpdateResultEntity();
        updatesDataService = new UpdatesDataService(HomeActivity.homeContext.getApplicationContext(), this);
        progressBarTasks = (ProgressBar) view.findViewById(R.id.progressBarUpdates);
        tvNoUpdates = (SpaceTextView) view.findViewById(R.id.tvNoUpdates);
        String string_no_updates = FirebaseRemoteConfigManager.getValue("updates_list_empty_message");
        tvNoUpdates.setText(string_no_updates);
    }

    @Override
    public void onUpdatesDataServiceResponseReceived(UpdateResultEntity updateResultEntity) {
        progressBarTasks.setVisibility(View.INVISIBLE);
        // A null result only stops the spinner; the previous list and tab view stay.
        if (updateResultEntity != null) {
            this.updateResultEntity = updateResultEntity;
            // An empty list shows the no-updates text and leaves the tab untouched.
            if (updateResultEntity.getResult().size() == 0) {
                tvNoUpdates.setVisibility(View.VISIBLE);
            } else {
                // The adapter gets its own copy of the result list.
                updateListAdapter = new UpdateListAdapter(new ArrayList<>(updateResultEntity.getResult()),
                        HomeActivity.homeContext.getApplicationContext());
                listViewUpdates.setAdapter(updateListAdapter);
                updateListAdapter.notifyDataSetChanged();
                // Logged as the update screen, with the number of rows the adapter reports.
                EventLandedOn.Builder.getBuild().setPageName("update_screen")
                        .setCardsVisible(updateListAdapter.getCount()).push();
                int numNotifications = getNumberOfUnreadNotifications(updateResultEntity.getResult());
                // Unread entries exist: show the count badge and clear seenNotifications, so a
                // later hide keeps the badge.
                if (numNotifications > 0) {
                    TabLayout tabLayout = (TabLayout) HomeActivity.homeContext.findViewById(R.id.tab_layout);
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.setCustomView(null);
                    tab.setCustomView(getCustomUpdateView(numNotifications, false));
                    seenNotifications = false;
                } else {
                    // Nothing unread: show the seen-coloured label at once.
                    TabLayout tabLayout = (TabLayout) HomeActivity.homeContext.findViewById(R.id.tab_layout);
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.setCustomView(null);
                    tab.setCustomView(getCustomUpdateView(0, true));
                }
            }
        }
    }

    /**
     * The spinner is hidden and the service's message is shown as a short toast; the list is left
     * as it was.
     */
    @Override
    public void onUpdatesDataServiceResponseError(String message) {
        progressBarTasks.setVisibility(View.INVISIBLE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Results of the seen report are not acted on; the list is not refreshed from them.
     */
    @Override
    public void onUpdateNotificationDataServiceResponseReceived(UpdateSeenResponseEntity updateSeenResponseEntity) {

    }

    @Override
    public void onUpdateNotificationDataServiceResponseError(String message) {

    }

    /**
     * Counts entries whose getIsRead() is false; for read, unread, unread it returns 2, and an
     * empty list gives 0.
     */
    private int getNumberOfUnreadNotifications(List<UpdateEntity> updateEntities) {
        int numNotifications = 0;
        for (UpdateEntity updateEntity : updateEntities) {
            if (!updateEntity.getIsRead())
                numNotifications++;
        }
        return numNotifications;
    }

    /**
     * Gathers the ids of unread entries in list order and sends them in one request; with no
     * unread entries an empty id list is still sent. The field is null only before initalizeViews
     * has run.
     */
    private void markSeenUpdates() {
        if (updateResultEntity != null) {
            UpdateSeenEntity updateSeenEntity = new UpdateSeenEntity();
            List<String> idList = new ArrayList<>();
            for (UpdateEntity updateEntity : updateResultEntity.getResult()) {
                if (!updateEntity.getIsRead())
                    idList.add(updateEntity.getUpdateId());
            }
            updateSeenEntity.setUserActivities(idList);
            updatesDataService.updateNotificationSeen(updateSeenEntity);
        }
    }
}
