/*
 * Shows one update's HTML in a WebView and opens its images in a zoom gallery. onCreate takes the
 * update from the intent extras and sets up the toolbar, the refresh layout and the WebView. If
 * the update already carries its detailed description, setupWebView loads it straight away;
 * otherwise NotificationsDataService fetches it, with this activity as the Retrofit callback, and
 * onResponse loads the returned HTML. The web client sends links to the app's own site out through
 * a VIEW intent and logs an analytics event when a page finishes, and the chrome client drives the
 * refresh spinner. Image taps come back from page script through a JavaScript bridge;
 * launchZoomGallery adds the gallery fragment under the "zoomfragment" tag, and
 * onZoomGalleryFragmentInteraction removes it by that tag.
 */
package com.daldarix.playerapp.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.ZoomGalleryFragment;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.models.pojos.UpdateEntity;
import com.daldarix.playerapp.services.NotificationsDataService;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.views.LatoToolbar;
import com.daldarix.playerapp.views.customviews.ObservableWebView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the Retrofit callback for the detail fetch and as the listener that closes the zoom
 * gallery.
 */
public class DetailedUpdateActivity extends BaseActivity implements
        retrofit2.Callback<UpdateEntity>, ZoomFragmentPenetratorInterface.OnFragmentInteractionListener {
    private ObservableWebView wvDetailsUpdate;
    /**
     * Set only from the "detailed_update" extra in onCreate and dereferenced with no null check
     * afterwards, so the activity needs that extra to start.
     */
    private UpdateEntity.JoinedUpdateEntity mJoinedUpdateEntity;
    private NotificationsDataService mUpdateService;
    private SwipeRefreshLayout mUpdateSwipeRefresh;

    final private WebViewClient updateWebClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("https://app.taskapp.example") || url.startsWith("https://app-test.taskapp.example")) {
                // Links to the app's own site are handed to an external VIEW intent
                Uri data = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, data);
                startActivity(intent);
                // Returning true stops the WebView from loading the URL itself, so the page stays
                // on the update.
                return true;
            }
            // Every other URL falls through to the default handling, so the WebView loads it in
            // place.
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished load, including reloads after a refresh, so one view event
            // with the update title is logged per load.
            Bundle eventProps = new Bundle();
            eventProps.putString(getString(R.string.event_prop_update_title), mJoinedUpdateEntity.getTitle());
            Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(DetailedUpdateActivity.this, getString(R.string.event_object_value_update), getString(R.string.event_item_value_detailed), getString(R.string.event_action_value_view), eventProps);
            FirebaseAnalyticsManager.logEvent(DetailedUpdateActivity.this, eventBundle);
        }
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    final private WebChromeClient updateChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 0 makes the layout visible. Any progress sets the spinner on, and only 100
            // turns it off: 40 leaves it spinning, while 100 sets it on and then at once off.
            if (newProgress == 0) {
                mUpdateSwipeRefresh.setVisibility(View.VISIBLE);
            }
            mUpdateSwipeRefresh.setRefreshing(true);
            if (newProgress == 100) {
                mUpdateSwipeRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the entity stays null, and the title lookup below fails on it.
        if(getIntent() != null && getIntent().getExtras() != null){
            mJoinedUpdateEntity = getIntent().getExtras().getParcelable("detailed_update");
        }
        setContentView(R.layout.fragment_details_update);
        mUpdateService = new NotificationsDataService(this);

        wvDetailsUpdate = (ObservableWebView) findViewById(R.id.wvDetailsUpdate);
        LatoToolbar latoToolbar = (LatoToolbar) findViewById(R.id.detailUpdateToolbar);
        latoToolbar.setTitle(mJoinedUpdateEntity.getTitle());

        mUpdateSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.detailUpdateRefresh);
        mUpdateSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this,R.color.theme_color));
        // Pull-to-refresh takes the same branch as the first load: it re-parses and reloads the
        // local HTML when it is present, and fetches it from the network otherwise.
        mUpdateSwipeRefresh.setOnRefreshListener(() -> {
            if (wvDetailsUpdate != null && mJoinedUpdateEntity.getDetailedDescription() != null) {
                setupWebView();
            } else {
                mUpdateService.getDetailedUpdateForId(mJoinedUpdateEntity.getId(), DetailedUpdateActivity.this);
            }
        });

        wvDetailsUpdate.setWebViewClient(updateWebClient);
        wvDetailsUpdate.setWebChromeClient(updateChromeClient);
        // JavaScript must be on for page script to call the performClick bridge added in
        // setupWebView.
        wvDetailsUpdate.getSettings().setJavaScriptEnabled(true);
        wvDetailsUpdate.setClickable(true);
        wvDetailsUpdate.getSettings().setDomStorageEnabled(true);
        wvDetailsUpdate.getSettings().setSaveFormData(true);
        wvDetailsUpdate.getSettings().setAllowContentAccess(true);
        wvDetailsUpdate.getSettings().setAllowFileAccess(true);
        // On API 16 and up, pages loaded from file URLs may not read other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wvDetailsUpdate.getSettings().setAllowFileAccessFromFileURLs(false);
            wvDetailsUpdate.getSettings().setAllowUniversalAccessFromFileURLs(false);
            wvDetailsUpdate.getSettings().setAllowContentAccess(true);
            wvDetailsUpdate.getSettings().setAllowFileAccess(true);
        }

        latoToolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_toolbar_cross));
        latoToolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        if (mJoinedUpdateEntity.getDetailedDescription() != null) {
            setupWebView();
        } else {
            mUpdateService.getDetailedUpdateForId(mJoinedUpdateEntity.getId(), this);
        }
    }

    private void setupWebView() {
        // Parsed with no base URI, so absUrl below can only resolve sources that are already
        // absolute; Jsoup returns an empty string for the rest.
        Document doc = Jsoup.parse(mJoinedUpdateEntity.getDetailedDescription());
        Elements elements = doc.getElementsByTag("img");
        final ArrayList<String> list = new ArrayList<>();
        for(Element element: elements) {
            String src = element.absUrl("src");
            list.add(src);
        }
        wvDetailsUpdate.removeJavascriptInterface("AndroidInterface");
        // Exposed to page script as "ZoomInterface". Bridge calls arrive off the UI thread, so
        // post moves the gallery launch onto the view's thread.
        wvDetailsUpdate.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String url) {
                wvDetailsUpdate.post(() -> {
                    if (!list.isEmpty()) {
                        // A URL missing from the list opens the gallery at the first image: with
                        // list [a, b] and url c, the index is 0.
                        int i = list.indexOf(url);
                        if(i == -1)
                            i = 0;
                        launchZoomGallery("show_zoom_gallery",list, i);
                    }
                });
            }
        }, "ZoomInterface");
        // Called each time the bridge is registered, so the page loads after performClick is
        // available to its script.
        wvDetailsUpdate.loadDataWithBaseURL("", getHtmlData(mJoinedUpdateEntity.getDetailedDescription()),
                "text/html", "UTF-8", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the activity's pause and resume lets the WebView pause and resume its own
        // work along with the screen.
        wvDetailsUpdate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        wvDetailsUpdate.onPause();
    }

    @Override
    public void onResponse(@NonNull Call<UpdateEntity> call, @NonNull Response<UpdateEntity> response) {
        if (response.isSuccessful() && response.body() != null) {
            // The fetched description is a JSON object whose "html" member holds the markup. It is
            // not stored in the entity, so a later refresh fetches it again. Unsuccessful
            // responses leave the current page as it is.
            wvDetailsUpdate.loadDataWithBaseURL("", getHtmlData(response.body().getDetailedDescription().get("html").getAsString()),
                    "text/html", "UTF-8", "");
        }
    }
    @Override
    public void onFailure(@NonNull Call<UpdateEntity> call, @NonNull Throwable t) {

    }

    /**
     * Acts only for "show_zoom_gallery", compared without case. The same list is passed as both
     * image arguments, and the "zoomfragment" tag lets onZoomGalleryFragmentInteraction find the
     * fragment; commitAllowingStateLoss avoids the exception a plain commit throws after the state
     * is saved.
     */
    public void launchZoomGallery(String what, ArrayList<String> image_list, int startingPosition) {
        if (what.equalsIgnoreCase("show_zoom_gallery")) {
            GlobalUtils.hideSoftKeyBoard(DetailedUpdateActivity.this);
            getFragmentManager().executePendingTransactions();
            Fragment zoomFragment = ZoomGalleryFragment.newInstance(image_list, image_list, startingPosition,
                    "", "original");
            if (!zoomFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.rlMainHome, zoomFragment, "zoomfragment")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onZoomGalleryFragmentInteraction(Boolean isTouched) {
        // The fragment is looked up by the tag launchZoomGallery used, so nothing happens when no
        // gallery is showing.
        Fragment zoomFragment = getSupportFragmentManager().findFragmentByTag("zoomfragment");
        if (zoomFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(zoomFragment).commit();
        }
    }

    // The HTML is loaded as received
    private String getHtmlData(String bodyHTML) {
        return bodyHTML;
    }
}
