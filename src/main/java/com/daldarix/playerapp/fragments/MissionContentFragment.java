/*
 * Renders one numbered page of a mission inside a scroll view and reports to analytics how far the
 * user has scrolled it. The host context serves as both OnFragmentInteractionListener and
 * MissionStateInterface. At each lifecycle step (attach, save, resume, pause, destroy view,
 * destroy, detach), the host's list of mission components is walked in order and each gets the
 * context and pageNum, so a component can keep separate state per page. onCreateView inflates the
 * layout, has every component render into llMissionContent, then appends a filler. Scroll depth is
 * logged once after the first layout and again each time a scroll comes to rest.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.managers.analytics.eventbook.EventScroll;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.views.customviews.CustomScrollView;

import java.text.DecimalFormat;

/**
 * One page of a mission. Its content is built from the components of the mission state that the
 * host (a MissionStateInterface) holds,
 * and each component is told which page it is on through pageNum.
 */
public class MissionContentFragment extends Fragment {
    /**
     * The same key serves the factory arguments and the saved instance state.
     */
    private static final String ARG_PAGE_NUM = "argPageNum";

    private Context context;
    private LinearLayout llMissionContent;
    private CustomScrollView scrollMissionPage;
    private View layoutView;
    private OnFragmentInteractionListener mListener;
    /**
     * Zero-based page index, -1 when no argument was given; analytics labels it as pageNum + 1.
     */
    private int pageNum;
    /**
     * Set only when inflation succeeds; it keeps setUpPageLayout from running on the blank
     * fallback view.
     */
    private boolean isLayoutSet = false;
    private MissionStateInterface missionState;

    public MissionContentFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MissionContentFragment.
     */
    public static MissionContentFragment newInstance(int page) {
        // The page number goes into the arguments so it survives the system recreating the
        // fragment.
        MissionContentFragment fragment = new MissionContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUM, page);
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
        // Unchecked cast: the host must implement both interfaces, or a ClassCastException is
        // thrown here.
        missionState = (MissionStateInterface) context;

        // Read here as well as in onCreate because components need the page number in onAttach,
        // which runs before onCreate.
        pageNum = -1;
        if (getArguments() != null && getArguments().containsKey(ARG_PAGE_NUM))
            pageNum = getArguments().getInt(ARG_PAGE_NUM);

        // Attach mission components
        if (missionState.getMissionComponents() != null) {
            // Every page shares the host's component list, so each component gets one call per
            // attached page and tells the calls apart by pageNum.
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onAttach(context, pageNum);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            pageNum = -1;
            if (getArguments() != null && getArguments().containsKey(ARG_PAGE_NUM))
                pageNum = getArguments().getInt(ARG_PAGE_NUM);
        }
        catch(Exception exc){}
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored next to the components' state so that onActivityCreated can restore it.
        outState.putInt(ARG_PAGE_NUM, pageNum);

