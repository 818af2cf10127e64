/*
 * Shows one embedded WebView per mission page, loading a URL that extractData pulls from each
 * page's content. renderView inflates a page's browser layout once and caches it in rootviews, and
 * setupUI wires its back, forward and zoom buttons plus a SwipeRefreshLayout that acts as a load
 * spinner. onPause saves each WebView's history into webviewBundles, and onResume either restores
 * that bundle or, on a first visit, loads the page URL. onPageSelected tracks the pager position
 * in lastIndex and pauses or resumes WebViews as the user swipes, with pager position p mapped to
 * page p - 1.
 */
package com.daldarix.playerapp.tesseract.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.MissionActivity;
import com.daldarix.playerapp.tesseract.ComponentType;
import com.daldarix.playerapp.tesseract.MissionState;
import com.daldarix.playerapp.tesseract.data_holders.InAppBrowserDataHolder;
import com.daldarix.playerapp.tesseract.data_parser.ComponentParser;
import com.daldarix.playerapp.tesseract.data_parser.ParsingUtilities;
import com.daldarix.playerapp.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class InAppBrowserComponent extends BaseComponent {
    /**
     * Last pager position passed to onPageSelected; the page shown there is lastIndex - 1, which
     * onResume and onPause compare against so only the visible page is resumed or paused. At its
     * start value of 0 that is -1, so no page matches.
     */
    private int lastIndex = 0;
    /**
     * Inflated browser layout per page number; a missing or null entry means the page has no live
     * view and renderView inflates a fresh one. onDestroyView stores null rather than removing the
     * key.
     */
    private HashMap<Integer,View> rootviews = new HashMap<>();
    /**
     * Saved WebView state per page, filled by onPause and read by onResume and the zoom button.
     * Each page keeps one Bundle that later pauses overwrite, so it always holds that page's
     * latest saved state.
     */
    private HashMap<Integer,Bundle> webviewBundles = new HashMap<>();
    /**
     * One holder per mission page, indexed by page number; onResume reads the URL from here on a
     * page's first load.
     */
    public ArrayList<InAppBrowserDataHolder> data;
    /**
     * Refresh layout of the page set up most recently; the WebViewClient callbacks use the layout
     * passed to setupWebView, so each page drives its own spinner.
     */
    private SwipeRefreshLayout swipeRefreshWebview;

    /**
     * Key under which a newly created state bundle records its page number before the WebView
     * state is saved into it.
     */
    public static final String PAGE_NUM = "page_num";

    public InAppBrowserComponent(JsonObject componentJson, JsonArray gEnginXcontent) {
        super(componentJson,gEnginXcontent);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.InAppBrowser;
    }

    @Override
    public void extractData(JsonObject componentJson,JsonArray gEnginXcontent) {
        // Builds one holder per mission page, so data.get(pageNum) is valid for pageNum 0 to
        // total_mission_pages - 1. gEnginXcontent must hold at least that many page objects, since
        // Gson's JsonArray.get throws on an index past its end.
        data = new ArrayList<>();
        // The component's data.url value is used as a key name, not as the address itself: each
        // page resolves its own URL under that key from its question body via
        // getDataForImageLikeInput.
        String urlKeyURL = componentJson.get(ComponentParser.KEY_DATA).getAsJsonObject().get("url").getAsString();
        for (int page = 0; page < MissionState.total_mission_pages; page++) {
            JsonObject jsonPageData = gEnginXcontent.getAsJsonArray().get(page).getAsJsonObject();
            String url = ParsingUtilities.getDataForImageLikeInput(jsonPageData.get(ComponentParser.KEY_QUESTION_BODY).
                    getAsJsonObject(),urlKeyURL);

            data.add(new InAppBrowserDataHolder(url));
        }
    }

    /**
     * Styles and wires one page's inflated layout: icon backgrounds for the three buttons, a
     * hidden search box, a disabled refresh layout, then WebView settings, click handlers and the
     * arrows' initial enabled state. renderView calls it on every render, reused views included,
     * so listeners and clients are replaced rather than stacked.
     */
    private void setupUI(@NonNull View view, final int pageNum, final MissionActivity missionActivity) {
        final ImageButton next = (ImageButton) view.findViewById(R.id.next);
        final ImageButton prev = (ImageButton) view.findViewById(R.id.previous);
        final ImageButton zoomView = (ImageButton) view.findViewById(R.id.zoomView);

        // View.setBackground exists from API 16; older releases fall back to the deprecated
        // setBackgroundDrawable with the same drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            zoomView.setBackground(getExpandDrawable(missionActivity));
            next.setBackground(getRightArrowDrawable(missionActivity));
            prev.setBackground(getLeftArrowDrawable(missionActivity));
        }
        else {
            zoomView.setBackgroundDrawable(getExpandDrawable(missionActivity));
            next.setBackgroundDrawable(getRightArrowDrawable(missionActivity));
            prev.setBackgroundDrawable(getLeftArrowDrawable(missionActivity));
        }

        EditText searchView = (EditText) view.findViewById(R.id.searchBox);
        // INVISIBLE hides the search box but keeps its space in the layout, unlike GONE.
        searchView.setVisibility(View.INVISIBLE);
        WebView inAppWebView = (WebView) view.findViewById(R.id.inAppWebView);
        swipeRefreshWebview = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshWebview);
        swipeRefreshWebview.setColorSchemeColors(missionActivity.getResources().getColor(R.color.theme_color));
        // Pull-to-refresh stays off except while a page is loading, when the WebViewClient turns
        // it on to show the spinner as a load indicator.
        swipeRefreshWebview.setEnabled(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Places the spinner between 0 and 4 pixels from the top, without scaling.
            swipeRefreshWebview.setProgressViewOffset(false,0, 4);
        }

        setupWebView(inAppWebView,swipeRefreshWebview,pageNum);
        setOnClickListener(prev,inAppWebView,pageNum,missionActivity);
        setOnClickListener(zoomView,inAppWebView,pageNum,missionActivity);
        setOnClickListener(next,inAppWebView,pageNum,missionActivity);

        // Sets the arrows at once from the WebView's current history, e.g. both disabled for a
        // fresh WebView, or back enabled for a reused one that has history.
        updateNavigation(pageNum);
    }

    /**
     * One listener shape dispatches on the clicked view's id, so this method serves the previous,
     * next and zoom buttons alike.
     */
    private void setOnClickListener(@NonNull View view , final WebView webView
            ,final int pageNum, final MissionActivity missionActivity){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.previous:
                        if(webView.canGoBack()){
                            webView.goBack();
                        }
                        // Refreshes the arrows immediately; onPageFinished checks them again once
                        // the navigated page has loaded.
                        updateNavigation(pageNum);
                        break;
                    case R.id.next:
                        if(webView.canGoForward()){
                            webView.goForward();
                        }
                        updateNavigation(pageNum);
                        break;
                    case R.id.zoomView:
                        // isZoomWebviewShown keeps repeated taps from opening a second zoom view.
                        if(!missionActivity.isZoomWebviewShown) {
                            // Saving first puts the current history into webviewBundles, so the
                            // zoom view receives up-to-date state; onPause never reads its
                            // context, so null is passed. If this is the visible page, onPause
                            // also pauses its WebView.
                            onPause(null, pageNum);
                            missionActivity.launchZoomWebView(webviewBundles.get(pageNum));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Configures the page's WebView: wide viewport with overview mode so pages fit the screen
     * width, JavaScript on, scrollbars and all zoom controls off, app cache and form data saving
     * on. The client shows the spinner during each load and refreshes the arrows when a load
     * finishes.
     */
    private void setupWebView(final WebView inAppWebView, final SwipeRefreshLayout swipeRefreshWebview, final int pageNum){
        WebSettings webSettings = inAppWebView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        inAppWebView.setVerticalScrollBarEnabled(false);
        inAppWebView.setHorizontalScrollBarEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        inAppWebView.setWebChromeClient(new WebChromeClient());

        inAppWebView.setWebViewClient(new WebViewClient(){

            // Only http(s) links load in the WebView; other schemes are swallowed
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL and nothing else opens it,
                // so a link such as "tel:123" leads nowhere.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The layout is enabled only while a load runs; onPageFinished and both
                // onReceivedError overloads turn it off again.
                swipeRefreshWebview.setEnabled(true);
                swipeRefreshWebview.setRefreshing(true);
                Logger.v("inappbrowser","started for " + pageNum);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshWebview.setEnabled(false);
                swipeRefreshWebview.setRefreshing(false);
                // Rechecking after every completed load also covers links tapped inside the page,
                // not just the back and forward buttons.
                updateNavigation(pageNum);
                Logger.v("inappbrowser","finished for " + pageNum);
            }

            // The request-based overload is called from API 23; the deprecated one below serves
            // earlier releases. Both only stop the spinner and log.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                swipeRefreshWebview.setEnabled(false);
                swipeRefreshWebview.setRefreshing(false);
                Logger.v("inappbrowser","error for " + pageNum);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                swipeRefreshWebview.setEnabled(false);
                swipeRefreshWebview.setRefreshing(false);
                Logger.v("inappbrowser","error1 for " + pageNum);
            }
        });

    }

    /**
     * Enables each arrow exactly when the page's WebView can move that way in its history; for
     * example after going back one page, next becomes enabled. Does nothing for a page with no
     * live view.
     */
    private void updateNavigation(int pageNum){
        if(rootviews != null && rootviews.get(pageNum)!=null){
            ImageButton prev = (ImageButton)rootviews.get(pageNum).findViewById(R.id.previous);
            ImageButton next = (ImageButton)rootviews.get(pageNum).findViewById(R.id.next);
            WebView webView = (WebView) rootviews.get(pageNum).findViewById(R.id.inAppWebView);
            if(webView != null) {
                if (webView.canGoBack()) {
                    prev.setEnabled(true);
                } else {
                    prev.setEnabled(false);
                }

                if (webView.canGoForward()) {
                    next.setEnabled(true);
                } else {
                    next.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView(Context context, int pageNum) {
        // Destroys the WebView to release it, then nulls the cached layout so a later renderView
        // inflates a new one. webviewBundles keeps its entry, so onResume can restore history into
        // the new WebView.
        WebView webView = (WebView) rootviews.get(pageNum).findViewById(R.id.inAppWebView);
        webView.destroy();

        rootviews.put(pageNum,null);
    }

    @Override
    public @NonNull
    LinearLayout renderView(Bundle savedInstanceState, Fragment fragment, int pageNum) {
        Context context = fragment.getContext();
        // Reusing the cached layout keeps the page's WebView and its history across re-renders.
        View view = rootviews.get(pageNum);

        if( view == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.in_app_browser, null);
            rootviews.put(pageNum,view);
        }

        MissionActivity missionActivity = (MissionActivity)fragment.getActivity();
        int margin = (int)fragment.getContext().getResources().getDimension(R.dimen.linearlayout_margin_side);

        // The browser layout is wrapped in a new LinearLayout with side and top margins and no
        // bottom margin, and fills its width.
        LinearLayout linearLayout = new LinearLayout(fragment.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, 0);
        linearLayout.setLayoutParams(layoutParams);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setupUI(view,pageNum,missionActivity);

        linearLayout.addView(view);

        return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState,Context context, int pageNum) {

    }

    @Override
    public void onAttach(Context context, int pageNum) {

    }

    @Override
    public void onResume(Context context, int pageNum) {
        if(rootviews != null && rootviews.get(pageNum)!=null) {

            WebView inAppWebView = (WebView) rootviews.get(pageNum).findViewById(R.id.inAppWebView);

            if (inAppWebView != null) {

                // A first visit has no saved bundle and loads the page URL; later visits restore
                // the saved history and current page instead of reloading from the start.
                Bundle webViewBundle = webviewBundles.get(pageNum);

                if(webViewBundle == null) {
                    inAppWebView.loadUrl(data.get(pageNum).getUrl());
                }
                else{
                    inAppWebView.restoreState(webViewBundle);
                }
            }
        }

        // Only the page the pager is on resumes its WebView; with lastIndex 3 that is pageNum 2.
        if(lastIndex-1 == pageNum){
            playVideo(pageNum);
        }
    }

    @Override
    public void onPause(Context context, int pageNum) {
        // The bundle is created once per page and stamped with PAGE_NUM; later pauses write into
        // the same object.
        Bundle webViewBundle = webviewBundles.get(pageNum);

        if(webViewBundle == null) {
            webViewBundle = new Bundle();
            webViewBundle.putInt(PAGE_NUM,pageNum);
        }

        if(rootviews != null && rootviews.get(pageNum)!=null) {

            WebView inAppWebView = (WebView) rootviews.get(pageNum).findViewById(R.id.inAppWebView);

            if (inAppWebView != null) {
                inAppWebView.saveState(webViewBundle);
                // A bundle is stored only after a live WebView saved into it, so a page without a
                // view leaves any earlier entry untouched.
                webviewBundles.put(pageNum,webViewBundle);
            }
        }

        if(lastIndex-1 == pageNum){
            pauseVideo(pageNum);
        }
    }

    @Override
    public void onDetach(Context context, int pageNum) {

    }

    @Override
    public void onDestroy(Context context, int pageNum) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the same position again does nothing. Positions strictly between the
        // instruction and overview page numbers hold mission pages at index position - 1; moving
        // from position 2 to 3, for example, pauses page 1 and resumes page 2.
        if( position != lastIndex) {
            if(lastIndex > MissionState.page_num_instruction && lastIndex < MissionState.page_num_overview) {
                pauseVideo(lastIndex - 1);
            }

            if(position > MissionState.page_num_instruction && position < MissionState.page_num_overview) {
                playVideo(position - 1);
            }
            // lastIndex advances even when neither position is a mission page, so onResume and
            // onPause keep matching the page on screen.
            lastIndex=position;
        }
    }

    /**
     * Resumes the WebView and its JavaScript timers. resumeTimers and pauseTimers act on every
     * WebView in the process, not just this one.
     */
    private void playVideo(int index){
        if(rootviews != null && rootviews.get(index)!=null) {

            WebView inAppWebView = (WebView) rootviews.get(index).findViewById(R.id.inAppWebView);

            if (inAppWebView != null) {
                inAppWebView.onResume();
                inAppWebView.resumeTimers();
            }
        }
    }

    private void pauseVideo(int index){
        if(rootviews != null && rootviews.get(index)!=null) {

            WebView inAppWebView = (WebView) rootviews.get(index).findViewById(R.id.inAppWebView);

            if (inAppWebView != null) {
                inAppWebView.onPause();
                inAppWebView.pauseTimers();
            }
        }
    }

    /**
     * Accepts no state updates; this component's state lives in rootviews and webviewBundles.
     */
    public void onUpdateState(Bundle bundle) {
    }

    /**
     * Builds the zoom button background from an Ionicons expand icon at action-bar size: grey
     * while pressed, theme color otherwise. The pressed entry goes first because a
     * StateListDrawable uses the first state set that matches, and the empty set matches every
     * state.
     */
    private StateListDrawable getExpandDrawable(Context context){
        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{android.R.attr.state_pressed}
                , new IconDrawable(context, IoniconsIcons.ion_arrow_expand).colorRes(R.color.grey3).actionBarSize());
        states.addState(new int[]{}
                , new IconDrawable(context, IoniconsIcons.ion_arrow_expand).colorRes(R.color.apptheme_color).actionBarSize());


        return states;
    }

    /**
     * Builds the back button background from the back-arrow icon in theme color, with grey
     * variants listed for the pressed and disabled states.
     */
    private StateListDrawable getLeftArrowDrawable(Context context){
        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.apptheme_color).actionBarSize());
        states.addState(new int[]{android.R.attr.state_pressed}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.grey3).actionBarSize());
        states.addState(new int[]{-android.R.attr.state_enabled}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_back).colorRes(R.color.grey3).actionBarSize());

        return states;
    }

    /**
     * Same as the left arrow but with the forward icon, for the next button.
     */
    private StateListDrawable getRightArrowDrawable(Context context){
        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.apptheme_color).actionBarSize());
        states.addState(new int[]{android.R.attr.state_pressed}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.grey3).actionBarSize());
        states.addState(new int[]{-android.R.attr.state_enabled}
                , new IconDrawable(context, IoniconsIcons.ion_ios_arrow_forward).colorRes(R.color.grey3).actionBarSize());

        return states;
    }
}
