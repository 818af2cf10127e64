/*
 * Loads the project list for Home and shows it: onCreateView builds the adapter from a stored
 * preference and a remote config value, then loadTasks asks TaskDataService with this fragment as
 * the Retrofit callback. Each reply stops the refresh spinner and either fills the adapter or
 * shows a message in place of the list, and a swipe reruns the same load. The host activity must
 * implement OnFragmentInteractionListener, which is handed on to the adapter.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.ProjectListResponse;
import com.daldarix.playerapp.services.TaskDataService;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.views.adapters.ProjectListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home's task list: the projects with their micro tasks from the server, shown by
 * ProjectListAdapter (which honours the show_only_mobile preference). Pull to refresh reloads it.
 */
public class NewTaskFragment extends Fragment implements Callback<ProjectListResponse> {
    /**
     * Set in onAttach and cleared in onDetach; the adapter keeps the reference it was given at
     * creation.
     */
    private OnFragmentInteractionListener mListener;
    private ProjectListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRvProjects;
    private TextView mTvEmpty;

    public interface OnFragmentInteractionListener {
        void showPopupDialog(String popupName);

        void updateNoticeText(int projectId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked on attach, so a host without the interface fails at once instead of when the
        // adapter calls back.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_task, container, false);
        boolean showOnlyMobile = SharedPreferenceManager.getBooleanValueFromSharedPref(getContext(), getString(R.string.show_only_mobile));
        // The sticky notice is shown only when the go_to_webapp remote value is non-empty.
        boolean showStickyNotif = !TextUtils.isEmpty(FirebaseRemoteConfigManager.getStringValue(getString(R.string.go_to_webapp)));
        mAdapter = new ProjectListAdapter(getContext(), showStickyNotif, mListener, showOnlyMobile);
        mRvProjects = view.findViewById(R.id.rvProjects);
        mRvProjects.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvProjects.setAdapter(mAdapter);
        mTvEmpty = view.findViewById(R.id.tvTaskListEmpty);
        mRefreshLayout = view.findViewById(R.id.srlTasks);
        mRefreshLayout.setOnRefreshListener(this::loadTasks);
        // Each new view loads the list again.
        loadTasks();
        return view;
    }

    private void loadTasks() {
        // Both callbacks turn the spinner off again.
        mRefreshLayout.setRefreshing(true);
        TaskDataService.getAllAvailableTasksProjectWise(getContext(), this);
    }

    @Override
    public void onResponse(@NonNull Call<ProjectListResponse> call, @NonNull Response<ProjectListResponse> response) {
        // A reply can come after the fragment has left its activity; it is then dropped before any
        // view is touched.
        if (!isAdded()) return;
        mRefreshLayout.setRefreshing(false);
        // A 2xx status, a body and a project list are all needed; an empty list still counts and
        // shows the empty message. Any other reply shows the error for its status code, and the
        // adapter keeps its old rows.
        if (response.isSuccessful() && response.body() != null && response.body().getProjects() != null) {
            mAdapter.updateData(response.body().getProjects());
            showMessageInsteadOfList(response.body().getProjects().isEmpty(),
                    FirebaseRemoteConfigManager.getStringValue("task_list_empty_message"));
        } else {
            showMessageInsteadOfList(true, ErrorUtils.getErrorMessageOnResponse(response.code()));
        }
    }

    @Override
    public void onFailure(@NonNull Call<ProjectListResponse> call, @NonNull Throwable t) {
        if (!isAdded()) return;
        mRefreshLayout.setRefreshing(false);
        // The throwable, for example a network failure, picks the message shown in place of the
        // list.
        showMessageInsteadOfList(true, ErrorUtils.getErrorMessageOnFailure(t));
    }

    /** With no projects to show, or a failed load, the message takes the list's place. */
    private void showMessageInsteadOfList(boolean show, String message) {
        // The text is set even when it stays hidden.
        mTvEmpty.setText(message);
        mTvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        mRvProjects.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        mListener = null;
    }
}
