/*
 * Shows a micro task's title, description, points and HTML rules; when the player accepts, it
 * fetches the mission content, parses it into the host's mission state and hands control to the
 * host. Each onResume creates the two services, wires up the views and requests the rules, whose
 * first entry is loaded into a WebView that takes no touches. Accept hides the button text, shows
 * the loader and requests the content. A good parse starts traffic recording and notifies the
 * listener; a failed parse shows a toast, reports the error through SoftReservationService, pushes
 * an event and returns home, and null content shows a toast and returns home. The host must be a
 * MissionActivity that implements both interfaces.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.joanzapata.iconify.widget.IconTextView;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.TrafficManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.EventState;
import com.daldarix.playerapp.managers.analytics.eventbook.task.EventTaskTap;
import com.daldarix.playerapp.models.pojos.ErrorEntity;
import com.daldarix.playerapp.models.pojos.MissionErrorRequestEntity;
import com.daldarix.playerapp.models.pojos.MissionRuleDetailEntity;
import com.daldarix.playerapp.models.pojos.MissionRulesEntity;
import com.daldarix.playerapp.services.MissionDataService;
import com.daldarix.playerapp.services.SoftReservationService;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.views.space.SpaceBoldButton;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.daldarix.playerapp.views.space.SpaceWebview;

import java.util.HashMap;

/**
 * This fragment shows the rules of the mission before it is started
 */
public class MissionRulesFragment extends Fragment implements MissionDataService.MissionRulesDataServiceInterface, MissionDataService.MissionContentDataServiceInterface {

    private String microTaskHeader;
    private OnFragmentInteractionListener mListener;

    private Context context;
    private View layoutView;
    private boolean isLayoutSet=false;

    private SpaceWebview wvRules;
    private SpaceBoldButton btnRulesAccept;
    private IconTextView itvRulesLoader;
    private SpaceBoldTextView tvRuleMissionTitle;
    private SpaceTextView tvRuleMissionDesc;
    private LinearLayout llCloseRulesMission;
    private LinearLayout llButtonPatch;
    private SpaceTextView tvRuleMissionPoint;

    private MissionDataService missionDataService;
    private SoftReservationService softReservationService;

    private String microTaskDesc;
    private String microTaskPoint;
    private String microTaskId;
    /**
     * Both values are passed to loadDataWithBaseURL together with empty base and history URLs.
     */
    private final String mimeType = "text/html";
    private final String encoding = "UTF-8";

    public MissionRulesFragment() {

    }

