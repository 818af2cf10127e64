/*
 * Shows the signed-in user's profile. Once the view exists, it asks ProfileDataService for account
 * details and task activity, and the service answers through the two callback interfaces this
 * class implements, which fill the text views and the avatar. Taps on the balance and total points
 * views only push analytics events. The logout button ends the Facebook session, removes the
 * stored token, calls RemlogManager.clearRemLog and starts FacebookLoginActivity. Several steps
 * use the static ProfileActivity.profileContext, so it must be set before this fragment reaches
 * onViewCreated.
 */
package com.daldarix.playerapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.FacebookLoginActivity;
import com.daldarix.playerapp.activities.ProfileActivity;
import com.daldarix.playerapp.managers.RemlogManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventTap;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.TaskActivity;
import com.daldarix.playerapp.services.ProfileDataService;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One instance listens for the logout button and receives both the account and the task activity
 * replies from the same ProfileDataService.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, ProfileDataService.ProfileDataServiceInterface, ProfileDataService.ProfileTaskActivityServiceInterface{

    private OnFragmentInteractionListener mListener;
    private SpaceButton btn_logout;
    private SpaceTextView tvProfileName;
    private CircleImageView cvProfileImage;
    private SpaceTextView tvTotalPointsEarned, tvCouponRedeemed;
    private SpaceTextView tvAttempted, tvCorrect, tvIncorrect, tvPending;
    private SpaceTextView tvBalancePoints;
    private ProgressBar progressBarProfile;
    /**
     * A new service is built on each onViewCreated, so a recreated view sends both requests again.
     */
    private ProfileDataService profileDataService;
    /**
     * Kept from onAttach(Context) and used only for the error toasts.
     */
    private Context context;

    public ProfileFragment() {
        // Required empty public constructor
    }


    /**
     * No arguments are put in a bundle, so the fragment needs no saved state to rebuild.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The landed-on event is pushed on every inflation, before the layout is inflated without
     * attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //getting the event landed on
        EventLandedOn.Builder
                .getBuild()
                .setPageName("profile_screen").push();

        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the requests go out, because the callbacks write straight
        // into these fields.
        initialize(view);

        // The service gets the application context of ProfileActivity.profileContext rather than
        // this fragment's context, and replies to this fragment.
        profileDataService = new ProfileDataService(ProfileActivity.profileContext.getApplicationContext(), this);

        // Only the account callbacks hide the bar. The task activity callbacks leave it as it is.
        progressBarProfile.setVisibility(View.VISIBLE);
        profileDataService.getUserAccountDetails();
        profileDataService.getUserTaskActivityDetails();
    }

    private void initialize(View view) {
        cvProfileImage = (CircleImageView) view.findViewById(R.id.cvProfileImage);
        tvProfileName = (SpaceTextView) view.findViewById(R.id.tvProfileName);
        tvBalancePoints = (SpaceTextView) view.findViewById(R.id.tvBalancePoints);
        tvTotalPointsEarned = (SpaceTextView) view.findViewById(R.id.tvTotalPointsEarned);
        tvCouponRedeemed = (SpaceTextView) view.findViewById(R.id.tvCouponRedeemed);
        tvAttempted = (SpaceTextView) view.findViewById(R.id.tvAttempted);
        tvCorrect = (SpaceTextView) view.findViewById(R.id.tvCorrect);
        tvIncorrect = (SpaceTextView) view.findViewById(R.id.tvIncorrect);
        tvPending = (SpaceTextView) view.findViewById(R.id.tvPending);
        btn_logout = (SpaceButton) view.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        progressBarProfile = (ProgressBar) view.findViewById(R.id.progressBarProfile);

        // Neither tap changes the screen: the next screen in the event is also profile_screen.
        tvBalancePoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("balance_on_profile_page")
                        .setPresentScreen("profile_screen")
                        .setNextScreen("profile_screen").push();
            }
        });

        tvTotalPointsEarned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("total_points_on_profile")
                        .setPresentScreen("profile_screen")
                        .setNextScreen("profile_screen").push();
            }
        });

    }

    /**
     * Any view id other than btn_logout is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_logout) {
            EventTap.Builder
                    .getBuild()
                    .setButtonTapped("logout_button")
                    .setPresentScreen("profile_screen")
                    .setNextScreen("facebook_login_screen").push();

            // The SDK is initialized with the application context before LoginManager is used to
            // log out.
            FacebookSdk.sdkInitialize(ProfileActivity.profileContext.getApplicationContext());
            LoginManager.getInstance().logOut();
            // The stored Facebook token is deleted, and the edit is saved before the login
            // activity is started.
            SharedPreferences.Editor editor = SharedPreferenceManager.getSharedPreferenceEditor(
                    ProfileActivity.profileContext.getApplicationContext());
            SharedPreferenceManager.deleteValueFromSharedPreference(editor, SharedPreferenceManager.KEY_FACEBOOK_TOKEN);
            SharedPreferenceManager.saveSharedPreferencesInMainThread(editor);

            RemlogManager.clearRemLog();

            Intent startLauncherActivity = new Intent(ProfileActivity.profileContext, FacebookLoginActivity.class);
            // CLEAR_TOP removes any activities above an existing FacebookLoginActivity in the
            // task, so the user lands on the login screen.
            startLauncherActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ProfileActivity.profileContext.startActivity(startLauncherActivity);

        }
    }

    /**
     * This overload throws if the host activity does not implement OnFragmentInteractionListener.
     * As a result, attaching to such a host fails at once.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
    public void onProfileDataServiceInterfaceResponseReceived(AccountEntity response) {
        // The bar is hidden even when the response is null, so a null reply leaves the layout's
        // default texts.
        progressBarProfile.setVisibility(View.INVISIBLE);
        if (response != null) {
            tvProfileName.setText(response.getUser().getFirstName() + " " + response.getUser().getLastName());
            try{
                // The avatar is loaded only while the fragment is visible. Any exception from the
                // image request or getResources is swallowed, so the remaining fields are still
                // filled.
                if(isVisible() && (response.getUser().getAvatarUrl() != null))
                {
                    // The image is resized to the profile image dimensions, and the placeholder
                    // drawable is shown if loading fails.
                    RequestCreator creator = Picasso.with(ProfileActivity.profileContext.getApplicationContext())
                            .load(response.getUser().getAvatarUrl())
                            .resize(Math.round(getResources().getDimension(R.dimen.cv_profile_image_width)),
                                    Math.round(getResources().getDimension(R.dimen.cv_profile_image_height)))
                            .error(R.drawable.picasso_placeholder);
                    creator.into(cvProfileImage);
                }
            }
            catch (Exception e){
            }
            tvCouponRedeemed.setText(response.getUser().getCouponRedeemedCount().toString());
            // This text is replaced again a few lines below by the whole-number check.
            tvTotalPointsEarned.setText(response.getUser().getTotalCoinsCount().toString());
            // A value with no fractional part is shown as an integer, for example 120.0 becomes
            // "120" while 120.5 stays "120.5".
            if(response.getUser().getCoinsCount()%1 == 0) {
                tvBalancePoints.setText("" + response.getUser().getCoinsCount().intValue());
            }
            else {
                tvBalancePoints.setText(response.getUser().getCoinsCount().toString());
            }
            // Applies the same rule to total coins, overwriting the plain toString text set above.
            if(response.getUser().getTotalCoinsCount()%1 == 0) {
                tvTotalPointsEarned.setText("" + response.getUser().getTotalCoinsCount().intValue());
            }
            else {
                tvTotalPointsEarned.setText(response.getUser().getTotalCoinsCount().toString());
            }
        }
    }

    @Override
    public void onProfileDataServiceInterfaceResponseError(String errorMessage) {
        // The message goes out through the context saved in onAttach.
        progressBarProfile.setVisibility(View.INVISIBLE);
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProfileTaskActivityServiceInterfaceResponseReceived(TaskActivity response) {
        // A null task activity leaves the four counters unchanged.
        if(response != null){
            tvAttempted.setText(response.getMissionAttempts().toString());
            tvCorrect.setText(response.getCorrect().toString());
            tvIncorrect.setText(response.getInCorrect().toString());
            tvPending.setText(response.getPending().toString());
        }
    }

    @Override
    public void onProfileTaskActivityServiceInterfaceResponseError(String errorMessage) {
        // Unlike the account error, this does not hide the progress bar.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        void onProfileFragmentInteraction(String uri);
    }

}
