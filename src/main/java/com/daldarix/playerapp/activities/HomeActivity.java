/*
 * Hosts the home screen: the task list fragment, a toolbar points balance, an updates icon with an
 * unread dot, and a profile avatar. onCreate logs a screen-view event and a user property, reads
 * the stored user profile from shared preferences, and opens a task or the profile screen when
 * started with a notification redirect value. It then sets crash-report identity, fetches remote
 * config, registers the push token if it is not yet registered, wires the toolbar controls, adds
 * NewTaskFragment and starts the intro showcase. Shared preferences hold the state the screen
 * shows: onResume re-reads the points, and fetchUnreadNotifications stores the server's unread
 * count before updateUpdateTab reads it back to toggle the dot. The showcase is a chain of three
 * tours, each started by the previous one's click callback.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.daldarix.playerapp.MyGcmRegistrationService;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.fragments.NewTaskFragment;
import com.daldarix.playerapp.fragments.WebAppFragment;
import com.daldarix.playerapp.interfaces.ZoomFragmentPenetratorInterface;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.RemlogManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.TypefaceManager;
import com.daldarix.playerapp.models.pojos.NotificationUnreadResponse;
import com.daldarix.playerapp.services.CommunicationService;
import com.daldarix.playerapp.services.NotificationsDataService;
import com.daldarix.playerapp.services.TaskDataService;
import com.daldarix.playerapp.utils.GlobalUtils;
import com.daldarix.playerapp.utils.ImageUtils;
import com.daldarix.playerapp.utils.luigi.LuigiClient;
import com.daldarix.playerapp.views.customviews.CustomFragmentDialog;
import com.daldarix.playerapp.views.showcase_view.animation.MaterialIntroListener;
import com.daldarix.playerapp.views.showcase_view.shape.Focus;
import com.daldarix.playerapp.views.showcase_view.shape.FocusGravity;
import com.daldarix.playerapp.views.showcase_view.shape.ShapeType;
import com.daldarix.playerapp.views.showcase_view.view.MaterialIntroView;
import com.daldarix.playerapp.views.space.SpaceTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives callbacks from the task fragment, the toolbar clicks, the zoom gallery and the custom
 * dialogs.
 */
