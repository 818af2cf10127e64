/*
 * Lists every mission page in a grid, marked by whether it holds an answer, and submits the
 * mission once all pages are answered. The host activity is cast in onAttach to both
 * MissionStateInterface and the listener, and every page count, response and id is read from it.
 * onResume looks up the views, then builds the adapter and the submit button's touch handling;
 * setUserVisibleHint rebuilds the grid when the page becomes visible. A submit hides the button
 * text and shows the loader, gathers each page's JSON answer into a SubmissionEntity and posts it
 * through SubmissionService. The service then calls back here: success opens ActionResultActivity,
 * while a failed response or an error restores the button.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.joanzapata.iconify.widget.IconTextView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.ActionResultActivity;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.TrafficManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventState;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.models.pojos.SubmissionAnswerBodyEntity;
import com.daldarix.playerapp.models.pojos.SubmissionEntity;
import com.daldarix.playerapp.models.pojos.SubmissionMissionEntity;
import com.daldarix.playerapp.models.pojos.SubmissionQuestionEntity;
import com.daldarix.playerapp.models.pojos.SubmissionResponseEntity;
import com.daldarix.playerapp.services.SubmissionService;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.utils.luigi.Connectivity;
import com.daldarix.playerapp.views.adapters.MissionOverviewAdapter;
import com.daldarix.playerapp.views.space.SpaceBoldButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows which mission pages have an answer and submits the whole mission. All mission data comes
 * from the mission's state, reached through the host's MissionStateInterface, so this fragment holds only the micro task id and point.
 */
public class MissionOverviewFragment extends Fragment implements SubmissionService.SubmissionServiceInterface {
    /**
     * These two keys are used for both the newInstance arguments and onSaveInstanceState, so
     * original and restored values are read the same way.
     */
    private static final String ARG_MICRO_TASK_ID = "argMicroTaskId";
    private static final String ARG_MICRO_TASK_POINT = "argMicroTaskPoint";
    private OnFragmentInteractionListener mListener;
    private String microTaskId;
    /**
     * This is the same object as context, cast in onAttach.
     */
    private MissionStateInterface missionState;

    private Context context;
    private View layoutView;
    /**
     * Set only when the real layout inflates; while false, onResume and setUserVisibleHint do no
     * UI work, so the blank fallback View is never searched for ids.
     */
    private boolean isLayoutSet=false;

    SpaceBoldButton btnSubmission;
    GridView gvMissionOverview;
    LinearLayout llOverviewButtonPatch;
    MissionOverviewAdapter missionOverviewAdapter;
    LinearLayout llOverview;
    /**
     * Kept as a string and passed unchanged to ActionResultActivity after a successful submission.
     */
    private String microTaskPoint;
    IconTextView itvMissionSubmitLoader;


    public MissionOverviewFragment() {
    }

    /**
     * Packs both values into the argument Bundle, which onCreate reads back.
     */
    public static MissionOverviewFragment newInstance(String micro_task_id, String micro_task_point) {
        MissionOverviewFragment fragment = new MissionOverviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MICRO_TASK_ID, micro_task_id);
        args.putString(ARG_MICRO_TASK_POINT, micro_task_point);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called immediately after the fragment is associated with its parent activity.
     * In implementation used to check that the parent activity implement the fragment’s callback interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // This cast runs before the listener check, so a host that lacks MissionStateInterface
        // fails here with ClassCastException, not with the RuntimeException below.
        missionState = (MissionStateInterface) context;

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    /**
     * Called when the fragment is first created.
     * Can perform initialization for the fragment that you want to retain while the fragment is paused or stopped,
     * then resumed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null.
        if (getArguments() != null) {
            microTaskId = getArguments().getString(ARG_MICRO_TASK_ID);
            microTaskPoint = getArguments().getString(ARG_MICRO_TASK_POINT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_MICRO_TASK_ID, microTaskId);
        outState.putString(ARG_MICRO_TASK_POINT, microTaskPoint);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null Bundle means the fragment is being recreated; the saved values then replace
        // those read from the arguments in onCreate.
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            Logger.v("DaldarixLog", "Restoring state of overview");
            microTaskId = savedInstanceState.getString(ARG_MICRO_TASK_ID);
            microTaskPoint = savedInstanceState.getString(ARG_MICRO_TASK_POINT);
        }
    }

    /**
     * Called to  instantiate the fragment’s layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            layoutView = inflater.inflate(R.layout.fragment_mission_overview, container, false);
            isLayoutSet=true;
        } catch (Throwable t) {
            // If inflation throws, an empty View is returned and isLayoutSet stays false, so the
            // later lifecycle steps skip all UI setup.
            layoutView = new View(context);
        }
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps layoutView pointing at the view the framework handed back.
        this.layoutView=view;
    }

    /**
     * Designed to return a view from a create and destroy loop. In this function, view can only be accessed using layoutView.
     * Also, every view has to recreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Any failed inflation or a detached fragment stops here before any view lookup.
        if(!isLayoutSet || null == context || null == layoutView ){
            return;
        }

        // Views are looked up again on every resume, because layoutView may be a new view after
        // recreation.
        initializeUiElements(layoutView);

        try{
            // Anything thrown while reading page state or binding the grid is swallowed, so the
            // screen stays as it was instead of crashing.
            setUpOverviewAdapter();
        } catch (Throwable t){
            //ignore
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Rebuilds the grid each time the page turns visible, so answers given on other pages show
        // up; this uses the same guards as onResume.
        if (isVisibleToUser && isLayoutSet && context != null && layoutView != null){
            try{
                setUpOverviewAdapter();
            } catch (Exception e){
                //ignore
            }
        }
    }

    /**
     * To initialise ui elements
     */
    private void initializeUiElements(View view) {
        btnSubmission = (SpaceBoldButton) view.findViewById(R.id.btnSubmission);
        gvMissionOverview = (GridView) view.findViewById(R.id.gvMissionOverview);
        llOverview = (LinearLayout) view.findViewById(R.id.llOverview);
        llOverviewButtonPatch = (LinearLayout) view.findViewById(R.id.llOverviewButtonPatch);
        itvMissionSubmitLoader = (IconTextView) view.findViewById(R.id.itvMissionSubmitLoader);
    }

