/*
 * Runs the server-side login step after a Facebook sign-in and reports the outcome to its host
 * activity. Once the view exists it creates a ServerLoginService, shows a progress bar and starts
 * authentication, and the service answers through one of the two callbacks. A usable account is
 * written to shared preferences, and the host is then told with the acknowledgement string. Any
 * other outcome clears the stored Facebook token, logs out of Facebook and tells the host with the
 * failure string. The host activity must implement OnFragmentInteractionListener, and the
 * callbacks rely on context and mListener having been set in the attach callbacks.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.FacebookLoginActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.services.ServerLoginService;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;

public class ServerLoginFragment extends Fragment implements ServerLoginService.ServerLoginServiceInterface {

    /**
     * Arguments key for the background choice; BG_BLUE selects the theme color, and any other
     * non-null value, BG_WHITE included, selects the white doodle drawable.
     */
    private static final String ARG_BACKGROUND_COLOR = "argBackgroundColor";
    public static final String BG_BLUE = "bg_blue";
    public static final String BG_WHITE = "bg_white";

    private OnFragmentInteractionListener mListener;
    private LinearLayout llServerFragment;
    /**
     * Saved in onAttach(Context) and used later for toasts, preferences, the Facebook logout and
     * the role resource strings.
     */
    private Context context;
    private ProgressBar progressBarServerLogin;
    ServerLoginService serverLoginService;

    /**
     * Keeps the background choice in the fragment's arguments rather than in a field, so
     * onViewCreated can still read it after the framework recreates the fragment through the empty
     * constructor.
     */
    public static ServerLoginFragment newInstance( String background) {
        ServerLoginFragment fragment = new ServerLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BACKGROUND_COLOR, background);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    public ServerLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.v("ServerLoginFragment", "Creating server fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_server_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The service gets the login activity's static context rather than this fragment's, and
        // this fragment as its callback target; authentication starts only at the end of this
        // method, after the views the callbacks touch have been found.
        serverLoginService = new ServerLoginService(FacebookLoginActivity.facebookLoginContext.getApplicationContext(), this);
        progressBarServerLogin = (ProgressBar) view.findViewById(R.id.progressBarServerLogin);
        llServerFragment = (LinearLayout)view.findViewById(R.id.llServerFragment);

        // With no arguments or no background value, neither branch runs and the layout keeps its
        // own background.
        if(getArguments() != null && getArguments().getString(ARG_BACKGROUND_COLOR) != null)
        {
            if(getArguments().getString(ARG_BACKGROUND_COLOR).equalsIgnoreCase(BG_BLUE))
            {
                llServerFragment.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_color));
            }
            else
            {
                llServerFragment.setBackgroundResource(R.drawable.bg_doodle_white);
            }
        }

        progressBarServerLogin.setVisibility(View.VISIBLE);
        // The progress bar stays visible until one of the two service callbacks hides it.
        serverLoginService.authenticateUserInServer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects any host that does not implement the listener interface, because both outcomes
        // are reported through it.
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

    @Override
    public void onServerLoginServiceResponseReceived(AccountEntity accountEntity) {

        // Initially hide progress bar
        progressBarServerLogin.setVisibility(View.INVISIBLE);
        // A response counts as valid only if success is true and it has a user with a non-null id;
        // any exception while reading these fields leaves it invalid, so a malformed body takes
        // the failure path.
        boolean validResponse;

        if(accountEntity != null) {
            validResponse = false;
            try {
                if (accountEntity.getSuccess() && accountEntity.getUser() != null && accountEntity.getUser().getId() != null)
                    validResponse = true;
                else
                    validResponse = false;
            } catch (Throwable e) {}
        }
        else
        {
            validResponse = false;
        }

        if(validResponse)
        {
            // Register account details in Shared Preferences
            try {
                // If storing throws before the final save, none of the fields are kept, yet the
                // host still receives the acknowledgement below.
                registerAccountDetails(accountEntity);
            } catch (Throwable e) {
            }

            if (mListener != null) {
                mListener.onServerLoginFragmentInteraction(getString(R.string.server_token_acknowledgement));
            }
        }
        else
        {
            // Logout runs before the toast, so the host has already been sent the failure string
            // by the time the message appears.
            logoutFromFB();

                if(accountEntity != null) {
                    try
                    {
                        // Error code LG_9999 (case-insensitive) gets its own remote-config message
                        // and any other code gets the generic one; a missing error object or code
                        // throws and is caught below, which shows the exception message instead.
                        if(accountEntity.getError().getCode().equalsIgnoreCase("LG_9999"))
                            Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_server_account_error_LG_9999"), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_server_account_error"), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_server_account_exception"), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // A response with no body at all gets its own message key.
                    Toast.makeText(context.getApplicationContext(), FirebaseRemoteConfigManager.getValue("api_server_account_no_response"), Toast.LENGTH_SHORT).show();
                }
        }
    }

    private void logoutFromFB()
    {
        Logger.v("ServerLoginFragment", "Server -- logging out of FB and displaying message");

        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().logOut();

        // Removes only the saved Facebook token; the account keys written by
        // registerAccountDetails are left as they are.
        SharedPreferences.Editor preferencesEditor = SharedPreferenceManager.getSharedPreferenceEditor(context);
        SharedPreferenceManager.deleteValueFromSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_FACEBOOK_TOKEN);
        SharedPreferenceManager.saveSharedPreferencesInMainThread(preferencesEditor);

        if (mListener != null) {
            Logger.v("ServerLoginFragment", "Asking to display FB button again");
            // Both failure callbacks reach the host through this one call with the failure string.
            mListener.onServerLoginFragmentInteraction(getString(R.string.server_token_fail));
        }
    }

    @Override
    public void onServerLoginServiceResponseError(String errorMessage)
    {
        // An error from the service shows the service's own message rather than a remote-config
        // one, then follows the same logout path as an invalid response.
        progressBarServerLogin.setVisibility(View.INVISIBLE);
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        logoutFromFB();
    }

    private void registerAccountDetails(AccountEntity accountEntity)
    {
        // Nothing is stored until the save call at the end; a null count is passed on as null.
        SharedPreferences.Editor preferencesEditor = SharedPreferenceManager.getSharedPreferenceEditor(context.getApplicationContext());
        // The Facebook token comes from GlobalConfig, not from the response, and is written
        // alongside the account fields.
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_FACEBOOK_TOKEN, GlobalConfig.facebookToken);

        Logger.v("ServerLoginFragment", "Writing FB token to SP");

        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_USER_ID, accountEntity.getUser().getId());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_USER_TOKEN, accountEntity.getUser().getToken());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_USERNAME, accountEntity.getUser().getUsername());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_FIRST__NAME, accountEntity.getUser().getFirstName());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_LAST_NAME, accountEntity.getUser().getLastName());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_AVATAR_URL, accountEntity.getUser().getAvatarUrl());
        // Count fields pass through countToString; for example, an incorrect-question count of 12
        // is stored as "12".
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_INCORRECT_QUESTION_COUNT, countToString(accountEntity.getUser().getIncorrectQuestionsCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_CORRECT_QUESTION_COUNT, countToString(accountEntity.getUser().getCorrectQuestionsCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_PENDING_QUESTION_COUNT, countToString(accountEntity.getUser().getPendingQuestionsCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_COINS_COUNT, countToString(accountEntity.getUser().getCoinsCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_CURRENT_POWER, countToString(accountEntity.getUser().getCurrentPower()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_COUPON_REDEEM_COUNT, countToString(accountEntity.getUser().getCouponRedeemedCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_USER_GENDER, accountEntity.getUser().getGender());
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_TOTAL_COINS_COUNT, countToString(accountEntity.getUser().getTotalCoinsCount()));
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_PHONE, accountEntity.getUser().getPhone());
        // Both role flags are reset to "false" first so that values from an earlier login are
        // overwritten; each flag becomes "true" when any listed role matches its resource string,
        // ignoring case.
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_IS_ROLE_ADMIN, "false");
        SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_IS_ROLE_PLAYER, "false");
        // A null role list leaves both flags at "false".
        if(accountEntity.getUser().getRoles() != null)
        for(String roles : accountEntity.getUser().getRoles())
        {
            if(roles.equalsIgnoreCase(context.getResources().getString(R.string.role_admin)))
            {
                SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_IS_ROLE_ADMIN, "true");
            }

            if(roles.equalsIgnoreCase(context.getResources().getString(R.string.role_player)))
            {
                SharedPreferenceManager.setValueInSharedPreference(preferencesEditor, SharedPreferenceManager.KEY_IS_ROLE_PLAYER, "true");
            }
        }

        SharedPreferenceManager.saveSharedPreferencesInMainThread(preferencesEditor);
    }

    /**
     * Takes any object so every count getter can share it, and returns its toString(); for
     * example, 7 gives "7".
     */
    private static String countToString(Object count)
    {
        return count == null ? null : count.toString();
    }

    /**
     * Implemented by the host activity; in this class the string is
     * R.string.server_token_acknowledgement on success and R.string.server_token_fail on every
     * failure.
     */
    public interface OnFragmentInteractionListener {

        void onServerLoginFragmentInteraction(String token);
    }
}
