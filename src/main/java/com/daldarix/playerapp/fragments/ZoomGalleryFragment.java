/*
 * Shows a set of images full screen in a swipeable pager with a horizontal strip of thumbnails.
 * newInstance supplies small and large URL lists, a start index, a label and an optional image
 * quality, which onCreate copies into fields. Each onResume builds both adapters, wires the page
 * listener and jumps to the start index. Page changes are logged with mission details when the
 * host tracks a mission, and are passed to the strip adapter, which can in turn move the pager
 * through setCurrentItem. The close button empties the pager and notifies the host.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.views.adapters.ZoomGalleryAdapter;
import com.daldarix.playerapp.views.adapters.ZoomStripAdapter;
import com.daldarix.playerapp.views.customviews.MultiTouchViewPager;

import java.util.ArrayList;

public class ZoomGalleryFragment extends Fragment implements ZoomFragmentPenetratorInterface.ZoomFragmentInterface {
    private static final String ARG_URL_LIST_SMALL = "param_url_list_small";
    private static final String ARG_URL_LIST_BIG = "param_url_list_big";
    private static final String ARG_INITIAL_POSITION = "param_initial_position";
    private static final String ARG_COMPONENT_LABEL = "param_component_label";
    private static final String ARG_FORCE_Q = "param_force_q";

    private ArrayList<String> arrayListUrlsSmall;
    private ArrayList<String> arrayListUrlsBig;
    private String componentLabel;
    private String forceQ;
    /**
     * Page to open on; 0 is already the pager's first page, so only larger in-range values are
     * applied.
     */
    private int initialPosition = 0;

    private ZoomFragmentPenetratorInterface.OnFragmentInteractionListener mListener;
    private RecyclerView rvZoomStrip;
    private MultiTouchViewPager multiTouchViewPager;
    private LinearLayout btnCloseZoom;

    private ZoomStripAdapter zoomStripAdapter;
    private ZoomGalleryAdapter zoomGalleryAdapter;
    /**
     * The strip adapter seen through its callback interface; set in onResume and used by the page
     * listener to pass on the selected position.
     */
    private ZoomFragmentPenetratorInterface.ZoomFragmentToStripAdapterInterface zoomFragmentToStripAdapterInterface;

    /**
     * Host context from onAttach, used to build the strip's layout manager and both adapters.
     */
    private Context context;
    /** The mission's state when the gallery is shown inside a mission, else null. */
    private MissionStateInterface missionState;

    /**
     * Use this factory method to create a new instance of
     * {@link ZoomGalleryFragment} without arguments.
     */
    public static ZoomGalleryFragment newInstance() {
        // No arguments are set, so onCreate skips its reads and every argument field keeps its
        // default.
        ZoomGalleryFragment fragment = new ZoomGalleryFragment();
        return fragment;
    }

    public static ZoomGalleryFragment newInstance(ArrayList<String> paramUrlListSmall,
                                                  ArrayList<String> paramUrlListBig,
                                                  int initialPosition,
                                                  String componentLabel) {
        // The URL lists, start index and label travel in the arguments bundle so onCreate can read
        // them back.
        ZoomGalleryFragment fragment = new ZoomGalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_URL_LIST_SMALL, paramUrlListSmall);
        args.putStringArrayList(ARG_URL_LIST_BIG, paramUrlListBig);
        args.putInt(ARG_INITIAL_POSITION, initialPosition);
        args.putString(ARG_COMPONENT_LABEL, componentLabel);
        fragment.setArguments(args);
        return fragment;
    }

    /** As the four-argument form, with the image quality to ask for (for example "original"). */
    public static ZoomGalleryFragment newInstance(ArrayList<String> paramUrlListSmall, ArrayList<String> paramUrlListBig,
                                                  int initialPosition, String componentLabel, String forceQ) {
        // Builds the four-argument bundle first and then adds the quality key to that same bundle;
        // the other forms leave forceQ null, since getString returns null for a missing key.
        ZoomGalleryFragment fragment = newInstance(paramUrlListSmall, paramUrlListBig, initialPosition, componentLabel);
        fragment.getArguments().putString(ARG_FORCE_Q, forceQ);
        return fragment;
    }

    public ZoomGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // missionState is optional: a host that does not track a mission leaves it null, and the
        // page listener then logs null ids.
        if (context instanceof MissionStateInterface) missionState = (MissionStateInterface) context;
        // The interaction listener is required; any other host makes the attach throw.
        if (context instanceof ZoomFragmentPenetratorInterface.OnFragmentInteractionListener) {
            mListener = (ZoomFragmentPenetratorInterface.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments these fields keep their defaults: null lists, label and quality, and
        // position 0.
        if (getArguments() != null) {
            arrayListUrlsSmall = getArguments().getStringArrayList(ARG_URL_LIST_SMALL);
            arrayListUrlsBig = getArguments().getStringArrayList(ARG_URL_LIST_BIG);
            initialPosition = getArguments().getInt(ARG_INITIAL_POSITION);
            componentLabel = getArguments().getString(ARG_COMPONENT_LABEL);
            forceQ = getArguments().getString(ARG_FORCE_Q);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zoom_gallery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnCloseZoom = (LinearLayout)view.findViewById(R.id.btnCloseZoom);
        rvZoomStrip = (RecyclerView)view.findViewById(R.id.rvStrip);
        multiTouchViewPager = (MultiTouchViewPager)view.findViewById(R.id.vpZoomMultiTouch);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Everything below runs on each resume, so the adapters and page listener are rebuilt and
        // the start index is applied again whenever the fragment returns to the foreground.
        super.onResume();

        //set recycler view with respect to arrayListUrlsSmall
        rvZoomStrip.setHasFixedSize(true);

        // Horizontal and not reversed, so thumbnails run left to right in list order.
        LinearLayoutManager stripLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvZoomStrip.setLayoutManager(stripLayoutManager);
        rvZoomStrip.setItemAnimator(new DefaultItemAnimator());

        // The strip adapter is handed this fragment as its ZoomFragmentInterface, which exposes
        // setCurrentItem.
        zoomStripAdapter = new ZoomStripAdapter(arrayListUrlsSmall, context, this);
        rvZoomStrip.setAdapter(zoomStripAdapter);
        zoomStripAdapter.notifyDataSetChanged();

        zoomFragmentToStripAdapterInterface = zoomStripAdapter;

        //set page with respect to arrayListUrlsBig and arrayListUrlsSmall
        zoomGalleryAdapter = new ZoomGalleryAdapter(arrayListUrlsSmall, arrayListUrlsBig, context, forceQ);
        // With 25 px of padding each side and clipToPadding off, the pages beside the current one
        // show at the edges; 10 px separates pages, and one page is kept alive on each side.
        multiTouchViewPager.setClipToPadding(false);
        multiTouchViewPager.setPadding(25,0,25,0);
        multiTouchViewPager.setPageMargin(10);
        multiTouchViewPager.setOffscreenPageLimit(1);
        multiTouchViewPager.setAdapter(zoomGalleryAdapter);
        multiTouchViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The page name is the position as text, e.g. "2" for the third image; question,
                // mission and microtask ids come from missionState, or are null without one.
                EventLandedOn.Builder.getBuild()
                        .setPageName(position + "")
                        .setComponentLabel("zoom_gallery")
                        .setQuestionId(missionState == null ? null : getQuestionId(missionState.getCurrentPage()))
                        .setMissionId(missionState == null ? null : missionState.getMissionID())
                        .setMicroTaskId(missionState == null ? null : missionState.getMicrotaskID())
                        .push();
                // Keeps the strip in step with the page that was swiped to.
                zoomFragmentToStripAdapterInterface.onSelectZoomPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // The index is applied only if it lies within the small list: with 4 URLs a value of 4 or
        // -1 is ignored and the pager stays on page 0.
        if(initialPosition > 0 && initialPosition < arrayListUrlsSmall.size()) {
            multiTouchViewPager.setCurrentItem(initialPosition);
        }

        btnCloseZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping in an adapter over two empty lists clears the pager's pages before the
                // host is told, with true, that the gallery is closing.
                multiTouchViewPager.setAdapter(new ZoomGalleryAdapter(new ArrayList<String>(), new ArrayList<String>(), context, componentLabel));
                mListener.onZoomGalleryFragmentInteraction(true);
            }
        });
    }

    /**
     * Looks up the question id for a page index through missionState; any exception from the
     * lookup yields null instead of stopping the logged event.
     */
    public String getQuestionId(int question_id) {
        String questionId = null;
        try {
            questionId = missionState.getQuestionIDforPage(question_id);
        } catch (Exception e) { }
        return questionId;
    }

    /**
     * Entry point of ZoomFragmentInterface for moving the pager; when the page changes this fires
     * onPageSelected, which logs it and passes the position back to the strip.
     */
    @Override
    public void setCurrentItem(int position) {
        multiTouchViewPager.setCurrentItem(position);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its host.
        mListener = null;
    }

    public interface ZoomFragmentToStripAdapterInterface {
        void onSelectZoomPage(int position);
    }

    /**
     * Host callback that the close button calls with true.
     */
    public interface OnFragmentInteractionListener {
        void onZoomGalleryFragmentInteraction(Boolean value);
    }
}
