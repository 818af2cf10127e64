/*
 * Shows the list of available tasks in a tab, with a loading spinner, pull-to-refresh and an
 * empty-state message. onViewCreated finds the views, creates a TaskDataService and requests the
 * tasks. The service answers through the success or error callback, and both hide the loaders and
 * re-enable pull-to-refresh. Each successful answer replaces the list adapter and pushes an
 * analytics event: a pull-down event when requestByPullDown is set, otherwise a landed-on event.
 * setUserVisibleHint separately restyles the first tab of the home activity's tab layout.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventPullDown;
import com.daldarix.playerapp.models.pojos.MicroTaskListEntity;
import com.daldarix.playerapp.services.TaskDataService;
import com.daldarix.playerapp.views.adapters.TaskListAdapter;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;

public class TaskFragment extends Fragment implements TaskDataService.TaskDataServiceInterface
{
    private Activity mActivity;
    private TaskDataService taskDataService;
    private TaskListAdapter taskListAdapter;

    private ProgressBar progressBarTasks;
    private ListView listViewTasks;
    private  SpaceTextView tvNoTasks;
    private SwipeRefreshLayout swipeRefreshTasks;
    /**
     * Card count after the last handled response, reported as the before count of the next
     * pull-down event.
     */
    private int initialCardCount = 0;
    /**
     * Set only by the refresh listener and cleared once a response or error uses it; it tells the
     * success callback which analytics event to send.
     */
    private boolean requestByPullDown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tab_fragment_tasks, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Initialize objects
        initializeViews(view);
        // Pull-to-refresh stays off until the first response or error arrives, so a refresh cannot
        // overlap the initial load.
        swipeRefreshTasks.setEnabled(false);

        // Show loader and get data of tasks
        progressBarTasks.setVisibility(View.VISIBLE);
        taskDataService.getAllAvailableTasks();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for resources in initializeViews and for toasts in the error callback.
        mActivity = activity;
    }

    // Initialize views and objects
    private void initializeViews(View view)
    {
        listViewTasks = (ListView)view.findViewById(R.id.listViewTasks);
        // The service is built from the home activity's static context and reports back to this
        // fragment.
        taskDataService = new TaskDataService(HomeActivity.homeContext.getApplicationContext(), this);
        progressBarTasks = (ProgressBar) view.findViewById(R.id.progressBarTasks);
        tvNoTasks = (SpaceTextView)view.findViewById(R.id.tvNoTasks);
        swipeRefreshTasks = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshTasks);
        swipeRefreshTasks.setColorSchemeColors(mActivity.getResources().getColor(R.color.theme_color));

        swipeRefreshTasks.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Request server for list of available tasks
                requestByPullDown = true;
                // No spinner is shown for a refresh; the swipe layout's own indicator runs until a
                // callback stops it.
                taskDataService.getAllAvailableTasks();

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Tab 0 is restyled on every visibility change, and its current custom view is cleared
        // before the new one is set.
        TabLayout tabLayout = (TabLayout)HomeActivity.homeContext.findViewById(R.id.tab_layout);
        TabLayout.Tab tabNew = tabLayout.getTabAt(0);

        if(isVisibleToUser)
        {
            tabNew.setCustomView(null);
            tabNew.setCustomView(getCustomTaskTabView(true));
        }
        else
        {
            tabNew.setCustomView(null);
            tabNew.setCustomView(getCustomTaskTabView(false));
        }
    }

    // Sets custom tab view based on normal or selected state
    private View getCustomTaskTabView(boolean state)
    {
        LayoutInflater inflater = (LayoutInflater) HomeActivity.homeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both states inflate the same normal layout; only the text color differs, white when
        // selected and color_seen_tab otherwise.
        View tab = inflater.inflate(R.layout.custom_task_tab_view_normal, null, false);
        SpaceBoldTextView tvTabPrice = (SpaceBoldTextView)tab.findViewById(R.id.tvTabTasksNormal);

        if(state)
        {
            tvTabPrice.setTextColor(Color.WHITE);
        }
        else
        {
            tvTabPrice.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));
        }

        return tab;
    }

    @Override
    public void onTaskDataServiceResponseError(String errorMessage) {

        // Initially hide progress bar
        progressBarTasks.setVisibility(View.INVISIBLE);
        swipeRefreshTasks.setRefreshing(false);
        swipeRefreshTasks.setEnabled(true);
        // Clears the pull-down flag so the next successful load is logged as a landing rather than
        // a pull-down.
        requestByPullDown = false;
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskDataServiceResponseReceived(MicroTaskListEntity microTaskListEntity)
    {
        // Initially hide progress bar
        progressBarTasks.setVisibility(View.INVISIBLE);
        swipeRefreshTasks.setRefreshing(false);
        swipeRefreshTasks.setEnabled(true);

        try {
            if (microTaskListEntity != null){
                // On success the task list is copied into a new ArrayList for the adapter; a null
                // task list throws here and is caught below, leaving the old list on screen.
                if (microTaskListEntity.getSuccess())
                    taskListAdapter = new TaskListAdapter(new ArrayList<>(microTaskListEntity.getMicroTask()), HomeActivity.homeContext.getApplicationContext());

                // A response with success false shows an empty list and the remote-config empty
                // message.
                if (!microTaskListEntity.getSuccess()){
                    taskListAdapter = new TaskListAdapter(new ArrayList<>(), HomeActivity.homeContext.getApplicationContext());
                    listViewTasks.setAdapter(taskListAdapter);
                    taskListAdapter.notifyDataSetChanged();
                    tvNoTasks.setVisibility(View.VISIBLE);

                    String msg = FirebaseRemoteConfigManager.getValue("task_list_empty_message");
                    tvNoTasks.setText(msg);

                    if(requestByPullDown) {
                        // For example, with 4 cards shown and a failed refresh, the event reports
                        // 4 before, 0 after and status Failed, and initialCardCount becomes 0.
                        EventPullDown.Builder.getBuild().setPresentScreen("task_screen").setLandedOnScreen("task_screen").setCardsBefore(initialCardCount).setCardsAfter(taskListAdapter.getCount()).setStatus("Failed").push();
                        requestByPullDown = false;
                    }
                    else
                        EventLandedOn.Builder.getBuild().setPageName("task_screen").setCardsVisible(taskListAdapter.getCount()).push();

                    initialCardCount = taskListAdapter.getCount();
                }else {
                    if(requestByPullDown) {
                        // For example, a refresh that grows the list from 4 to 6 cards reports 4
                        // before and 6 after with status Success; the count is read from the
                        // adapter built above, before that adapter is attached to the list.
                        EventPullDown.Builder.getBuild().setPresentScreen("task_screen").setLandedOnScreen("task_screen").setCardsBefore(initialCardCount).setCardsAfter(taskListAdapter.getCount()).setStatus("Success").push();
                        requestByPullDown = false;
                    }
                    else
                        EventLandedOn.Builder.getBuild().setPageName("task_screen").setCardsVisible(taskListAdapter.getCount()).push();

                    tvNoTasks.setVisibility(View.INVISIBLE);
                    initialCardCount = taskListAdapter.getCount();
                    listViewTasks.setAdapter(taskListAdapter);
                    taskListAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            // Exceptions are only printed, so the list view keeps whatever adapter it already had.
            e.printStackTrace();
        }
    }
}
