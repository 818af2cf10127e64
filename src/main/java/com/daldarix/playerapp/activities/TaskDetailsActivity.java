/*
 * Shows the current user's task details in a list and reloads them on demand. onCreate sets up the
 * toolbar, the RecyclerView with its ProjectWiseTaskDetailsAdapter and the swipe-to-refresh
 * gesture, then starts the first fetch. Each fetch turns the refresh spinner on and asks
 * ProfileDataService for the data, with this activity as the Retrofit callback. A successful,
 * non-null body is handed to the adapter. An unsuccessful status, a null body or a transport
 * failure all go through onProfileDataServiceInterfaceResponseError, which shows a Snackbar, stops
 * the spinner and reveals the empty-state view.
 */
package com.daldarix.playerapp.activities;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.TaskDetails;
import com.daldarix.playerapp.services.ProfileDataService;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.views.adapters.ProjectWiseTaskDetailsAdapter;
import com.daldarix.playerapp.views.space.SpaceTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailsActivity extends BaseActivity implements Callback<com.daldarix.playerapp.models.pojos.TaskDetails> {

    private RecyclerView taskDetailsRecycler;
    private ProjectWiseTaskDetailsAdapter mTaskDetailsAdapter;
    private SwipeRefreshLayout taskDetailsSwipeRefresh;
    private SpaceTextView taskDetailsEmptyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Enables the up arrow, whose android.R.id.home clicks are handled in
        // onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        taskDetailsRecycler = findViewById(R.id.taskDetailsRecycler);
        taskDetailsRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTaskDetailsAdapter = new ProjectWiseTaskDetailsAdapter(this);
        taskDetailsRecycler.setAdapter(mTaskDetailsAdapter);

        taskDetailsSwipeRefresh = findViewById(R.id.taskDetailsSwipeRefresh);
        // Pulling down repeats the same request as the initial load, so both share one spinner and
        // one result-handling path.
        taskDetailsSwipeRefresh.setOnRefreshListener(this::fetchProjectWiseTaskDetails);

        taskDetailsEmptyState = findViewById(R.id.taskDetailsEmptyState);

        fetchProjectWiseTaskDetails();
    }

    private PendingIntent buildPendingIntent() {
        return null;
    }

    private void fetchProjectWiseTaskDetails() {
        taskDetailsSwipeRefresh.setRefreshing(true);
        // The activity itself is passed as the callback, so every outcome of this request arrives
        // in onResponse or onFailure below.
        new ProfileDataService(this, null).getUserTaskDetails(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Code for action bar back button
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every non-success outcome ends here, and for those outcomes this is the only place the
     * spinner is stopped. The message comes from the caller, for example "No task details found"
     * when a successful response has an empty body.
     */
    public void onProfileDataServiceInterfaceResponseError(String errorMessage) {
        Snackbar.make(findViewById(R.id.contentLayout), errorMessage, Snackbar.LENGTH_LONG).show();
        taskDetailsSwipeRefresh.setRefreshing(false);
        taskDetailsEmptyState.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResponse(Call<TaskDetails> call, Response<TaskDetails> response) {
        if (response.isSuccessful()) {
            TaskDetails taskDetails = response.body();
            Logger.v("DaldarixLog", "[ProfileDataService] User task activity Response : " + taskDetails);
            // The spinner stops as soon as any successful response arrives, before the body is
            // checked for null.
            taskDetailsSwipeRefresh.setRefreshing(false);

            if (taskDetails != null) {
                taskDetailsRecycler.setVisibility(View.VISIBLE);
                taskDetailsEmptyState.setVisibility(View.GONE);
                // The adapter receives the list from getResponse(), not the TaskDetails wrapper
                // itself.
                mTaskDetailsAdapter.addData(taskDetails.getResponse());
            } else {
                onProfileDataServiceInterfaceResponseError("No task details found");
            }
        } else {
            Logger.v("DaldarixLog", "[ProfileDataService] User task activity Error : " + response.errorBody());
            Crashlytics.log(Log.ERROR, "API_Error_GET_TasksData", response.errorBody().toString());
            // The user-facing text is chosen by ErrorUtils from the HTTP status code alone; the
            // error body only goes to the logs.
            onProfileDataServiceInterfaceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
        }

    }

    @Override
    public void onFailure(Call<TaskDetails> call, Throwable t) {

        Crashlytics.log(Log.ERROR, "API_Error_GET_TasksData", ErrorUtils.getErrorMessageOnFailure(t));
        Logger.v("DaldarixLog", "[ProfileDataService] User task activity Failure Response :" + t);
        // The same Throwable-derived message is sent to Crashlytics and shown to the user.
        onProfileDataServiceInterfaceResponseError(ErrorUtils.getErrorMessageOnFailure(t));
    }
}
