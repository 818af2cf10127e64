/*
 * Shows a web page in a zoomable WebView with back and forward arrow buttons and a shrink button
 * that passes the fragment's argument bundle to a close listener. The arguments bundle also stores
 * the WebView's state: onPause saves the WebView into it, onResume restores from it, and the
 * shrink button hands that same bundle to onClose. A WebViewClient keeps http and https loads
 * inside the view, shows the SwipeRefreshLayout spinner only while a page loads, and re-enables
 * the arrows from the back and forward history once a new URL finishes. The listener comes from
 * newInstance, or from the host in onAttach when none was given.
 */
package com.daldarix.playerapp.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;

public class ZoomWebViewFragment extends Fragment {

    public static final String Tag = "ZoomWebViewFragment";
    /**
     * Set only when the host is a MissionActivity, so it stays null for other hosts, yet setupUI
     * passes it to every icon builder.
     */
    private Context context;
    private ZoomWebViewFragmentCloseListener mCloseListener;
    private MissionActivity missionActivity;
    ImageButton next, prev, zoomView;
    private WebView inAppWebView;
    private SwipeRefreshLayout swipeRefreshWebview;
    EditText searchView;
    /**
     * URL of the last finished page, checked in onPageFinished so the arrows are refreshed once
     * per page; it starts empty, so the first finished page always triggers a refresh.
     */
    private String lastLoaded = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receives the fragment's arguments when the shrink button is tapped; by then the bundle may
     * also hold WebView state written by an earlier onPause.
     */
    public interface ZoomWebViewFragmentCloseListener {
        void onClose(Bundle bundle);
    }

    /**
     * The listener lives only in this field, not in the arguments, so a fragment that the system
     * recreates takes its host as the listener in onAttach. The bundle must hold an int
     * "page_num", which reads as 0 when absent.
     */
    public static ZoomWebViewFragment newInstance(
            Bundle bundle, ZoomWebViewFragmentCloseListener closeListener) {
        ZoomWebViewFragment fragmentFirst = new ZoomWebViewFragment();
        fragmentFirst.setArguments(bundle);
        fragmentFirst.mCloseListener = closeListener;
        return fragmentFirst;
    }

    /**
     * A listener passed to newInstance takes precedence; the host is used only when the field is
     * still null, as after the system recreates the fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MissionActivity) {
            this.missionActivity = (MissionActivity) context;
            this.context = context;
        }
        if (mCloseListener == null && context instanceof ZoomWebViewFragmentCloseListener) {
            mCloseListener = (ZoomWebViewFragmentCloseListener) context;
        }
    }

    /**
     * Only the activity reference is dropped here; context and the close listener are kept.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.missionActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.in_app_browser_zoom, container, false);
        // Needs non-null arguments, which newInstance supplies.
        setupUI(this.getArguments(), v, this.getArguments().getInt("page_num"));
        return v;
    }

    /**
     * Order matters: the refresh layout is disabled while the WebView is configured, then enabled,
     * and the button listeners are attached last.
     */
    private void setupUI(Bundle savedInstanceState, View view, int pageNum) {
        next = (ImageButton) view.findViewById(R.id.next);
        prev = (ImageButton) view.findViewById(R.id.previous);
        zoomView = (ImageButton) view.findViewById(R.id.zoomView);
        zoomView.setEnabled(true);

        // setBackground exists from API 16 on; older devices take the older setBackgroundDrawable
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            zoomView.setBackground(getShrinkDrawable(context));
            next.setBackground(getRightArrowDrawable(context));
            prev.setBackground(getLeftArrowDrawable(context));
        } else {
            zoomView.setBackgroundDrawable(getShrinkDrawable(context));
            next.setBackgroundDrawable(getRightArrowDrawable(context));
            prev.setBackgroundDrawable(getLeftArrowDrawable(context));
        }