    /**
     * For setting up adapter
     */
    private void setUpOverviewAdapter() {
        // One Boolean per page in page order; for example, three pages with only page 1 unanswered
        // give [true, false, true], and size 3 is passed as the item count.
        ArrayList<Boolean> hasResponses = new ArrayList<>();
        for (int page_num = 0; page_num < missionState.getTotalMissionPages(); ++page_num) {
            hasResponses.add(missionState.getPageResponseHolder(page_num).isHoldingResponse());
        }

        // set the adapter
        missionOverviewAdapter = new MissionOverviewAdapter(context, hasResponses, hasResponses.size());
        gvMissionOverview.setAdapter(missionOverviewAdapter);

        // notify that data has changed
        missionOverviewAdapter.notifyDataSetChanged();


        // Setting a new listener replaces the old one, so repeated calls don't stack handlers.
        // DOWN shows the pressed patch, and UP or CANCEL restores the normal one.
        btnSubmission.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llOverviewButtonPatch.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        llOverviewButtonPatch.setBackgroundResource(R.drawable.patch_blue_button);
                        // Submits only when the finger is lifted inside the button; with a width
                        // of 200, a release at x=210 just restores the background.
                        if (event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                            submitButtonClicked(v);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        llOverviewButtonPatch.setBackgroundResource(R.drawable.patch_blue_button);
                        break;
                }
                // Returning true consumes every event, so the submission starts only through this
                // handler.
                return true;
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached host.
        mListener = null;
    }

    /**
     * Interface of activities listener of fragment
     */
    public interface OnFragmentInteractionListener {
        void onMissionOverviewFragmentInteraction(String data);
    }

    /**
     * On getting response from API, analysing if successful/unsuccessful and performing functions to maintain flow
     */
    @Override
    public void onSubmissionServiceResponseReceived(SubmissionResponseEntity submissionResponseEntity) {
        // Track and push traffic data
        boolean isSuccess = TrafficManager.stopRecordingTraffic(context);
        if (isSuccess) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mission_id", missionState.getMissionID());
            map.put("received_bytes", TrafficManager.getRxBytes() + "");
            map.put("transmitted_bytes", TrafficManager.getTxBytes() + "");
            map.put("connectivity", Connectivity.getConnectionSpeedCategory(context));
            EventState.Builder.getBuild().setEventMap(map).push();
        }

