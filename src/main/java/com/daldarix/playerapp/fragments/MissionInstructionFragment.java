/*
 * Shows the mission's instructions as HTML in a web view. If the mission state already caches the
 * instructions they are reused; otherwise they are requested from MissionDataService by micro-task
 * ID, and its callback renders them and updates the cache. Rendering scans the HTML for image
 * sources and registers a JavaScript bridge. When the page calls it with an image URL, the
 * fragment logs an analytics tap and opens a zoom gallery of every image on the page, starting at
 * the tapped one. The host must be MissionActivity and implement OnFragmentInteractionListener.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.interfaces.PenetratorInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.mission.EventMissionTap;
import com.daldarix.playerapp.models.pojos.MissionInstructionEntity;
import com.daldarix.playerapp.models.pojos.MissionInstructionResourceEntity;
import com.daldarix.playerapp.services.MissionDataService;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.views.customviews.ObservableWebView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissionInstructionFragment extends Fragment implements MissionDataService.MissionInstructionDataServiceInterface {
    /**
     * The same key is used for the creation arguments and the saved instance state, so the ID
     * survives both a fresh create and recreation.
     */
    private static final String ARG_MICRO_TASK_ID = "argMicroTaskId";
    private boolean isLayoutSet = false;
    private Context context;
    private OnFragmentInteractionListener mListener;
    private View layoutView;
    private ObservableWebView wvInstructions;
    private MissionDataService missionDataService;
    private String microTaskId;
    private PenetratorInterface penetratorInterface;
    /**
     * Image URLs from the last rendered HTML, in page order; the JavaScript click handler reads it
     * to find the tapped image's index.
     */
    ArrayList<String> urls = new ArrayList<>();

    public MissionInstructionFragment() {
        // Required empty public constructor
    }

    public static MissionInstructionFragment newInstance(String micro_task_id) {
        MissionInstructionFragment fragment = new MissionInstructionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MICRO_TASK_ID, micro_task_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
        // The argument is read here, but onActivityCreated overrides it with the saved state value
        // when there is one.
        if (getArguments() != null) {
            microTaskId = getArguments().getString(ARG_MICRO_TASK_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_MICRO_TASK_ID, microTaskId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.v("DaldarixLog", "Restoring state of instruction");
            microTaskId = savedInstanceState.getString(ARG_MICRO_TASK_ID);
        }
    }

    /**
     * Fixed MIME type and charset passed to every loadDataWithBaseURL call.
     */
    final private String mimeType = "text/html";
    final private String encoding = "UTF-8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On inflation failure a blank view is returned and isLayoutSet stays false, so onResume
        // skips all web view setup.
        try {
            layoutView = inflater.inflate(R.layout.fragment_mission_instruction, container, false);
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
    public void onResume() {
        super.onResume();

        if (isLayoutSet && context != null && layoutView != null) {
            // The host activity serves as the zoom gallery launcher used by image clicks.
            penetratorInterface = (MissionActivity) context;
            wvInstructions = (ObservableWebView) layoutView.findViewById(R.id.wvInstructions);

            // Returning true consumes long presses so the web view's default long-press handling
            // does not run.
            wvInstructions.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // checks whether the end of the page has been reached
            wvInstructions.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t) {
                    if (wvInstructions.getContentHeight() > 0 && (t >= wvInstructions.getContentHeight())) {
                    }
                }
            });

            // The cached entity is reused on each resume; only when it is null does a network
            // request go out, with the response arriving in
            // onMissionInstructionDataServiceResponseReceived.
            if (((MissionActivity) context).getMissionState().getMissionInstructionEntity() != null) {
                updateInstructions(((MissionActivity) context).getMissionState().getMissionInstructionEntity());
            } else {
                missionDataService = new MissionDataService(context.getApplicationContext(), this);
                missionDataService.getMissionInstruction(microTaskId);
            }
        }
    }

    /**
     * Rebuilds urls from the given HTML, then installs the bridge. Passing an empty string leaves
     * urls empty, which makes later clicks do nothing.
     */
    public void setupImageClick(final WebView wv, String htmlData) {
        wv.getSettings().setJavaScriptEnabled(true);
        urls.clear();
        // Non-greedy capture stops at the first closing quote, so two src attributes on one line
        // yield two matches instead of one long one.
        Pattern p = Pattern.compile("src=\"(.*?)\"");
        Matcher m = p.matcher(htmlData);

        while (m.find()) {
            // group() returns the whole match. For example, src="a.png" becomes "a.png" after
            // dropping the first four characters, then a.png once the surrounding quotes are
            // stripped.
            String str = m.group();
            str = str.substring(4);
            str = str.replaceAll("^\"|\"$", "");
            urls.add(str);
        }
        // Removing the old bridge first keeps repeated renders from leaving stale handlers bound
        // to the same name.
        wv.removeJavascriptInterface("AndroidInterface");
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(final String url) {

                // JavaScript interface methods run off the UI thread, so the analytics push and
                // gallery launch are posted to the web view's thread.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (urls != null && !urls.isEmpty()) {

                            int index = urls.indexOf(url);
                            // A URL that does not match any parsed source, for example one
                            // resolved differently by the page, opens the gallery at the first
                            // image.
                            if (index == -1) index = 0;

                            EventMissionTap.Builder.getBuild().setMicroTaskId(((MissionActivity) context).getMicrotaskID())
                                    .setMissionId(((MissionActivity) context).getMissionID())
                                    .setComponentLabel("instruction_page")
                                    .setTappedOn("instruction_page_image")
                                    .setArrayIndex(index)
                                    .push();

                            penetratorInterface.launchZoomGallery("show_zoom_gallery", urls, index,
                                    "instructions_zoom_gallery", "original");
                        }
                    }
                });
            }
        }, "AndroidInterface");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs wvInstructions, so it must run after onResume has bound it. It returns true only when
     * a first resource was rendered.
     */
    public boolean updateInstructions(MissionInstructionEntity missionInstructionEntity) {
        boolean isAnyInstructionRecorded = false;

        // With no entity or no resources, an empty page is loaded and the image list is cleared.
        if (missionInstructionEntity == null || missionInstructionEntity.getMissionInstructionResourceEntities() == null || missionInstructionEntity.getMissionInstructionResourceEntities().isEmpty()) {
            wvInstructions.loadDataWithBaseURL("", "", mimeType, encoding, "");
            setupImageClick(wvInstructions, "");
        } else {
            // Only the first resource's compiled body is shown; any further resources are ignored.
            String data = getHtmlData(((MissionInstructionResourceEntity) missionInstructionEntity.getMissionInstructionResourceEntities().get(0)).getCompiledBody());
            wvInstructions.loadDataWithBaseURL("", data, mimeType, encoding, "");
            setupImageClick(wvInstructions, data);
            isAnyInstructionRecorded = true;
        }
        return isAnyInstructionRecorded;
    }

    @Override
    public void onMissionInstructionDataServiceResponseReceived(MissionInstructionEntity missionInstructionEntity) {
        // The entity is cached only when something was rendered; otherwise the cache is reset to
        // null, so the next resume fetches again.
        if (updateInstructions(missionInstructionEntity))
            ((MissionActivity) context).getMissionState().setMissionInstructionEntity(missionInstructionEntity);
        else
            ((MissionActivity) context).getMissionState().setMissionInstructionEntity(null);
    }

    @Override
    public void onMissionInstructionDataServiceResponseError(String message) {
        // The error message is shown as a short toast, and the web view keeps whatever it had
        // loaded before.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private String getHtmlData(String bodyHTML) {

        // Prepends a style block that loads a font from the app assets and applies it to the body.
        // The result has no html or head wrapper.
        String head = "<style>@font-face {font-family: 'gotham';src: url('file:///android_asset/fonts/GOTHAMRND-BOOK.OTF');}body {font-family: 'gotham';}</style>";
        String htmlData = head + bodyHTML;
        return htmlData;
    }

    public interface OnFragmentInteractionListener {
        void onMissionInstructionFragmentInteraction();
    }
}
