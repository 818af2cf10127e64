/*
 * Walkthrough page, shown inside a ViewPager, that either advances the walkthrough or, on page
 * index 2, shows the legal links and the Facebook login button. The button sends its result
 * through callbackManager, which onActivityResult feeds, to the callback field. On success the
 * callback keeps the token in GlobalConfig.facebookToken, where LoginApiClient reads it, and saves
 * the profile id. On error it clears the in-memory and saved token and logs out. onResume tells
 * the host activity when a current access token already exists. onAttach must run first, because
 * it stores mActivity, which onCreate and view setup use.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.FacebookLoginActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.EventState;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventTap;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;
import com.daldarix.playerapp.views.space.SpaceBoldButton;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;

import java.util.HashMap;

public class FacebookLoginFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    private SpaceBoldTextView tvTermsOfUse;
    private SpaceBoldTextView tvPrivacyPolicy;
    /**
     * Set in onAttach. onCreate, the touch handlers and storeUserId all depend on it being
     * non-null.
     */
    private Activity mActivity;
    private SpaceBoldButton btnWtNext;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    private LinearLayout llFbLogin;
    private RelativeLayout rlNextWtSlide, rlProgressBarFbLogin;
    private ProgressBar progressBarFbLogin;
    private FrameLayout frameLayoutFbLogin;


    public FacebookLoginFragment() {
        // Required empty public constructor
    }

    public static FacebookLoginFragment newInstance() {
        FacebookLoginFragment fragment = new FacebookLoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mActivity is set. The SDK is initialized before the callback
        // manager and the trackers are created.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Token changes are ignored here. The tracker is only started and stopped with the
        // lifecycle.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {

            }
        };
        // Saves the id of each new current profile. This covers a profile that arrives only after
        // login has finished; null profiles, as after logout, are skipped by storeUserId.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                storeUserId(newProfile);
            }
        };
        // Tracking starts here and again in every onResume, and stops in onStop.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_facebook_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTermsOfUse = (SpaceBoldTextView) view.findViewById(R.id.tvTermsOfUse);
        tvPrivacyPolicy = (SpaceBoldTextView) view.findViewById(R.id.tvPrivacyPolicy);
        btnWtNext = (SpaceBoldButton) view.findViewById(R.id.btnWtNext);

        /**
         * Terms of use
         */
        tvTermsOfUse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lifting opens the link. Returning true consumes every event,
                // including ACTION_DOWN, so no click listener on this view would fire.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String url = mActivity.getResources().getString(R.string.url_terms_of_use);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                return true;
            }
        });
        /**
         * Privacy Policy
         */
        tvPrivacyPolicy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String url = mActivity.getResources().getString(R.string.url_privacy_policies);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                return true;
            }
        });

        progressBarFbLogin = (ProgressBar) view.findViewById(R.id.progressBarFbLogin);
        rlProgressBarFbLogin = (RelativeLayout) view.findViewById(R.id.rlProgressBarFbLogin);
        frameLayoutFbLogin = (FrameLayout) view.findViewById(R.id.frameLayoutFbLogin);

        final LinearLayout llLegal = (LinearLayout) view.findViewById(R.id.llLegal);
        final LinearLayout llFbLogin = (LinearLayout) view.findViewById(R.id.llFbLogin);

        // Everything starts hidden and is revealed according to the current page. If the pager
        // lookup below throws, the legal links, the login button and Next all stay invisible.
        llLegal.setVisibility(View.INVISIBLE);
        llFbLogin.setVisibility(View.INVISIBLE);

        btnWtNext.setVisibility(View.INVISIBLE);

        try {
            ViewPager walkthroughPager = (ViewPager) getActivity().findViewById(R.id.vpWalkThrough);
            // Page index 2, the third page, shows the legal text and the login button and keeps
            // Next hidden. Any other page, or a missing pager, shows only Next.
            if (walkthroughPager != null && walkthroughPager.getCurrentItem() == 2) {
                llLegal.setVisibility(View.VISIBLE);
                llFbLogin.setVisibility(View.VISIBLE);

                btnWtNext.setVisibility(View.INVISIBLE);

            }else{
                btnWtNext.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        /**
         * Go to next screen
         */
        btnWtNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // Static flag set before the page change, so the host activity can tell that
                    // the move came from this button.
                    FacebookLoginActivity.navFromNextButton = true;
                    ViewPager walkThroughViewPager = (ViewPager) getActivity().findViewById(R.id.vpWalkThrough);
                    // Going from index 1 to index 2 hides Next, because page 2 has no Next button.
                    // Since v is the button itself, v.findViewById returns that same button.
                    if(walkThroughViewPager.getCurrentItem()==1){
                        btnWtNext = (SpaceBoldButton) v.findViewById(R.id.btnWtNext);
                        btnWtNext.setVisibility(View.INVISIBLE);
                    }
                    walkThroughViewPager.setCurrentItem(walkThroughViewPager.getCurrentItem()+1);
                }
                return true;
            }
        });


        /**
         * Facebook login button
         */
        final LoginButton loginButton = (LoginButton) view.findViewById(R.id.login_button);
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.llFbLogin);

        // setFragment makes the login activity's result return to this fragment's onActivityResult
        // instead of the activity's.
        loginButton.setReadPermissions(GlobalConfig.facebook_permissions);
        // If using in a fragment
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, callback);
        // Bounds are the intrinsic size times 1.7, truncated to int. For example, a 24×24 icon
        // becomes 40×40, since 40.8 is cut to 40.
        float iconScale = 1.7f;
        // Scale up the Facebook icon of the button
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.com_facebook_button_icon);
        drawable.setBounds( 0, 0,
                (int)(drawable.getIntrinsicWidth()*iconScale),
                (int)(drawable.getIntrinsicHeight()*iconScale));

        // setCompoundDrawables uses the bounds set above instead of the intrinsic size, which is
        // what makes the scaling take effect.
        loginButton.setCompoundDrawables(drawable, null, null, null);
        loginButton.setCompoundDrawablePadding(mActivity.getResources().getDimensionPixelSize(R.dimen.fb_margin_override_textpadding));
        loginButton.setPadding(
                mActivity.getResources().getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                mActivity.getResources().getDimensionPixelSize(R.dimen.fb_margin_override_top),
                mActivity.getResources().getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                mActivity.getResources().getDimensionPixelSize(R.dimen.fb_margin_override_bottom));


        // On finger up, logs the sign-in tap and the landing on the sign-in page, then starts the
        // login flow through performClick. Returning true consumes the touch, so login starts only
        // through performClick and the events are always logged first.
        loginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EventTap.Builder.getBuild()
                            .setButtonTapped("sign_in_with_fb")
                            .setPresentScreen("walk_through_3")
                            .setNextScreen("fb_sign_in")
                            .push();
                    EventLandedOn.Builder.getBuild()
                            .setPageName("fb_sign_in")
                            .push();
                    loginButton.performClick();
                }
                return true;
            }
        });

    }

    // Callback for Facebook Login
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            Logger.v("FacebookLoginFragment", "FB access token received");
            Logger.v("FacebookLoginFragment", "FB token received, saving in global config");
            // The token is only held in memory here; nothing in this callback writes it to shared
            // preferences.
            GlobalConfig.facebookToken =  accessToken.getToken().toString();
            // The current profile may still be null right after login. storeUserId then does
            // nothing, and the profile tracker saves the id once the profile arrives.
            Profile profile = Profile.getCurrentProfile();
            storeUserId(profile);

        }

        @Override
        public void onCancel() {
            // Logs a failed registration because the user denied access, then shows the denial
            // message read from remote config.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "user_registration");
            hashMap.put("reason", "denied");
            hashMap.put("result", "failed");
            EventState.Builder.getBuild()
                    .setEventMap(hashMap)
                    .push();

            String fb_proccess_denied = FirebaseRemoteConfigManager.getValue("fb_login_denied");
            showSnackBar(frameLayoutFbLogin, fb_proccess_denied);

        }

        @Override
        public void onError(FacebookException e) {
            e.printStackTrace();
            Logger.v("AppLog", e.getLocalizedMessage());
            // Clears both the in-memory token and the saved token, so LoginApiClient cannot fall
            // back to an old one. The preferences are reached through the static context on
            // FacebookLoginActivity.
            GlobalConfig.facebookToken = "";
            SharedPreferences.Editor spEditor = SharedPreferenceManager.getSharedPreferenceEditor(FacebookLoginActivity.facebookLoginContext.getApplicationContext());
            SharedPreferenceManager.deleteValueFromSharedPreference(spEditor, SharedPreferenceManager.KEY_FACEBOOK_TOKEN);
            SharedPreferenceManager.saveSharedPreferencesInMainThread(spEditor);
            String fb_proccess_on_error = FirebaseRemoteConfigManager.getValue("fb_login_error") + " : "+e.getMessage();
            showSnackBar(frameLayoutFbLogin, fb_proccess_on_error);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "user_registration");
            hashMap.put("result", "failed");
            hashMap.put("reason", "facebook_error");
            EventState.Builder.getBuild()
                    .setEventMap(hashMap)
                    .push();

            // Logs the SDK session out, so the next attempt starts without a partial login.
            FacebookSdk.sdkInitialize(mActivity);
            LoginManager.getInstance().logOut();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login callback would never receive the result from the
        // Facebook login activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
        // The host activity must implement the listener; otherwise attaching this fragment throws.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Store userProfile Id
     * @param profile
     */
    private void storeUserId(Profile profile){
        // A null profile is skipped. Otherwise the id is saved under KEY_FACEBOOK_USER_ID,
        // overwriting any earlier value.
        if (profile != null) {
            // Save Facebook userId to SharedPreference
            SharedPreferences.Editor spEditor = SharedPreferenceManager.getSharedPreferenceEditor(mActivity.getApplicationContext());
            SharedPreferenceManager.setValueInSharedPreference(spEditor, SharedPreferenceManager.KEY_FACEBOOK_USER_ID, profile.getId().toString());
            SharedPreferenceManager.saveSharedPreferences(spEditor);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both trackers while the fragment is not visible; onResume starts them again.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
        // A token left from an earlier login makes the host activity receive the acknowledgement
        // string. This check runs on every resume, so the host can be notified more than once.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if(accessToken!=null){
            Logger.v("FacebookLoginFragment", "Complete Facebook token present");
            mListener.onFacebookLoginFragmentInteraction(getString(R.string.facebook_token_acknowledgement));
        }

        // Saves the profile id on every resume as well, if one exists.
        Profile profile = Profile.getCurrentProfile();
        storeUserId(profile);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFacebookLoginFragmentInteraction(String message);

    }

    /**
     * Shows a long snackbar on the given layout and sets its text view to a font loaded from the
     * app's assets on each call.
     */
    public void showSnackBar(View layout, String message){
        Snackbar snackbar = Snackbar
                .make(layout, message, Snackbar.LENGTH_LONG);

        TextView tvSnack = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        Typeface typefaceSnack = Typeface.createFromAsset(getContext().getAssets(), "fonts/GOTHAMRND-BOOK.OTF");
        tvSnack.setTypeface(typefaceSnack);
        snackbar.show();

    }
}
