/*
 * Shows the notification updates stored in the local content provider, newest first, by feeding a
 * CursorLoader's cursor into a RecyclerView adapter. Refreshing goes through the sync framework:
 * opening the screen, pulling down, or reaching the last item calls SyncUtils.triggerRefresh. A
 * SyncStatusObserver, registered in onResume and removed in onPause, keeps the swipe spinner in
 * step with whether the account's sync is active or pending. Each cursor the loader delivers
 * either fills the list or shows the empty message. Updates marked seen are reported to the
 * server, and the response callback lowers the unread count kept in shared preferences.
 */
package com.daldarix.playerapp.activities;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.auth.PMTAuthenticatorService;
import com.daldarix.playerapp.db.SyncUtils;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.NotificationReadResponse;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.services.NotificationsDataService;
import com.daldarix.playerapp.views.adapters.UpdateListAdapter;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity implements UpdateListAdapter.OnFragmentInteractionListener,
        ZoomFragmentPenetratorInterface.OnFragmentInteractionListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * onLoadFinished ignores any cursor whose loader does not carry this id.
     */
    private static final int UPDATES_LOADER_ID = 1006;
    private SwipeRefreshLayout mSwipeRefreshUpdates;
    private RecyclerView mRecyclerUpdates;
    private SpaceTextView mTvNoUpdates;
    private NotificationsDataService updatesDataService;
    private UpdateListAdapter updateListAdapter;
    /**
     * Status changes can be reported off the main thread, so the work is posted to the UI thread
     * before the swipe view is touched. It passes isEvent true so that reacting to a sync never
     * requests another sync. With no account the spinner is simply stopped.
     */
    private SyncStatusObserver mSyncStatusObserver = status -> runOnUiThread(() -> {
        Account account = PMTAuthenticatorService.GetAccount("com.daldarix.playerapp.player");
        if (account == null) {
            setListRefreshing(false, true);
            return;
        }
        boolean syncActive = ContentResolver.isSyncActive(account, "com.daldarix.playerapp.provider");
        boolean syncPending = ContentResolver.isSyncPending(account, "com.daldarix.playerapp.provider");
        setListRefreshing(syncActive || syncPending, true);
    });
    /**
     * Handle returned by addStatusChangeListener; it is null while not registered, so onPause
     * removes the listener at most once.
     */
    private Object mSyncObserverHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initalizeViews();
        // Started after the views and adapter exist, because onLoadFinished uses them.
        getSupportLoaderManager().initLoader(UPDATES_LOADER_ID, null, this);
    }

    /**
     * Writes the unread count to shared preferences under the unread_notifications key; a failed
     * write is only printed.
     */
    public void updateUpdateCount(int count) {
        try {
            SharedPreferenceManager.setValueInSharedPreference(NotificationsActivity.this, NotificationsActivity.this.getString(R.string.unread_notifications), count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initalizeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvNoUpdates = findViewById(R.id.tvNoUpdates);
        updatesDataService = new NotificationsDataService(this);
        mSwipeRefreshUpdates = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshUpdates);
        mSwipeRefreshUpdates.setColorSchemeColors(ContextCompat.getColor(this, R.color.theme_color));
        // A user pull passes isEvent false, so it also starts a sync.
        mSwipeRefreshUpdates.setOnRefreshListener(() -> {
            setListRefreshing(true, false);
        });
        mRecyclerUpdates = findViewById(R.id.listViewUpdates);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        updateListAdapter = new UpdateListAdapter(this);
        mRecyclerUpdates.setHasFixedSize(true);
        mRecyclerUpdates.setLayoutManager(linearLayoutManager);
        mRecyclerUpdates.setAdapter(updateListAdapter);
        mRecyclerUpdates.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Request older updates once the last item is visible
                if (linearLayoutManager.findLastVisibleItemPosition() == updateListAdapter.getItemCount() - 1) {
                    // The adapter's last update id goes into the sync extras so the refresh can
                    // request items older than the ones shown.
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.last_update_id), updateListAdapter.getLastUpdateId());
                    SyncUtils.triggerRefresh(0, bundle);
                }
            }
        });
        // The empty-list text comes from Firebase Remote Config rather than a string resource.
        String emptyMessage = FirebaseRemoteConfigManager.getStringValue("updates_list_empty_message");
        mTvNoUpdates.setText(emptyMessage);
        // Opening the screen shows the spinner and starts a sync straight away.
        setListRefreshing(true, false);
    }

    /**
     * isEvent separates reactions to sync status, which only update the spinner, from user or
     * startup requests, which also start a sync. It returns early if the views are not built yet.
     */
    private void setListRefreshing(boolean refreshing, boolean isEvent) {
        if (mSwipeRefreshUpdates == null) {
            return;
        }
        if (!isEvent) {
            SyncUtils.triggerRefresh(0, null);
        }
        mSwipeRefreshUpdates.setRefreshing(refreshing);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling the observer directly brings the spinner in line with the current sync state
        // before any change is reported.
        mSyncStatusObserver.onStatusChanged(0);
        mSyncObserverHandle = ContentResolver.addStatusChangeListener(6, mSyncStatusObserver);
        if (updateListAdapter != null) {
            // The ids are copied from the adapter's read map so the callback can subtract their
            // number, e.g. a stored count of 5 with 2 ids becomes 3. On failure the count is left
            // unchanged.
            List<String> updateList = new ArrayList<String>(updateListAdapter.getUpdateReadHash().keySet());
            updatesDataService.updateNotificationSeen(updateList, new retrofit2.Callback<NotificationReadResponse>() {
                @Override
                public void onResponse(Call<NotificationReadResponse> call, Response<NotificationReadResponse> response) {
                    int unreadCount = SharedPreferenceManager.getIntValueFromSharedPref(NotificationsActivity.this, getString(R.string.unread_notifications));
                    updateUpdateCount(unreadCount - updateList.size());
                }

                @Override
                public void onFailure(Call<NotificationReadResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onUpdateFragmentListInteraction(UpdateEntity.JoinedUpdateEntity updatesList) {
        // Only unread items are reported to the server; already-read ones go straight to the
        // detail screen.
        if (!updatesList.getIsRead()) {
            List<String> listIds = new ArrayList<>();
            listIds.add(updatesList.getId());
            NotificationsDataService updatesDataService = new NotificationsDataService(this);
            updatesDataService.updateNotificationSeen(listIds, new retrofit2.Callback<NotificationReadResponse>() {
                @Override
                public void onResponse(Call<NotificationReadResponse> call, Response<NotificationReadResponse> response) {
                    int unreadCount = SharedPreferenceManager.getIntValueFromSharedPref(NotificationsActivity.this, getString(R.string.unread_notifications));
                    // Lowers the stored unread count by one, e.g. 4 becomes 3.
                    updateUpdateCount(unreadCount - 1);
                    try {
                        SharedPreferenceManager.setValueInSharedPreference(NotificationsActivity.this, NotificationsActivity.this.getString(R.string.unread_notifications), unreadCount - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<NotificationReadResponse> call, Throwable t) {

                }
            });
        }
        // The detail screen opens whether or not the server call has finished or succeeded, with
        // the entity passed as an intent extra.
        Intent updateDetailIntent = new Intent(this, DetailedUpdateActivity.class);
        updateDetailIntent.putExtra("detailed_update", updatesList);
        startActivity(updateDetailIntent);
    }

    @Override
    public void onZoomGalleryFragmentInteraction(Boolean onItemClick) {
        // Removes the zoom gallery fragment if one is attached.
        Fragment mZoomFragment = getSupportFragmentManager().findFragmentByTag("zoomfragment");
        if (mZoomFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mZoomFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // While the details fragment is showing, Back pops it instead of closing the activity.
        if (getSupportFragmentManager().findFragmentByTag("update_details_fragment") != null) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads every row with no selection, sorted by created_at descending so the newest update
        // comes first.
        return new CursorLoader(this, UpdateEntity.JoinedUpdateEntity.CONTENT_URI,
                UpdateEntity.JoinedUpdateEntity.UPDATE_PROJECTION,
                null, null, "created_at DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null && loader.getId() == UPDATES_LOADER_ID) {
            // A non-empty open cursor shows the list and stops the spinner. An empty one hides the
            // list and disables pull-to-refresh, leaving the spinner to the sync observer.
            if (data.getCount() > 0 && !data.isClosed()) {
                mRecyclerUpdates.setVisibility(View.VISIBLE);
                mTvNoUpdates.setVisibility(View.GONE);
                mSwipeRefreshUpdates.setRefreshing(false);
                mSwipeRefreshUpdates.setEnabled(true);
                if (updateListAdapter != null) {
                    updateListAdapter.swapCursor(data);
                }
            } else {
                mRecyclerUpdates.setVisibility(View.GONE);
                mTvNoUpdates.setVisibility(View.VISIBLE);
                mSwipeRefreshUpdates.setEnabled(false);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (updateListAdapter != null) {
            // Drops the cursor so the adapter stops reading one the loader has reset.
            updateListAdapter.changeCursor(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so no observer outlives the visible activity.
        if (mSyncObserverHandle != null) {
            ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
            mSyncObserverHandle = null;
        }
    }
}
