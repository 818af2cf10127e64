package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.views.adapters.MissionProgressAdapter;

/**
 * The strip of question cells above a mission's pages: which questions hold an answer and which
 * one is shown. Tapping a cell asks the host to go to that question (not in a practice task).
 */
public class MissionNavigator extends Fragment {
    private static final String ARG_IS_TUTORIAL = "argIsTutorial";
    private MissionProgressAdapter missionProgressAdapter;

    public interface MissionNavigationInterface {
        void goToQuestion(int position);
    }

    public static MissionNavigator newInstance(boolean isTutorial) {
        MissionNavigator fragment = new MissionNavigator();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_TUTORIAL, isTutorial);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        RecyclerView rvProgress = new RecyclerView(context);
        rvProgress.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        MissionStateInterface missionState = (MissionStateInterface) context;
        missionProgressAdapter = new MissionProgressAdapter(context, (MissionNavigationInterface) context, missionState,
                getArguments().getBoolean(ARG_IS_TUTORIAL));
        missionProgressAdapter.addResponseHolders(missionState.getQuestionStateObjects());
        rvProgress.setAdapter(missionProgressAdapter);
        return rvProgress;
    }

    /** Redraws the cells after the page or an answer changed. */
    public void updateView() {
        if (missionProgressAdapter != null) missionProgressAdapter.updateView();
    }
}