        if (missionState.getMissionComponents() != null) {
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onSaveInstanceState(outState, context, pageNum);
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so rendering already used the argument value; the restored
        // value applies to later lifecycle calls and to analytics.
        if(savedInstanceState != null) {
            Logger.v("DaldarixLog", "Restoring state of page : " + pageNum);
            pageNum = savedInstanceState.getInt(ARG_PAGE_NUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // If inflation throws, a bare View takes its place and isLayoutSet stays false, so no
            // components render and no scroll listeners are attached.
            layoutView = inflater.inflate(R.layout.fragment_mission_content, container, false);
            isLayoutSet = true;
        }
        catch(Throwable t){
            layoutView = new View(context);
        }

        if(isLayoutSet == true && context != null && layoutView != null)
            setUpPageLayout(savedInstanceState);

        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutView = view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recall mission components
        if (missionState.getMissionComponents() != null) {
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onResume(context, pageNum);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Recall mission components
        if (missionState.getMissionComponents() != null) {
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onPause(context, pageNum);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // Recall mission components
        if (missionState.getMissionComponents() != null) {
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onDetach(context, pageNum);
        }
    }

    public void setUpPageLayout(Bundle savedInstanceState) {
        llMissionContent = (LinearLayout) layoutView.findViewById(R.id.llMissionContent);
        scrollMissionPage = (CustomScrollView) layoutView.findViewById(R.id.scrollMissionPage);

        try {
            // Components render in list order, each given this fragment and pageNum. A throw from
            // one skips the rest, but the scroll listeners and the filler are still set up.
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).renderView(context, llMissionContent, getLayoutInflater(), missionState, this, pageNum);
        } catch (Throwable exc) {
        }

        setUpScrollListener();

        // Extra empty view at the end of the page
        ImageView imgFiller = new ImageView(MissionActivity.missionContext.getApplicationContext());
        // A 40-pixel white strip is appended after every component's views (LayoutParams sizes are
        // in pixels).
        imgFiller.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        imgFiller.setBackgroundColor(Color.WHITE);
        llMissionContent.addView(imgFiller);
    }

    private void setUpScrollListener() {
        ViewTreeObserver vto = scrollMissionPage.getViewTreeObserver();

        // One-shot listener: after the first layout it logs how much of the page is visible before
        // any scrolling, then removes itself. API 16 and later use removeOnGlobalLayoutListener;
        // older versions use the deprecated name.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Both heights must be positive, so nothing is logged before measurement. Child 0
                // is the content held by the scroll view.
                if (scrollMissionPage.getHeight() > 0 && scrollMissionPage.getChildAt(0).getHeight() > 0)
                    logPercentCovered(scrollMissionPage.getHeight(), scrollMissionPage.getChildAt(0).getHeight());

                ViewTreeObserver obs = scrollMissionPage.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= 16)
                    obs.removeOnGlobalLayoutListener(this);
                else
                    obs.removeGlobalOnLayoutListener(this);
            }
        });

        scrollMissionPage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts, the scroll view's stop-detection task starts; returning
                // false leaves the event to normal scrolling.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    scrollMissionPage.startScrollerTask();

                return false;
            }
        });

        scrollMissionPage.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener() {
            public void onScrollYStopped(int yPos, int direction) {
                // Bottom edge of the visible area = viewport height + yPos. For example, viewport
                // 800, yPos 400 and content 2000 give 1200 / 2000 = 60%.
                logPercentCovered(scrollMissionPage.getHeight() + yPos, scrollMissionPage.getChildAt(0).getHeight());
            }
        });
    }

    /** Record percentage of page scrolled */
    private void logPercentCovered(int scrollerHeight, int totalHeight){
        // Computed in double: a zero total gives NaN (skipped) only with a zero numerator;
        // otherwise it gives Infinity, which is capped to 100. 900 over 600 gives 150, also
        // capped.
        Double percentage = (scrollerHeight * 100.0 / totalHeight);
        if(!percentage.isNaN()) {
            // At most two decimals: 33.333 becomes "33.33" and 50.0 becomes "50".
            DecimalFormat df = new DecimalFormat("#.##");
            if(percentage > 100.0)
                percentage = 100.0;

            // The event carries the one-based page label, the question ID for this page, and the
            // mission and microtask IDs from the host.
            EventScroll.Builder
                    .getBuild()
                    .setPresentScreen("Mission - page = " + (pageNum + 1))
                    .setPercentSeen(df.format(percentage))
                    .setQuestionId(missionState.getQuestionIDforPage(pageNum))
                    .setMissionId(missionState.getMissionID())
                    .setMicroTaskId(missionState.getMicrotaskID())
                    .push();
        }
    }

    public void onDestroy(){
        super.onDestroy();

        // Recall mission components
        if (missionState.getMissionComponents() != null) {
            // Components get onDestroy for this page after they have already received
            // onDestroyView.
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onDestroy(context, pageNum);
        }
    }

    public void onDestroyView(){
        super.onDestroyView();

        // Recall mission components
        if (missionState.getMissionComponents() != null) {
            // View teardown reaches the components before onDestroy and onDetach do.
            for (int i = 0; i < missionState.getMissionComponents().size(); i++)
                missionState.getMissionComponents().get(i).onDestroyView(context, pageNum);
        }
    }

    /**
     * Scrolls the page to the view that has the focus (the option a search picked).
     */
    public void scrollBy() {
        View focused = scrollMissionPage.findFocus();
        // With no focused descendant, nothing scrolls.
        if (focused != null) {
            Rect rect = new Rect();
            focused.getDrawingRect(rect);
            // The drawing rect is in the focused view's own coordinates; offsetting it into the
            // scroll view's coordinates makes rect.top the vertical scroll target.
            scrollMissionPage.offsetDescendantRectToMyCoords(focused, rect);
            scrollMissionPage.smoothScrollTo(0, rect.top);
        }
    }

    public interface OnFragmentInteractionListener {
        void onMissionContentFragmentInteraction(String uri);
    }
}