public class HomeActivity extends BaseActivity implements  NewTaskFragment.OnFragmentInteractionListener,
        View.OnClickListener, ZoomFragmentPenetratorInterface.OnFragmentInteractionListener, CustomFragmentDialog.DialogParentInterface {
    static {
        // Runs once when the class loads, before any instance exists, so views can inflate vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private SpaceTextView mTvToolbarPoints;
    private CircleImageView civProfileImage;
    private View mUpdatesCta;
    private View mNotificationsUnread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        String object = getString(R.string.event_object_value_home);
        String item = getString(R.string.event_item_value_screen);
        String action = getString(R.string.event_action_value_view);
        Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(this, object, item, action, null);
        FirebaseAnalyticsManager.logEvent(this, eventBundle);
        // Stored as the string "true" or "false", because user properties take string values.
        boolean hasPackage = GlobalUtils.isPackageInstalled("com.facebook.orca", getPackageManager());
        FirebaseAnalyticsManager.addUserProperty(getString(R.string.user_prop_has_facebook_messenger), String.valueOf(hasPackage));

        String fullName = SharedPreferenceManager.getStringValueFromSharedPref(this, getString(R.string.KEY_FIRST__NAME)) + " " +
                SharedPreferenceManager.getStringValueFromSharedPref(this, getString(R.string.KEY_LAST_NAME));
        String fcmEmail = SharedPreferenceManager.getStringValueFromSharedPref(this, getString(R.string.KEY_USERNAME));
        String userId = SharedPreferenceManager.getStringValueFromSharedPref(this, getString(R.string.KEY_USER_ID));
        String avatarUrl = SharedPreferenceManager.getStringValueFromSharedPref(this, getString(R.string.KEY_AVATAR_URL));
        // Stays null without extras, which skips the redirect below.
        String extra_notification_data = null;
        if (getIntent().getExtras() != null) {
            extra_notification_data = getIntent().getExtras().getString(getResources().getString(R.string.key_redirection_values));
        }
        if (extra_notification_data != null) {
            // Any value containing "task" is read as "task:<id>", and split(":")[1] takes the id,
            // so "task:42" gives "42". A value containing "task" but no colon throws
            // ArrayIndexOutOfBoundsException here.
            if (extra_notification_data.contains("task")) {
                String task_id = extra_notification_data.split(":")[1];
                final Intent intent = new Intent(this, MissionActivity.class);
                intent.putExtra("microTaskId", task_id);
                intent.putExtra("isFreshTask", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // addFlags ORs onto the flag already set, so the intent ends up with NEW_TASK and
                // CLEAR_TOP. If a MissionActivity is already on the stack, the activities above it
                // are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (extra_notification_data.equals("profile")) {
                final Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
            }
        }

        Crashlytics.setUserIdentifier(userId);
        Crashlytics.setUserName(fullName);
        Crashlytics.setUserEmail(fcmEmail);

        FirebaseRemoteConfigManager.fetchFirebaseRemoteValues();

        // Sends the current token with the "LOGGED_IN" state only while the registered flag is not
        // set.
        if (!SharedPreferenceManager.getBooleanValueFromSharedPref(this, getString(R.string.registered_fcm_on_server))) {
            String token = FirebaseInstanceId.getInstance().getToken();
            CommunicationService.updateUserToken(getApplicationContext(), token, "LOGGED_IN");
        }
        startService(new Intent(this, MyGcmRegistrationService.class));
        new RemlogManager(getApplicationContext()).initialize();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mUpdatesCta = findViewById(R.id.ic_updates);
        mUpdatesCta.setOnClickListener(this);
        mTvToolbarPoints = findViewById(R.id.tvToolbarPoints);
        mTvToolbarPoints.setOnClickListener(this);
        civProfileImage = findViewById(R.id.civProfileImage);
        mNotificationsUnread = findViewById(R.id.notificationsUnread);
        setupPoints();
        civProfileImage.setOnClickListener(this);
        // The avatar is loaded only when a URL is stored; otherwise the view keeps its layout
        // default.
        if (avatarUrl != null) {
            ImageUtils.setUrlToImageView(this, null, civProfileImage, avatarUrl, null, true);
        }

        getSupportFragmentManager()
                .beginTransaction().add(R.id.tasksFrame, new NewTaskFragment()).commitAllowingStateLoss();

        SharedPreferenceManager.getBooleanValueFromSharedPref(this, getString(R.string.fresh_user));
        handleShowcase();
    }


    @Override
    public void onClick(View view) {
        // One listener serves all three toolbar controls and tells them apart by view id.
        switch (view.getId()) {
            case R.id.tvToolbarPoints:
                startActivity(new Intent(this, RedeemActivity.class));
                break;
            case R.id.ic_updates:
                startActivity(new Intent(this, NotificationsActivity.class));
                break;
            case R.id.civProfileImage:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points are re-read from shared preferences on every resume, so a balance stored while
        // another screen was open shows on return.
        if (mTvToolbarPoints != null) {
            setupPoints();
        }
        updateUpdateTab();
        fetchUnreadNotifications();
    }

    /**
     * Asynchronous. On a successful response, a null count is stored as 0, and then
     * updateUpdateTab refreshes the dot from the stored value. A failed call leaves both the
     * stored count and the dot unchanged.
     */
    private void fetchUnreadNotifications() {
        NotificationsDataService notificationsDataService = new NotificationsDataService(this);
        notificationsDataService.getUnreadUpdateCount(new Callback<NotificationUnreadResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationUnreadResponse> call, @NonNull Response<NotificationUnreadResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                        int count = response.body().getUnreadCount() != null ? response.body().getUnreadCount() : 0;
                        try {
                            SharedPreferenceManager.setValueInSharedPreference(HomeActivity.this, getString(R.string.unread_notifications), count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateUpdateTab();
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationUnreadResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Falls back to 0 if reading the stored float throws. The text is the currency prefix followed
     * by the amount.
     */
    public void setupPoints() {
        float coinsCount;
        try {
            coinsCount = SharedPreferenceManager.getFloatValueFromSharedPref(this, getString(R.string.KEY_COINS_COUNT));
        } catch (Exception e) {
            coinsCount = 0;
        }

        String points_text;
        // Whole amounts drop the decimals through the long cast, so 25.0 shows as "25". Other
        // amounts use "#.##", which keeps at most two decimals and no trailing zeros, so 12.5
        // shows as "12.5" and 3.456 as "3.46".
        if (coinsCount % 1 == 0) {
            points_text = "\u20B9 " + (long) coinsCount;
        } else {
            points_text = "\u20B9 " + new DecimalFormat("#.##").format(coinsCount);
        }

        mTvToolbarPoints.setText(points_text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the LuigiClient count each time the screen becomes visible.
        LuigiClient.clearCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void updateUpdateTab(){
        // Reads the count that fetchUnreadNotifications stored. Above zero shows the dot; zero or
        // less hides it with GONE, so it takes no layout space.
        int unreadNotificationCount = SharedPreferenceManager.getIntValueFromSharedPref(this, getString(R.string.unread_notifications));
        if(unreadNotificationCount > 0){
            mNotificationsUnread.setVisibility(View.VISIBLE);
        }
        else{
            mNotificationsUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onZoomGalleryFragmentInteraction(Boolean is_data_changed) {
        // Removes the zoom gallery by the same "zoomfragment" tag used when it was added, and does
        // nothing if none is attached.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("zoomfragment");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void showPopupDialog(String popupName) {
        CustomFragmentDialog customFragmentDialog;
        // Only "VisibleOnWeb" opens a dialog, showing WebAppFragment as cancelable; any other name
        // does nothing.
        switch (popupName) {
            case "VisibleOnWeb":
                try {
                    customFragmentDialog = CustomFragmentDialog.getInstance(new WebAppFragment(), null, this);
                    customFragmentDialog.setCancelable(true);
                    customFragmentDialog.show(getSupportFragmentManager(), "Web App Popup");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void customDialogDismissed(String popupName) {
    }

    @Override
    public void updateNoticeText(int projectId) {
        // Passes the project id to TaskDataService so that project's notice is recorded as read.
        TaskDataService.updateProjectNoticeReadState(this, projectId);
    }

    @Override
    public void sendCustomData(Bundle bundle) {
    }

    private void logTabSwitchingEvents(int position) {
        Bundle eventProperties = new Bundle();
        // Positions 0, 1 and 2 map to the tasks, updates and redeem tab names. Any other position
        // logs the tap event with no tab name property.
        switch (position) {
            case 0:
                eventProperties.putString(getString(R.string.event_key_tab_name), getString(R.string.event_prop_value_tasks));
                break;

            case 1:
                eventProperties.putString(getString(R.string.event_key_tab_name), getString(R.string.event_prop_value_updates));
                break;
            case 2:
                eventProperties.putString(getString(R.string.event_key_tab_name), getString(R.string.event_prop_value_redeem));
                break;
        }
        String object = getString(R.string.event_object_value_home);
        String item = getString(R.string.event_item_value_screen);
        String action = getString(R.string.event_action_value_tap);
        Bundle eventBundle = FirebaseAnalyticsManager.getEventBundle(HomeActivity.this, object, item, action, eventProperties);
        FirebaseAnalyticsManager.logEvent(this, eventBundle);
    }

    /**
     * The first tour points at the points balance with usage id "redeem". Any exception while
     * building or showing it is swallowed, so the rest of the home screen setup is not affected.
     */
    private void handleShowcase(){
        try {
            new MaterialIntroView.Builder(this)
                    .enableIcon(false)
                    .dismissOnTouch(true)
                    .setFocusGravity(FocusGravity.CENTER)
                    .setFocusType(Focus.MINIMUM)
                    .setDelayMillis(100)
                    .enableFadeAnimation(true)
                    .performClick(false)
                    .setInfoText(TypefaceManager.getCustomFontCS(this, "Convert your points to money! Redeem with your PayTm number", 0))
                    .setShape(ShapeType.RECTANGLE)
                    .setTarget(mTvToolbarPoints)
                    .setUsageId("redeem")
                    .setListener(new MaterialIntroListener()   {
                        @Override
                        public void onUserClicked(String materialIntroViewId) {
                            // Chains the tours by the clicked tour's usage id: "redeem" starts
                            // "updates" on the updates icon, and "updates" starts "profile" on the
                            // avatar. No case matches "profile", so the chain ends there. Inside
                            // this anonymous class, setListener(this) passes the same listener on
                            // to each new tour, which is what lets the next click continue the
                            // chain.
                            switch(materialIntroViewId) {
                                case "redeem": {try {
                                    new MaterialIntroView.Builder(HomeActivity.this)
                                            .enableIcon(false)
                                            .dismissOnTouch(true)
                                            .setFocusGravity(FocusGravity.CENTER)
                                            .setFocusType(Focus.MINIMUM)
                                            .setDelayMillis(100)
                                            .enableFadeAnimation(true)
                                            .performClick(false)
                                            .setInfoText(TypefaceManager.getCustomFontCS(HomeActivity.this,
                                                    "TaskApp will keep you up-to date about upcoming projects and other important announcements",
                                                    0))
                                            .setShape(ShapeType.RECTANGLE)
                                            .setTarget(mUpdatesCta)
                                        .setListener(this)
                                            .setUsageId("updates")
                                            .show();
                                }catch(Exception e){}
                                    break;
                                }
                                case "updates": {
                                    try {
                                        new MaterialIntroView.Builder(HomeActivity.this)
                                                .enableIcon(false)
                                                .dismissOnTouch(true)
                                                .setFocusGravity(FocusGravity.CENTER)
                                                .setFocusType(Focus.MINIMUM)
                                                .setDelayMillis(100)
                                                .enableFadeAnimation(true)
                                                .performClick(false)
                                                .setInfoText(TypefaceManager.getCustomFontCS(HomeActivity.this, "See how you're performing and details of unchecked tasks here.", 0))
                                            .setListener(this)
                                                .setShape(ShapeType.RECTANGLE)
                                                .setTarget(civProfileImage)
                                                .setUsageId("profile")
                                                .show();
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                            }
                        }
                    })
                    .show();
        }catch(Exception e){}
    }
}
