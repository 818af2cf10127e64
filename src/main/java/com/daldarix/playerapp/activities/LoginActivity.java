/*
 * Runs the onboarding and sign-in screen. A three-page walkthrough pager leads to a Facebook login
 * panel on the last page. A Facebook success stores the token and asks ServerLoginService to
 * authenticate, and its callbacks route the user to phone registration or HomeActivity, or restore
 * the login panel and log out of Facebook. Shared preferences carry the state between steps and
 * launches: the Facebook token and user id, the server user token, the phone flag and the
 * fresh-user flag. onCreate must build the callback manager before onActivityResult forwards
 * Facebook results to it.
 */
package com.daldarix.playerapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.db.SyncUtils;
import com.daldarix.playerapp.fragments.WalkThroughFragment;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.LoginResponseEntity;
import com.daldarix.playerapp.services.CommunicationService;
import com.daldarix.playerapp.services.ServerLoginService;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.views.adapters.WalkThroughPagerAdapter;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;

import me.relex.circleindicator.CircleIndicator;

/**
 * Registers itself as the listener for walkthrough fragments, pager changes, clicks, server login
 * results and Google API connection failures; the fragment, scroll and connection callbacks have
 * empty bodies.
 */
public class LoginActivity extends BaseActivity implements WalkThroughFragment.OnFragmentInteractionListener,
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ServerLoginService.ServerLoginServiceInterface,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Anchor view for showSnackBar, used for the Facebook cancel and error messages.
     */
    private LinearLayout mBaseLayout;
    private ViewPager vpWalkThrough;
    private ProgressBar mProgressBarLogin;
    /**
     * Created in onCreate with this activity as the receiver, so each authenticateUserInServer
     * call ends in onServerLoginServiceResponseReceived or onServerLoginServiceResponseError.
     */
    private ServerLoginService mServerLoginService;

    /**
     * Set by the Next button just before the page change and cleared at the end of onPageSelected,
     * so it lets one page event be logged as a button tap instead of a swipe; it is static and
     * shared by every instance.
     */
    public static boolean navFromNextButton;
    /**
     * Last selected page, compared with the new position in onPageSelected to derive the swipe
     * direction; static like the flag above.
     */
    public static int currentWtPageNum;

    /**
     * Visible only on page 2 or after a failed server login; hidden while the server request is
     * running.
     */
    private View mFacebookLoginLayout;
    private SpaceButton mBtnNext;
    private LoginButton mLoginButton;
    private CallbackManager mFacebookCallbackManager;
    /**
     * Read from the launching intent and passed unchanged to PhoneRegistrationActivity or
     * HomeActivity.
     */
    private String mRedirectionPath;
    /**
     * Set when a stored Facebook token starts automatic login, so the posted reset to page 0 does
     * not pull the pager away from page 2.
     */
    private boolean mAutoLoginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        //Handling when phone authentication is done and came back to this activity and checking if is coming here is accidentally when somehow user get logged out.
        if (getIntent() != null) {
            // When the launcher asks for phone registration, the user is marked fresh and
            // forwarded at once, but the rest of onCreate still builds the screen.
            if (getIntent().getExtras() != null) {
                mRedirectionPath = getIntent().getExtras().getString(getResources().getString(R.string.key_redirection_values));
                if (getIntent().getExtras().getBoolean("ShowPhoneRegistration", false) == true) {
                    try {
                        SharedPreferenceManager.setValueInSharedPreference(this, getString(R.string.fresh_user), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPhoneRegistrationFragment();
                }
            }
        }

        // Its callback is empty; tracking starts below and stops in onDestroy.
        accessTokenTracker = new AccessTokenTracker()
        {

            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
            {

            }
        };

        // Saves the id of the new profile on each change; when profile2 is null, for example after
        // logout, storeUserId does nothing.
        profileTracker = new ProfileTracker()
        {

            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile2)
            {
                storeUserId(profile2);
            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        mBaseLayout = (LinearLayout) findViewById(R.id.llSignIn);
        vpWalkThrough = (ViewPager) findViewById(R.id.vpWalkThrough);
        CircleIndicator pagerIndicator = (CircleIndicator)findViewById(R.id.vpWalkThroughIndicator);

        // Three pages, indices 0 to 2; onPageSelected treats index 2 as the login page.
        WalkThroughPagerAdapter fragmentStatePagerAdapter = new WalkThroughPagerAdapter(getSupportFragmentManager(), 3);
        vpWalkThrough.setAdapter(fragmentStatePagerAdapter);

        pagerIndicator.setViewPager(vpWalkThrough);

        // A limit of 3 is more than the two neighbours any page has, so none of the three
        // walkthrough pages is destroyed while swiping.
        vpWalkThrough.setOffscreenPageLimit(3);
        vpWalkThrough.addOnPageChangeListener(this);

        // The posted runnable runs after onCreate returns; it is skipped once automatic login has
        // moved to page 2.
        new Handler().post(() -> {
            if (!mAutoLoginStarted) vpWalkThrough.setCurrentItem(0);
        });

        //Facebook Setup
        mFacebookLoginLayout = findViewById(R.id.mFacebookLoginLayout);
        mProgressBarLogin = (ProgressBar) findViewById(R.id.progressBarLogin);

        SpaceTextView mTvTermsOfUse=(SpaceTextView)findViewById(R.id.tvTermsOfUse);
        SpaceTextView mTvPrivacyPolicy=(SpaceTextView)findViewById(R.id.tvPrivacyPolicy);
        mTvTermsOfUse.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);

        mLoginButton = (LoginButton) findViewById(R.id.login_button);
        // The custom button starts Facebook login through LoginManager with the same read
        // permissions as the SDK button.
        Button customLoginButton=(Button) findViewById(R.id.customLogin);
        customLoginButton.setOnClickListener(this);
        mLoginButton.setReadPermissions(GlobalConfig.facebook_permissions);
        // The manager must exist before any login result comes back, because onActivityResult
        // hands every result to it.
        mFacebookCallbackManager = CallbackManager.Factory.create();

        mLoginButton.registerCallback(mFacebookCallbackManager, mFacebookCallback);
        mBtnNext = (SpaceButton) findViewById(R.id.btnWtNext);
        mBtnNext.setOnClickListener(this);

        mServerLoginService = new ServerLoginService(LoginActivity.this, this);

        // Check if we are already logged in with fb
        String fbToken = SharedPreferenceManager.getStringValueFromSharedPref(LoginActivity.this, getString(R.string.KEY_FACEBOOK_TOKEN));
        // A stored token longer than 20 characters counts as an existing Facebook login and goes
        // straight to server authentication; a shorter or missing value is deleted.
        if(fbToken!=null && fbToken.length()>20){
            mAutoLoginStarted = true;
            vpWalkThrough.setCurrentItem(2);
            mProgressBarLogin.setVisibility(View.VISIBLE);
            mServerLoginService.authenticateUserInServer();
        }else{
            SharedPreferenceManager.deleteValueFromSharedPreference(LoginActivity.this, getString(R.string.KEY_FACEBOOK_TOKEN));
        }
    }

    @Override
    public void onClick(View view) {

        // Built on every click but used only by the privacy and terms cases, which open their
        // links in an external viewer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (view.getId()) {
            case R.id.customLogin:
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this,GlobalConfig.facebook_permissions);
                break;

            case R.id.tvPrivacyPolicy:
                intent.setData(Uri.parse(getResources().getString(R.string.url_privacy_policies)));
                startActivity(intent);
                break;

            case R.id.tvTermsOfUse:
                intent.setData(Uri.parse(getResources().getString(R.string.url_terms_of_use)));
                startActivity(intent);
                break;

            case R.id.btnWtNext:
                // The flag is set before setCurrentItem so that onPageSelected, fired by the page
                // change, sees it; Next is hidden on page 2, so the index stays in range.
                navFromNextButton = true;
                vpWalkThrough.setCurrentItem(vpWalkThrough.getCurrentItem() + 1);
                break;
                case R.id.login_button:
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.event_prop_key_screen), "Onboarding");
                    FirebaseAnalyticsManager.logEvent(this, FirebaseAnalyticsManager.getEventBundle(this, getString(R.string.event_object_value_login),
                            getString(R.string.event_item_value_button), getString(R.string.event_action_value_tap), bundle));
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports app activation to Facebook app events and saves the id again in case the current
        // profile changed while the activity was paused.
        AppEventsLogger.activateApp(getApplication());
        storeUserId(Profile.getCurrentProfile());
    }

    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, mFacebookCallback would never receive the login result.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //Action of back press for this class.
        Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
        homeScreenIntent.addCategory(Intent.CATEGORY_HOME);
        homeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeScreenIntent);

    }

    /**
     * Starts an activity, not a fragment; the clear-task flags remove this login screen from the
     * back stack, and the redirection path travels along.
     */
    private void showPhoneRegistrationFragment() {
        Intent phoneIntent = new Intent(LoginActivity.this, PhoneRegistrationActivity.class);
        phoneIntent.putExtra(getResources().getString(R.string.key_redirection_values), mRedirectionPath);
        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(phoneIntent);
    }

    /**
     * Receives the outcome of both login buttons through the callback manager.
     */
    FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            try {
                // This is the token that the length check in onCreate reads on the next launch; a
                // failed save is only printed and login continues.
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.KEY_FACEBOOK_TOKEN), loginResult.getAccessToken().getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The current profile can be null right after login; storeUserId then skips it and the
            // profile tracker saves the id once the profile changes.
            Profile profile = Profile.getCurrentProfile();
            storeUserId(profile);

            Bundle eventBundle = new Bundle();
            eventBundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_success));
            eventBundle.putString(getString(R.string.event_prop_step), getString(R.string.event_prop_value_facebook));
            eventBundle = FirebaseAnalyticsManager.getEventBundle(LoginActivity.this, getString(R.string.event_object_value_login), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), eventBundle);
            FirebaseAnalyticsManager.logEvent(LoginActivity.this, eventBundle);

            onFacebookLoginFragmentInteraction();
        }

        @Override
        public void onCancel() {
            // The message text comes from remote config, so cancelling only shows a snackbar and
            // keeps the login panel as it is.
            String fbLoginDenied = FirebaseRemoteConfigManager.getStringValue("fb_login_denied");
            showSnackBar(fbLoginDenied);
        }

        @Override
        public void onError(FacebookException error) {
            error.printStackTrace();
            Bundle eventBundle = new Bundle();
            eventBundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
            eventBundle.putString(getString(R.string.event_prop_step), getString(R.string.event_prop_value_facebook));
            eventBundle.putString(getString(R.string.event_prop_failure_reason), error.getMessage());
            eventBundle = FirebaseAnalyticsManager.getEventBundle(LoginActivity.this, getString(R.string.event_object_value_login), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), eventBundle);
            FirebaseAnalyticsManager.logEvent(LoginActivity.this, eventBundle);

            // Clearing the token and logging out keeps the next onCreate from trying automatic
            // login with a failed session.
            SharedPreferenceManager.deleteValueFromSharedPreference(LoginActivity.this, getString(R.string.KEY_FACEBOOK_TOKEN));
            String fbLoginError = FirebaseRemoteConfigManager.getStringValue("fb_login_error") + " : " + error.getMessage();
            showSnackBar(fbLoginError);

            LoginManager.getInstance().logOut();
        }

    };

    /**
     * Hides the login panel and shows progress until the server callbacks decide whether to
     * restore it.
     */
    public void onFacebookLoginFragmentInteraction() {
        mFacebookLoginLayout.setVisibility(View.GONE);
        mProgressBarLogin.setVisibility(View.VISIBLE);

        mServerLoginService.authenticateUserInServer();
    }

    @Override
    public void onWalkThroughFragmentInteraction() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        Bundle eventBundle = new Bundle();
        if(navFromNextButton){
            eventBundle.putInt(getString(R.string.event_prop_key_screen),position);
        }else if(position>currentWtPageNum){
            eventBundle.putInt(getString(R.string.event_prop_key_screen), position);
            eventBundle.putString(getString(R.string.event_prop_direction), "RtoL");
        }else{
            eventBundle.putInt(getString(R.string.event_prop_key_screen), position);
            eventBundle.putString(getString(R.string.event_prop_direction), "LtoR");
        }

        eventBundle = FirebaseAnalyticsManager.getEventBundle(LoginActivity.this, getString(R.string.event_object_value_onboarding), navFromNextButton?getString(R.string.event_item_value_button):getString(R.string.event_item_value_screen), navFromNextButton?getString(R.string.event_action_value_tap):getString(R.string.event_action_value_swipe), eventBundle);
        FirebaseAnalyticsManager.logEvent(LoginActivity.this, eventBundle);

        navFromNextButton = false;
        currentWtPageNum = position;
        if(position < 2) {
            mFacebookLoginLayout.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
        }
        else {
            mFacebookLoginLayout.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showSnackBar(String message) {
        Snackbar.make(mBaseLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onServerLoginServiceResponseReceived(LoginResponseEntity loginResponseEntity) {
        // Success needs a non-null entity, getSuccess true, and a user with a non-null id; any
        // exception while checking, such as a null response, counts as failure.
        boolean isLoginSuccess = false;
        try {
            if (loginResponseEntity != null) {
                if (loginResponseEntity.getSuccess()) {
                    if (loginResponseEntity.getResponse().getUser() != null) {
                        if (loginResponseEntity.getResponse().getUser().getId() != null) {
                            isLoginSuccess = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            isLoginSuccess = false;
        }

        if (isLoginSuccess) {
            try {
                // Saves the server token, the phone flag and the user details before routing; a
                // failure here is ignored and routing still happens.
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.KEY_USER_TOKEN), loginResponseEntity.getResponse().getToken());
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.KEY_IS_PHONE_VERIFIED), loginResponseEntity.getResponse().getPhoneVerificationRequired());
                SharedPreferenceManager.registerUserDetails(LoginActivity.this, loginResponseEntity.getResponse().getUser());
            } catch (Throwable t) {
                //Ignoring the error if not set in shared preferences let server do validate.
            }
            onServerLoginFragmentInteraction();
        } else {
            //Setting analytics
            Bundle eventBundle = new Bundle();
            eventBundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
            eventBundle.putString(getString(R.string.event_prop_step), getString(R.string.event_prop_value_server));
            eventBundle.putString(getString(R.string.event_prop_failure_reason), getString(R.string.event_prop_value_server));

            // Logging out of Facebook also deletes the stored token, so the next launch shows the
            // walkthrough instead of retrying.
            logoutFromFB(this);

            mProgressBarLogin.setVisibility(View.GONE);
            mFacebookLoginLayout.setVisibility(View.VISIBLE);
            if (loginResponseEntity != null) {
                try {
                    // Code LG_9999 gets its own message; a null error or code throws into the
                    // catch, which shows the exception message instead.
                    if (loginResponseEntity.getError().getCode().equalsIgnoreCase("LG_9999")) {
                        Toast.makeText(this, FirebaseRemoteConfigManager.getStringValue("api_server_account_error_LG_9999"), Toast.LENGTH_SHORT).show();
                        eventBundle.putString(getString(R.string.event_prop_failure_reason), FirebaseRemoteConfigManager.getStringValue("api_server_account_error_LG_9999"));
                    } else {
                        Toast.makeText(this, FirebaseRemoteConfigManager.getStringValue("api_server_account_error"), Toast.LENGTH_SHORT).show();
                        eventBundle.putString(getString(R.string.event_prop_failure_reason), FirebaseRemoteConfigManager.getStringValue("api_server_account_error"));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, FirebaseRemoteConfigManager.getStringValue("api_server_account_exception"), Toast.LENGTH_SHORT).show();
                    eventBundle.putString(getString(R.string.event_prop_failure_reason), FirebaseRemoteConfigManager.getStringValue("api_server_account_exception"));
                }
            } else {
                Toast.makeText(this, FirebaseRemoteConfigManager.getStringValue("api_server_account_no_response"), Toast.LENGTH_SHORT).show();
                eventBundle.putString(getString(R.string.event_prop_failure_reason), FirebaseRemoteConfigManager.getStringValue("api_server_account_no_response"));

            }

            eventBundle = FirebaseAnalyticsManager.getEventBundle(this, getString(R.string.event_object_value_login), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), eventBundle);
            FirebaseAnalyticsManager.logEvent(LoginActivity.this, eventBundle);
        }
    }

    public void onServerLoginFragmentInteraction() {
        // When the stored phone flag is true, the user is marked fresh and sent to phone
        // registration. Otherwise login completes: the UI is cleared, the user is marked not
        // fresh, success is logged, a sync account is created, the push token is sent if one
        // exists, and HomeActivity replaces this screen.
        if (SharedPreferenceManager.getBooleanValueFromSharedPref(LoginActivity.this, getString(R.string.KEY_IS_PHONE_VERIFIED))) {
            try {
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.fresh_user), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            showPhoneRegistrationFragment();
        } else {
            mProgressBarLogin.setVisibility(View.GONE);
            mFacebookLoginLayout.setVisibility(View.GONE);

            try {
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.fresh_user), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle eventBundle = new Bundle();
            eventBundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_success));
            eventBundle.putString(getString(R.string.event_prop_step), getString(R.string.event_prop_value_server));
            eventBundle = FirebaseAnalyticsManager.getEventBundle(LoginActivity.this, getString(R.string.event_object_value_login), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), eventBundle);
            FirebaseAnalyticsManager.logEvent(LoginActivity.this, eventBundle);

            SyncUtils.createSyncAccount(this);

            // The instance token can still be null; the server update is skipped then.
            if(FirebaseInstanceId.getInstance().getToken() != null) CommunicationService.updateUserToken(getApplicationContext(),FirebaseInstanceId.getInstance().getToken(),"LOGGED_IN");

            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            intent.putExtra(getResources().getString(R.string.key_redirection_values), mRedirectionPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Static so other screens can sign out too; it ends the SDK session first and ignores failures
     * when deleting the stored token.
     */
    public static void logoutFromFB(Context context) {
        LoginManager.getInstance().logOut();
        try {
            SharedPreferenceManager.deleteValueFromSharedPreference(context, context.getString(R.string.KEY_FACEBOOK_TOKEN));
        } catch (Exception e) {
            //Ignore the request.
        }
    }

    @Override
    public void onServerLoginServiceResponseError(String errorMessage) {
        // A transport-level error restores the login panel, shows the message for a long duration
        // and clears the Facebook session so the next attempt starts clean.
        mProgressBarLogin.setVisibility(View.INVISIBLE);
        mFacebookLoginLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        logoutFromFB(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Null profiles are ignored, and a failed save is only printed, so a missing id never blocks
     * login.
     */
    private void storeUserId(Profile profile) {
        if (profile != null) {
            try {
                SharedPreferenceManager.setValueInSharedPreference(LoginActivity.this, getString(R.string.KEY_FACEBOOK_USER_ID), profile.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both trackers started in onCreate so they no longer call back into this finished
        // activity.
        super.onDestroy();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }
}
