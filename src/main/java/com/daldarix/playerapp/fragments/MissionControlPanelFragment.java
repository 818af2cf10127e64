/*
 * Shows a mission control panel with four buttons: previous, next, instructions and summary. Each
 * in-bounds tap logs an EventTaskTap analytics event with the question IDs involved, then asks the
 * host activity to move one page relative or to jump to an absolute page. onAttach casts the host
 * context to the mission state and both navigation interfaces, so the host must implement all of
 * them plus OnFragmentInteractionListener. initialize binds the views and touch listeners on
 * resume and again on every HoloNet message. Navigation messages then relabel the info and
 * overview buttons and dim an arrow to match the page reached.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.HoloNetInterface;
import com.daldarix.playerapp.interfaces.NavigationAbsoluteInterface;
import com.daldarix.playerapp.interfaces.NavigationRelativeInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.task.EventTaskTap;
import com.daldarix.playerapp.models.entities.BaseHoloNetModel;
import com.daldarix.playerapp.models.entities.MissionNavHoloNetModel;
import com.daldarix.playerapp.models.entities.NavigationAbsoluteModel;
import com.daldarix.playerapp.models.entities.NavigationRelativeModel;
import com.daldarix.playerapp.models.enums.Direction;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.views.space.SpaceTextView;

public class MissionControlPanelFragment extends Fragment implements View.OnTouchListener, HoloNetInterface {
    private ImageView btnCpPrev, btnCpNext, btnCpInfo, btnCpOverview;
    private LinearLayout llCpPrev, llCpNext, llCpInfo, llCpOverview;
    private SpaceTextView stvCpInfo, stvCpOverview;
    /**
     * Set only when the real layout inflated; every later view lookup is guarded by it so
     * findViewById never runs on the blank placeholder view.
     */
    private boolean isLayoutSet = false;
    private Context context;
    private OnFragmentInteractionListener mListener;
    private View layoutView;
    private NavigationAbsoluteInterface navigationAbsoluteInterface;
    private NavigationRelativeInterface navigationRelativeInterface;
    private MissionStateInterface missionState;

    public MissionControlPanelFragment() {
        // Required empty public constructor
    }

    public static MissionControlPanelFragment newInstance() {
        MissionControlPanelFragment fragment = new MissionControlPanelFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // These casts run before the instanceof check below, so a host missing any of these
        // interfaces fails here with a ClassCastException rather than the RuntimeException
        // message.
        missionState = (MissionStateInterface) context;
        navigationAbsoluteInterface = (NavigationAbsoluteInterface) context;
        navigationRelativeInterface = (NavigationRelativeInterface) context;
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation throws, a bare View is returned instead so the fragment still attaches, and
        // isLayoutSet stays false to keep initialize from running.
        try {
            layoutView = inflater.inflate(R.layout.fragment_mission_control_panel, container, false);
            isLayoutSet = true;
        } catch (Throwable ex) {
            layoutView = new View(context);
        }
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views and listeners are rebound on every resume, not just once, so the fields always
        // point at the current layout.
        if (isLayoutSet && context != null && layoutView != null) {
            initialize(layoutView);
        }
    }

    /**
     * Fills the button, label and container fields that onTouch and onMessageReceivedFromSource
     * rely on. The listeners go on the LinearLayout containers, so onTouch switches on the
     * container IDs, not the ImageView IDs.
     */
    private void initialize(View view) {
        btnCpPrev = (ImageView) view.findViewById(R.id.btnCpPrev);
        btnCpNext = (ImageView) view.findViewById(R.id.btnCpNext);
        btnCpInfo = (ImageView) view.findViewById(R.id.btnCpInfo);
        btnCpOverview = (ImageView) view.findViewById(R.id.btnCpOverview);
        stvCpInfo = (SpaceTextView) view.findViewById(R.id.stvCpInfo);
        stvCpOverview = (SpaceTextView) view.findViewById(R.id.stvCpOverview);
        llCpPrev = (LinearLayout) view.findViewById(R.id.llCpPrev);
        llCpNext = (LinearLayout) view.findViewById(R.id.llCpNext);
        llCpInfo = (LinearLayout) view.findViewById(R.id.llCpInfo);
        llCpOverview = (LinearLayout) view.findViewById(R.id.llCpOverview);

        llCpPrev.setOnTouchListener(this);
        llCpNext.setOnTouchListener(this);
        llCpInfo.setOnTouchListener(this);
        llCpOverview.setOnTouchListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns null instead of propagating when the mission state lookup throws, for example for a
     * page with no question, so analytics builders may receive null IDs.
     */
    public String getQuestionId(int cur) {
        String questionId = null;
        try {
            questionId = missionState.getQuestionIDforPage(cur);
        } catch (Exception ex) {

        }
        return questionId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on the finger-up event and only when it lands inside the touched view's
        // bounds, so dragging off a button before releasing cancels the tap.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() < v.getWidth()
                && event.getY() >= 0 && event.getY() < v.getHeight()) {
            // Static flag on the activity marks the coming page change as panel-driven; it is set
            // before the navigation request is sent.
            MissionActivity.isChangedFromPanel = true;

            // Question pages sit one after the page indices, so the question shown on page p is
            // getQuestionId(p - 1). For example, on page 3 the present question is index 2.
            int currentPage = ((MissionActivity) context).observeCurrentPage();

            switch (v.getId()) {
                case R.id.llCpPrev:
                    // Going back from page 3 lands on page 2, whose question is index 1, hence
                    // currentPage - 2.
                    EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                            .setMissionId(missionState.getMissionID())
                            .setPresentQuestionId(getQuestionId(currentPage - 1))
                            .setLandedOnQuestionId(getQuestionId(currentPage - 2))
                            .setButtonTapped("left_arrow").push();
                    navigationRelativeInterface.onNavigateRelativeRequest(new NavigationRelativeModel(Direction.Previous, 1));
                    break;
                case R.id.llCpNext:
                    // Going forward from page 3 lands on page 4, whose question is index 3, hence
                    // currentPage itself.
                    EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                            .setMissionId(missionState.getMissionID())
                            .setPresentQuestionId(getQuestionId(currentPage - 1))
                            .setLandedOnQuestionId(getQuestionId(currentPage))
                            .setButtonTapped("right_arrow").push();
                    navigationRelativeInterface.onNavigateRelativeRequest(new NavigationRelativeModel(Direction.Next, 1));
                    break;
                case R.id.llCpInfo:
                    // On page 0 the info button works as a resume button, returning to the last
                    // seen question page; on any other page it opens the instruction page.
                    if (currentPage == 0) {
                        EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                                .setMissionId(missionState.getMissionID())
                                .setPresentScreen("instructions_screen")
                                .setLandedOnScreen("question_screen")
                                .setLandedOnQuestionId(getQuestionId(MissionActivity.last_seen_question_page - 1))
                                .setButtonTapped("resume_button")
                                .push();
                        navigationAbsoluteInterface.onNavigateAbsoluteRequest(new NavigationAbsoluteModel(MissionActivity.last_seen_question_page));
                    } else {
                        EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                                .setMissionId(missionState.getMissionID())
                                .setPresentScreen("question_screen")
                                .setPresentQuestionId(getQuestionId(currentPage - 1))
                                .setLandedOnScreen("instructions_screen")
                                .setButtonTapped("instruction_button")
                                .push();
                        navigationAbsoluteInterface.onNavigateAbsoluteRequest(new NavigationAbsoluteModel(MissionActivity.page_num_instruction));
                    }
                    break;
                case R.id.llCpOverview:
                    // Mirrors the info button: on the overview page this button resumes the last
                    // seen question page, otherwise it opens the overview page.
                    if (currentPage == MissionActivity.page_num_overview) {
                        EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                                .setMissionId(missionState.getMissionID())
                                .setPresentScreen("summary_screen")
                                .setLandedOnScreen("question_screen")
                                .setLandedOnQuestionId(getQuestionId(MissionActivity.last_seen_question_page - 1))
                                .setButtonTapped("resume_button")
                                .push();
                        navigationAbsoluteInterface.onNavigateAbsoluteRequest(new NavigationAbsoluteModel(MissionActivity.last_seen_question_page));
                    } else {
                        EventTaskTap.Builder.getBuild().setMicroTaskId(missionState.getMicrotaskID())
                                .setMissionId(missionState.getMissionID())
                                .setPresentScreen("question_screen")
                                .setPresentQuestionId(getQuestionId(currentPage - 1))
                                .setLandedOnScreen("summary_screen")
                                .setButtonTapped("summary_button")
                                .push();
                        navigationAbsoluteInterface.onNavigateAbsoluteRequest(new NavigationAbsoluteModel(MissionActivity.page_num_overview));
                    }
                    break;
            }
        }
        // Returns true for every event, including ACTION_DOWN, so the container keeps receiving
        // the gesture through ACTION_UP.
        return true;
    }

    @Override
    public void onMessageReceivedFromSource(BaseHoloNetModel baseHoloNetModel) {
        // Binds the views before handling the message, so the buttons are set even if a message
        // arrives before onResume has run.
        if (isLayoutSet && context != null && layoutView != null) {
            initialize(layoutView);
        }

        switch (baseHoloNetModel.type) {
            case BaseHoloNetModel.TYPE_NAV:
                MissionNavHoloNetModel missionNavHoloNetModel = (MissionNavHoloNetModel) baseHoloNetModel;
                // The same guard as above, written as a double negative; restyling only happens
                // when the real layout is bound.
                if (!(!isLayoutSet || context == null || layoutView == null)) {
                    // While mission_status is "in_mission_rules" the buttons keep their current
                    // look.
                    if (!"in_mission_rules".equals(MissionActivity.mission_status)) {
                        // On the instruction page the info button turns into Resume, and the
                        // previous arrow is dimmed to half opacity because there is no page before
                        // it.
                        if (missionNavHoloNetModel.currentPage == MissionActivity.page_num_instruction) {
                            btnCpInfo.setBackgroundResource(R.drawable.nav_resume);
                            stvCpInfo.setText("Resume");
                            btnCpOverview.setBackgroundResource(R.drawable.nav_overview);
                            stvCpOverview.setText("Summary");
                            btnCpPrev.setAlpha(0.5f);
                            btnCpNext.setAlpha(1f);
                        } else if (missionNavHoloNetModel.currentPage == MissionActivity.page_num_overview) {
                            btnCpInfo.setBackgroundResource(R.drawable.nav_instruction);
                            stvCpInfo.setText("Instructions");
                            btnCpOverview.setBackgroundResource(R.drawable.nav_resume);
                            stvCpOverview.setText("Resume");
                            btnCpPrev.setAlpha(1f);
                            btnCpNext.setAlpha(0.5f);
                        } else if (missionNavHoloNetModel.currentPage > MissionActivity.page_num_instruction &&
                                missionNavHoloNetModel.currentPage < MissionActivity.page_num_overview) {
                            // Question pages strictly between instruction and overview get the
                            // default labels and both arrows at full opacity.
                            btnCpInfo.setBackgroundResource(R.drawable.nav_instruction);
                            stvCpInfo.setText("Instructions");
                            btnCpOverview.setBackgroundResource(R.drawable.nav_overview);
                            stvCpOverview.setText("Summary");
                            btnCpPrev.setAlpha(1f);
                            btnCpNext.setAlpha(1f);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The host must implement this interface, but the fragment never calls it; mListener is only
     * stored on attach and cleared on detach.
     */
    public interface OnFragmentInteractionListener {
        void onMissionControlPanelFragmentInteraction(int cartItemCount);
    }
}