        // getSuccess is null-checked before it is compared, so unboxing can't throw; a null
        // entity, a null flag or false all go to the failure branch.
        if (submissionResponseEntity != null && submissionResponseEntity.getSuccess() != null && submissionResponseEntity.getSuccess() == true) {
            // The intent is built and started from MissionActivity's static context, and context
            // is cast to MissionActivity for the task name, so the host must be a MissionActivity.
            Intent launchActionResultActivityIntent = ActionResultActivity.getActionResultIntent(MissionActivity.missionContext.getApplicationContext(), 1,
                    submissionResponseEntity.getMissionSubmission().getStatus(), microTaskPoint)
                    .putExtra(ActionResultActivity.KEY_MISSION_NAME, ((MissionActivity) context).getMicroTaskName())
                    .putExtra(ActionResultActivity.KEY_MISSION_ID, missionState.getMissionID())
                    .putExtra(ActionResultActivity.KEY_MICRO_TASK_ID, microTaskId)
                    .putExtra(ActionResultActivity.KEY_MISSION_FEEDBACK_OPTIONS, missionState.getMissionFeedbackList());
            MissionActivity.missionContext.startActivity(launchActionResultActivityIntent);



        } else {
            // Undoes the submit-time state: the button text shows again, the button is enabled,
            // and the loader is hidden.
            btnSubmission.setTextColor(Color.WHITE);
            btnSubmission.setEnabled(true);
            itvMissionSubmitLoader.setTextColor(Color.TRANSPARENT);

            // The message shown to the player comes from remote config.
            String unable_to_submit_error_message = FirebaseRemoteConfigManager.getValue("mission_unable_to_submit_error_message");
            showSnackBar(llOverview, unable_to_submit_error_message);

            HashMap<String, String> map = new HashMap<>();
            map.put("mission_id", missionState.getMissionID());
            map.put("action", "mission_submit");
            map.put("result", "failed");
            // A reason is added only when the server sent a message.
            if (submissionResponseEntity != null && submissionResponseEntity.getMessage() != null) {
                map.put("reason", submissionResponseEntity.getMessage());
            }
            EventState.Builder.getBuild().setEventMap(map).push();
        }
    }

    /**
     * On error receiving a response from API
     */
    @Override
    public void onSubmissionServiceResponseError(String message) {
        // Like the failed-response path, this restores the submit button and hides the loader.
        btnSubmission.setTextColor(Color.WHITE);
        btnSubmission.setEnabled(true);
        itvMissionSubmitLoader.setTextColor(Color.TRANSPARENT);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Submit mission button click performs
     */
    public void submitButtonClicked(View view) {
        // The touch handler passes the button itself, so this check passes for that path.
        if (view.getId() == R.id.btnSubmission) {
            // The flag starts true and turns false at the first page without a response.
            Boolean isCompleted = true;
            for (int page_index = 0; page_index < missionState.getTotalMissionPages(); page_index++) {
                if (missionState.getPageResponseHolder(page_index).isHoldingResponse() == false) {
                    isCompleted = false;
                }

                // This check is inside the loop, so it returns at the first unanswered page; with
                // [true, false, true] it stops at index 1 and never reads page 2.
                if (isCompleted == false) {
                    String unanswered_error_message = FirebaseRemoteConfigManager.getValue("mission_submission_unanswered_error_message");
                    showSnackBar(llOverview, unanswered_error_message);
                    return;
                }
            }

            // A disabled view gets no touch callbacks, so a second submit can't start until one of
            // the service callbacks enables the button again.
            btnSubmission.setTextColor(Color.TRANSPARENT);
            btnSubmission.setEnabled(false);
            itvMissionSubmitLoader.setTextColor(Color.WHITE);

            EventMissionTap.Builder.getBuild()
                    .setTappedOn("submit_button")
                    .setMissionId(missionState.getMissionID())
                    .setMicroTaskId(missionState.getMicrotaskID())
                    .push();


            SubmissionEntity submissionEntity = new SubmissionEntity();
            SubmissionMissionEntity submissionMissionEntity = new SubmissionMissionEntity();
            ArrayList<SubmissionQuestionEntity> submissionQuestionEntityArrayList = new ArrayList<>();

            JsonObject jsonObjectResponse = new JsonObject();

            for (int page_index = 0; page_index < missionState.getTotalMissionPages(); ++page_index) {
                // Each page's data holder is handed to that page's response holder to build the
                // answer JSON.
                DynamicViewDataHolder dh = missionState.getPageDataHolderForResponse(page_index);


                jsonObjectResponse = missionState.getPageResponseHolder(page_index).getJsonObjectResponse(dh, true);


                SubmissionAnswerBodyEntity submissionAnswerBodyEntity = new SubmissionAnswerBodyEntity();
                submissionAnswerBodyEntity.setBody(jsonObjectResponse);

                SubmissionQuestionEntity submissionQuestionEntity = new SubmissionQuestionEntity();
                // Pairs the page's question id with its answer body; the list keeps page order.
                submissionQuestionEntity.setQuestion_id(missionState.getQuestionIDforPage(page_index));
                submissionQuestionEntity.setAnswer(submissionAnswerBodyEntity);
                submissionQuestionEntityArrayList.add(submissionQuestionEntity);
            }

            submissionMissionEntity.setMission_id(missionState.getMissionID());
            submissionMissionEntity.setQuestion_submission(submissionQuestionEntityArrayList);
            submissionEntity.setMission_submission(submissionMissionEntity);


            // A new service is made for each submission with this fragment as its callback, so the
            // result arrives in onSubmissionServiceResponseReceived or
            // onSubmissionServiceResponseError.
            SubmissionService submissionService = new SubmissionService(MissionActivity.missionContext.getApplicationContext(), this);
            submissionService.postMissionSubmissionRequest(submissionEntity);
        }
    }

    /**
     * Snackbar on interaction
     */
    public void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // If finding the text view or loading the font throws, the snackbar is still shown with
        // its default typeface.
        try {
            TextView textView = (TextView) snackbar.getView().findViewById((R.id.snackbar_text));
            // The font is loaded from the app's assets each time a snackbar is shown.
            Typeface tf = Typeface.createFromAsset(MissionActivity.missionContext.getAssets(), "fonts/GOTHAMRND-BOOK.OTF");
            textView.setTypeface(tf);
        } catch (Exception ex) {
        }
        snackbar.show();
    }
}