        swipeRefreshWebview = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshWebview);
        swipeRefreshWebview.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        swipeRefreshWebview.setEnabled(false);

        searchView = (EditText) view.findViewById(R.id.searchBox);
        // INVISIBLE hides the search box but keeps its space in the layout.
        searchView.setVisibility(View.INVISIBLE);


        inAppWebView = (WebView) view.findViewById(R.id.inAppWebView);
        setupWebView(inAppWebView, swipeRefreshWebview);
        // From here on, onPageStarted and onPageFinished switch the layout on and off around each
        // load.
        swipeRefreshWebview.setEnabled(true);
        setOnClickListener(prev);
        setOnClickListener(next);
        setOnClickListener(zoomView);
    }

    /**
     * One listener per button, each routing by view id, so all three buttons share this switch.
     */
    private void setOnClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.previous:
                        // Nothing happens when the history has no earlier page.
                        if (inAppWebView.canGoBack()) {
                            inAppWebView.goBack();
                        }
                        break;
                    case R.id.next:
                        if (inAppWebView.canGoForward()) {
                            inAppWebView.goForward();
                        }
                        break;
                    case R.id.zoomView:
                        // The button is turned off before the callback so a second tap cannot send
                        // onClose twice; mCloseListener must already be set, by newInstance or
                        // onAttach.
                        v.setEnabled(false);
                        v.setClickable(false);
                        Bundle bundle = getArguments();
                        mCloseListener.onClose(bundle);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /*
     * Setup WebView settings
     */
    private void setupWebView(WebView inAppWebView, final SwipeRefreshLayout swipeRefreshWebview) {
        // Wide viewport with overview mode fits the page width to the screen at first; pinch zoom
        // stays on while the on-screen zoom buttons are hidden.
        WebSettings webSettings = inAppWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        inAppWebView.setVerticalScrollBarEnabled(true);
        inAppWebView.setHorizontalScrollBarEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);
        inAppWebView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http:") && !url.startsWith("https:");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The layout is enabled first so the spinner can show while the page loads.
                swipeRefreshWebview.setEnabled(true);
                swipeRefreshWebview.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshWebview.setRefreshing(false);
                swipeRefreshWebview.setEnabled(false);
                // Reference comparison of the two strings decides whether the arrows are
                // refreshed.
                if (url != lastLoaded) {
                    lastLoaded = url;
                    updateNavigation();
                }
            }

            // API 23 and later call this overload; it stops the spinner so it does not keep
            // spinning after a failed load.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                swipeRefreshWebview.setRefreshing(false);
                swipeRefreshWebview.setEnabled(false);
            }

            // Older devices report errors through this overload, with the same spinner handling.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                swipeRefreshWebview.setRefreshing(false);
                swipeRefreshWebview.setEnabled(false);
            }
        });
    }

    /**
     * pauseTimers and resumeTimers act on JavaScript timers for all WebViews in the process, not
     * just this one.
     */
    private void playVideo() {
        if (inAppWebView != null) {
            inAppWebView.onResume();
            inAppWebView.resumeTimers();
        }
    }

    private void pauseVideo() {
        if (inAppWebView != null) {
            inAppWebView.onPause();
            inAppWebView.pauseTimers();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (inAppWebView != null) {
            // State is restored from the arguments bundle before the WebView resumes.
            Bundle webViewBundle = getArguments();
            inAppWebView.restoreState(webViewBundle);
        }
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // saveState writes into the arguments bundle, so the next onResume and the close listener
        // both see it.
        Bundle webViewBundle = getArguments();
        if (inAppWebView != null) {
            inAppWebView.saveState(webViewBundle);
        }
        pauseVideo();
    }

    /**
     * Each arrow's enabled flag follows the WebView history; the drawables register grey3 variants
     * for the disabled state.
     */
    private void updateNavigation() {
        if (inAppWebView != null) {
            if (inAppWebView.canGoBack()) {
                prev.setEnabled(true);
            } else {
                prev.setEnabled(false);
            }

            if (inAppWebView.canGoForward()) {
                next.setEnabled(true);
            } else {
                next.setEnabled(false);
            }
        }
    }

    /*
     * Get states drawable for Shrink Icon
     */
    private StateListDrawable getShrinkDrawable(Context context) {
        // A StateListDrawable picks the first entry that matches, so the pressed grey3 icon comes
        // before the empty-set white default that matches any state.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_arrow_shrink).colorRes(R.color.grey3).actionBarSize()));
        states.addState(new int[]{},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_arrow_shrink).colorRes(R.color.white).actionBarSize()));
        return states;
    }

    /*
     * Get states drawable for Left Arrow Icon
     */
    private StateListDrawable getLeftArrowDrawable(Context context) {
        // Builds the back arrow icon in white, with grey3 variants registered for pressed and
        // disabled states.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.white).actionBarSize()));
        states.addState(new int[]{android.R.attr.state_pressed},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.grey3).actionBarSize()));
        states.addState(new int[]{-android.R.attr.state_enabled},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.grey3).actionBarSize()));
        return states;
    }

    /*
     * Get states drawable for Right Arrow Icon
     */
    private StateListDrawable getRightArrowDrawable(Context context) {
        // Builds the forward arrow in white, with grey3 variants registered for pressed and
        // disabled states.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.white).actionBarSize()));
        states.addState(new int[]{android.R.attr.state_pressed},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.grey3).actionBarSize()));
        states.addState(new int[]{-android.R.attr.state_enabled},
                (new com.joanzapata.iconify.IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.grey3).actionBarSize()));
        return states;
    }
}