    /**
     * This method will be used to create new instance of the fragment and add the necessary arguments
     * in its bundle
     */
    public static MissionRulesFragment newInstance(String microTaskId, String microTaskHeader, String microTaskDesc, String microTaskPoint) {
        // These literal keys must match the ones read back in onCreate.
        MissionRulesFragment fragment = new MissionRulesFragment();
        Bundle args = new Bundle();
        args.putString("microTaskId", microTaskId);
        args.putString("microTaskHeader", microTaskHeader);
        args.putString("microTaskDesc", microTaskDesc);
        args.putString("microTaskPoint", microTaskPoint);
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

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Called when the fragment is first created.
     * Can perform initialization for the fragment that you want to retain while the fragment is paused or stopped,
     * then resumed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all four fields stay null.
        if (getArguments() != null) {
            microTaskId = getArguments().getString("microTaskId");
            microTaskHeader = getArguments().getString("microTaskHeader");
            microTaskDesc = getArguments().getString("microTaskDesc");
            microTaskPoint = getArguments().getString("microTaskPoint");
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
            layoutView =inflater.inflate(R.layout.fragment_mission_rules, container, false);
            isLayoutSet=true;
        } catch (Throwable t) {
            // If inflation fails, an empty View is returned and isLayoutSet stays false, so
            // onResume does nothing.
            layoutView = new View(context);
        }

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layoutView=view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Designed to return a view from a create and destroy loop. In this function, view can only be accessed using layoutView.
     * Also, every view has to recreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Guards the view lookups in initialize.
        if(!isLayoutSet || null == context || null == layoutView){
            return;
        }
        // The services are created again on each resume, each bound to this fragment as its
        // callback.
        initialize(layoutView);
        // The rules are requested on every resume; the reply arrives in
        // onMissionRulesDataServiceResponseReceived.
        missionDataService.getMissionRules(microTaskId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Interface of activities listener of fragment
     */
    public interface OnFragmentInteractionListener {
        void onMissionRulesFragmentInteraction(Boolean success);
    }

    /**
     * In this function, various elements from XML are initialized
     */
    private void initialize(View view) {
        // MissionDataService gets the application context, while SoftReservationService gets the
        // activity context.
        missionDataService = new MissionDataService(context.getApplicationContext(), this);
        softReservationService = new SoftReservationService(context);
        llCloseRulesMission = (LinearLayout) view.findViewById(R.id.llCloseRulesMission);
        llButtonPatch = (LinearLayout) view.findViewById(R.id.llButtonPatch);
        btnRulesAccept = (SpaceBoldButton) view.findViewById(R.id.btnRulesAccept);
        wvRules = (SpaceWebview) view.findViewById(R.id.wvRules);
        tvRuleMissionDesc =(SpaceTextView) view.findViewById(R.id.tvRuleMissionDesc);
        tvRuleMissionPoint =(SpaceTextView) view.findViewById(R.id.tvRuleMissionPoint);
        tvRuleMissionTitle = (SpaceBoldTextView) view.findViewById(R.id.tvRuleMissionTitle);
        itvRulesLoader = (IconTextView) view.findViewById(R.id.itvRulesLoader);

        // Makes sure the button text is visible even if an earlier accept left it transparent.
        btnRulesAccept.setTextColor(Color.WHITE);



        // Reacts only when the touch is released, so a tap goes home once.
        llCloseRulesMission.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    launchHomeActivity();
                }
                return true;
            }
        });

        // Consuming every touch keeps the player from scrolling the rules or following links in
        // them.
        wvRules.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                //Disable touch on web view
                return true;
            }
        });

        btnRulesAccept.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        llButtonPatch.setBackgroundResource(R.drawable.patch_blue_button_pressed);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        llButtonPatch.setBackgroundResource(R.drawable.patch_blue_button);
                        break;
                    case MotionEvent.ACTION_UP:
                        llButtonPatch.setBackgroundResource(R.drawable.patch_blue_button);
                        // A release outside the button only restores the background; with a height
                        // of 48, a release at y=-5 stops here.
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) {
                            break;
                        }

                        btnRulesAccept.setTextColor(Color.TRANSPARENT);
                        btnRulesAccept.setEnabled(false);
                        itvRulesLoader.setTextColor(Color.WHITE);
                        // The button stays disabled with the loader showing until one of the
                        // content callbacks restores it.
                        missionDataService.getMissionContent(microTaskId);

                        // push tapped event
                        EventTaskTap.Builder.getBuild()
                                .setButtonTapped("start_button")
                                .setMicroTaskId(microTaskId)
                                .push();
                        break;
                }

                return true;
            }
        });

        // This is pushed on every resume, since initialize runs from onResume.
        EventLandedOn.Builder.getBuild()
                .setPageName("rules_page")
                .setMicroTaskId(microTaskId)
                .push();

        tvRuleMissionTitle.setText(microTaskHeader);
        tvRuleMissionDesc.setText(microTaskDesc);
        // The point string must parse as a number; whole values drop the decimal, so "5.0" shows
        // "5 pts" while "2.5" shows "2.5 pts".
        Double points = Double.parseDouble(microTaskPoint);
        if(points%1 == 0){
            tvRuleMissionPoint.setText(points.intValue()+" pts");
        } else {
            tvRuleMissionPoint.setText(points+" pts");
        }
    }

    /**
     * Fetched from the host each time it is called, which requires the host to be a
     * MissionActivity.
     */
    private MissionState missionState() {
        return ((MissionActivity) context).getMissionState();
    }

    public void launchHomeActivity() {

        Intent intentLaunchHomeActivity = new Intent(context, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task, and
        // NEW_TASK lets the start work from any context.
        intentLaunchHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentLaunchHomeActivity);
    }

    /**
     * On getting response from rules API, to show the rules on WebView
     */
    @Override
    public void onMissionRulesDataServiceResponseReceived(MissionRulesEntity missionRulesEntity) {

        // A null entity leaves the WebView unchanged.
        if(missionRulesEntity != null){
            String htmlData = "";
            try {
                // If the list is empty, the body is null or the cast fails, htmlData stays empty
                // and a blank page loads.
                htmlData = getHtmlData(((MissionRuleDetailEntity) missionRulesEntity.getMissionRuleDetailEntities().get(0)).getBody());
            } catch (Exception e){
                // prevent crash
            }
            wvRules.loadDataWithBaseURL("", htmlData, mimeType, encoding, "");
        }
    }

    /**
     * Error response from rules API
     */
    @Override
    public void onMissionRulesDataServiceResponseError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Response received from mission content API
     */
    @Override
    public void onMissionContentDataServiceInterfaceResponseReceived(JsonObject jsonObjectMissionContent) {

        if(jsonObjectMissionContent != null){
            // Clearing the flag first means it stays false if the parser throws.
            missionState().setSuccessParse(false);
            missionState().setJsonObjectMissionData(jsonObjectMissionContent);
            // The parser stores the mission through the host's MissionStateInterface and returns
            // whether it succeeded.
            missionState().setSuccessParse(ComponentParser.parseAndStoreMissionData((MissionStateInterface) context, jsonObjectMissionContent, false));
            if (mListener != null && missionState().isSuccessfullyParsed()) {
                // Start recording data usage here.
                TrafficManager.startRecordingTraffic();

                // This always passes true, because this branch runs only after a good parse.
                mListener.onMissionRulesFragmentInteraction(missionState().isSuccessfullyParsed());
            } else {
                try{
                    Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("mission_invalid_data_message"), Toast.LENGTH_LONG).show();
                    // Chooses the error report by whether parsing produced a mission id.
                    if(missionState().getMissionId() != null){
                        ErrorEntity errorEntity = new ErrorEntity();
                        errorEntity.setCode("E001");
                        errorEntity.setMessage("Unable to parse data from json body");

                        JsonObject j = new JsonObject();
                        j.addProperty("platform" , "android");
                        errorEntity.setMetaData(j);

                        MissionErrorRequestEntity mere=new MissionErrorRequestEntity();
                        mere.setMissionId(missionState().getMissionId());
                        mere.setError(errorEntity);

                        // Sends the parse error for this micro task together with the mission id.
                        softReservationService.updateMissionSoftReservation(microTaskId, mere);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("error_type", "mission_start_failed");
                        map.put("reason", "parse_error");
                        map.put("mission_id", missionState().getMissionId());
                        EventState.Builder.getBuild().setEventMap(map).push();

                    } else{
                        ErrorEntity errorEntity = new ErrorEntity();
                        errorEntity.setCode("E002");
                        errorEntity.setMessage("No Mission ID created");

                        JsonObject j = new JsonObject();
                        j.addProperty("platform" , "android");
                        errorEntity.setMetaData(j);

                        MissionErrorRequestEntity mere=new MissionErrorRequestEntity();
                        // There is no mission id to report in this case, so the request carries
                        // null.
                        mere.setMissionId(null);
                        mere.setError(errorEntity);

                        softReservationService.updateMissionSoftReservation(microTaskId, mere);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("error_type", "mission_start_failed");
                        map.put("reason", "no_mission_id");
                        EventState.Builder.getBuild().setEventMap(map).push();
                    }


                } catch (Exception e){
                    // Any exception while reporting is logged and swallowed, so the player is
                    // still sent home below.
                    Logger.v("RulesFragment", "Mission invalid data exception handled");
                }

                // After a failed parse or a missing listener, the player leaves the rules screen.
                launchHomeActivity();
            }
        } else  {
            try{
                // Covers null content; no error is reported to the server on this path.
                Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_mission_rules_no_response"), Toast.LENGTH_LONG).show();
            } catch (Exception e){
                Logger.v("RulesFragment", "Mission no internet exception handled");
            }

            launchHomeActivity();
        }

        // This runs after every branch: on failure it restores the accept button, and on success
        // it leaves the button disabled with the loader showing.
        if (missionState().isSuccessfullyParsed() == false) {
            btnRulesAccept.setTextColor(Color.WHITE);
            btnRulesAccept.setEnabled(true);
            itvRulesLoader.setTextColor(Color.TRANSPARENT);
        }


    }

    /**
     * On error response from mission content API
     */
    @Override
    public void onMissionContentDataServiceInterfaceResponseError(String message) {
        // Shows a toast and re-enables the accept button so the user can try again.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Restores the accept state that was set when the content request started.
        btnRulesAccept.setTextColor(Color.WHITE);
        btnRulesAccept.setEnabled(true);
        itvRulesLoader.setTextColor(Color.TRANSPARENT);
    }

    /**
     * To get htmlData from string data
     *
     */
    private String getHtmlData(String data) {
        // A style block is put in front of the rules body so the WebView renders the text in the
        // bundled font, loaded from the asset folder's file URL.
        String head = "<style>@font-face {font-family: 'gotham';" +
                "src: url('file:///android_asset/fonts/GOTHAMRND-BOOK.OTF');" +
                "}" +
                "body {" +
                "font-family: 'gotham';" +
                "}" +
                "</style>";
        String htmlData = head + data;
        return htmlData;
    }
}
