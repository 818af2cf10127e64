/*
 * Runs the redeem tab: it loads the user's coin balance and the coupon list, lets the user pick
 * coupons, collects an email and a mobile number, and posts a redemption request. onViewCreated
 * starts two service calls, and their callbacks fill the balance text and the coupon list. Proceed
 * and Submit clicks are handled in onClick, which switches between the list and the details form
 * by changing layout weights, with redeemState tracking the step. The public static selection
 * fields are read here and cleared in onCreate and resetState. Each redemption outcome, success,
 * failure or no response, ends in resetCouponList, which restores the list view and fetches
 * coupons again.
 */
package com.daldarix.playerapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.activities.ActionResultActivity;
import com.daldarix.playerapp.activities.HomeActivity;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.analytics.eventbook.EventLandedOn;
import com.daldarix.playerapp.managers.analytics.eventbook.non_mission.EventTap;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.CouponEntity;
import com.daldarix.playerapp.models.pojos.CouponListEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionEntity;
import com.daldarix.playerapp.models.pojos.CouponRedemptionResponse;
import com.daldarix.playerapp.services.CouponDataService;
import com.daldarix.playerapp.services.RedeemService;
import com.daldarix.playerapp.services.UserDetailService;
import com.daldarix.playerapp.views.adapters.CouponListAdapter;
import com.daldarix.playerapp.views.customviews.BackHandledEditText;
import com.daldarix.playerapp.views.space.SpaceBoldTextView;
import com.daldarix.playerapp.views.space.SpaceButton;
import com.daldarix.playerapp.views.space.SpaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for Redeem Tab in Home Activity
 */
public class RedeemFragment extends Fragment implements UserDetailService.UserDetailServiceInterface, CouponDataService.CouponDataServiceInterface, View.OnClickListener, RedeemService.RedeemServiceInterface, CouponListAdapter.CouponListInterface {

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Exactly ten digits, the first being 7, 8 or 9. "9876543210" passes, while "6123456789" and
     * "+919876543210" fail.
     */
    private static final String MOBILE_PATTERN = "^[789]\\d{9}$";
    /**
     * Static, so it is shared by every instance of this fragment; it is overwritten by each
     * non-null user detail response.
     */
    private static AccountEntity latestUserAccountDetails;
    /**
     * Holds the full list from the last successful coupon response, inactive coupons included;
     * only the active ones are passed to the adapter.
     */
    public static List<CouponEntity> couponEntities = new ArrayList<CouponEntity>();

    /**
     * Public and static, so these outlive a single fragment instance. The number drives the
     * summary text, the value is checked against the balance and sent as the amount, and the id is
     * sent as the provider id.
     */
    public static int selectedNumCoupons = 0;
    public static int selectedCouponValue = 0;
    public static String selectedCouponId = null;

    private HomeActivity activity;
    /**
     * Read only by the back-key listener. COUPON_SUBMITTED has no case there, so back is consumed
     * and ignored while a request is in flight.
     */
    private RedeemState redeemState;

    private enum RedeemState {
        COUPON_LIST,
        USER_DETAILS,
        COUPON_SUBMITTED
    }

    /**
     * All three services are created in initialize with this fragment as their callback, so none
     * of them may be used before onViewCreated has run.
     */
    CouponDataService couponDataService;

    private ProgressBar progressBarRedeem;
    private SpaceButton btnRedeem;

    private LinearLayout llCoupons;
    private LinearLayout llCouponRequest;
    private LinearLayout llCouponUserDetail;

    private LinearLayout llBannerPoint;
    private SpaceBoldTextView tvRedeemPoints;

    private ListView lvRedeemCoupons;
    private SpaceTextView tvTotCoupons;
    private SpaceTextView tvTotCouponsWorth;
    private RelativeLayout rlSelectedCouponDetails;
    private LinearLayout llRedeem;
    private CouponListAdapter couponListAdapter;

    private BackHandledEditText etRedeemEmail;
    private BackHandledEditText etRedeemMobile;
    private BackHandledEditText etRedeemConfirmEmail;
    private BackHandledEditText etRedeemConfirmMobile;
    private SpaceButton btnRedeemSubmit;

    UserDetailService userDetailService;
    RedeemService redeemService;
    /**
     * Set to the selected value when Proceed succeeds and set back to zero in resetCouponList.
     */
    private static Double transaction_point_redeemed = 0.0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to HomeActivity; attaching it to any other context throws
        // ClassCastException. The reference is later used for preferences, assets, menu refresh
        // and transaction-state calls.
        activity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tab_fragment_redeem, container, false);
    }

    /**
     * Reset the selected coupons
     *
     * @param savedInstanceState : Bundle instance to save the state of fragment
     *                           so that it can be recreated later
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because the selection fields are static, a recreated fragment would otherwise inherit an
        // earlier selection; clearing them here starts each instance with nothing selected.
        super.onCreate(savedInstanceState);
        selectedNumCoupons = 0;
        selectedCouponValue = 0;
        selectedCouponId = null;
    }

    /**
     * Initialize objects and bind views
     *
     * @param view : View of fragment to bind
     */
    private void initialize(View view) {
        // Each service gets the application context taken from the static HomeActivity.homeContext
        // rather than from this fragment, so it is not tied to this fragment's context.
        userDetailService = new UserDetailService(HomeActivity.homeContext.getApplicationContext(), this);
        couponDataService = new CouponDataService(HomeActivity.homeContext.getApplicationContext(), this);
        redeemService = new RedeemService(HomeActivity.homeContext.getApplicationContext(), this);

        progressBarRedeem = (ProgressBar) view.findViewById(R.id.progressBarRedeem);
        tvRedeemPoints = (SpaceBoldTextView) view.findViewById(R.id.tvRedeemPoints);
        lvRedeemCoupons = (ListView) view.findViewById(R.id.lvRedeemCoupons);
        btnRedeem = (SpaceButton) view.findViewById(R.id.btnRedeem);
        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        btnRedeem.setOnClickListener(this);

        tvTotCoupons = (SpaceTextView) view.findViewById(R.id.tvTotCoupons);
        tvTotCouponsWorth = (SpaceTextView) view.findViewById(R.id.tvTotCouponsWorth);
        rlSelectedCouponDetails = (RelativeLayout) view.findViewById(R.id.rlSelectedCouponDetails);
        llRedeem = (LinearLayout) view.findViewById(R.id.llRedeem);
        llCoupons = (LinearLayout) view.findViewById(R.id.llCoupons);
        llCouponRequest = (LinearLayout) view.findViewById(R.id.llCouponRequest);
        llCouponUserDetail = (LinearLayout) view.findViewById(R.id.llCouponUserDetail);
        llBannerPoint = (LinearLayout) view.findViewById(R.id.llBannerPoint);

        etRedeemEmail = (BackHandledEditText) view.findViewById(R.id.etRedeemEmail);
        etRedeemMobile = (BackHandledEditText) view.findViewById(R.id.etRedeemMobile);
        etRedeemConfirmEmail = (BackHandledEditText) view.findViewById(R.id.etRedeemConfirmEmail);
        etRedeemConfirmMobile = (BackHandledEditText) view.findViewById(R.id.etRedeemConfirmMobile);

        btnRedeemSubmit = (SpaceButton) view.findViewById(R.id.btnRedeemSubmit);
        btnRedeemSubmit.setOnClickListener(this);

        // The flow always starts on the coupon list, whatever state an earlier view had reached.
        redeemState = RedeemState.COUPON_LIST;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize all class variables
        initialize(view);

        // Make a call to get user data
        progressBarRedeem.setVisibility(View.VISIBLE);
        // Both requests are sent together. The progress bar is hidden by either user detail
        // callback and by a coupon error, but a successful coupon response leaves it alone.
        userDetailService.getUserDetail();
        // Hit the API for coupon data
        couponDataService.getAllAvailableCoupons();
    }

    /**
     * Set custom view to tab
     *
     * @param isVisibleToUser : If tab is visible to user or not
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        TabLayout.Tab tab;
        // Works on the activity's tab layout rather than this fragment's view, with tab index 2
        // assumed to be this tab. The custom view is cleared, then replaced by a newly inflated
        // one.
        TabLayout tabLayout = (TabLayout) HomeActivity.homeContext.findViewById(R.id.tab_layout);
        tab = tabLayout.getTabAt(2);

        if (isVisibleToUser) {
            tab.setCustomView(null);
            tab.setCustomView(getCustomRedeemTabView(true));
        } else {
            tab.setCustomView(null);
            tab.setCustomView(getCustomRedeemTabView(false));
        }

    }

    /**
     * Get custom tab view for this tab
     *
     * @param isVisible:If tab is visible to user or not
     * @return the inflated tab view
     */
    private View getCustomRedeemTabView(boolean isVisible) {
        // A new view is inflated on every call with no parent, so each visibility change builds a
        // new label: white when selected, color_seen_tab otherwise.
        LayoutInflater inflater = (LayoutInflater) HomeActivity.homeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_redeem_tab_view_normal, null, false);
        SpaceBoldTextView tvTabRedeemNormal = (SpaceBoldTextView) view.findViewById(R.id.tvTabRedeemNormal);
        if (isVisible) {
            tvTabRedeemNormal.setTextColor(Color.WHITE);
        } else {
            tvTabRedeemNormal.setTextColor(HomeActivity.homeContext.getResources().getColor(R.color.color_seen_tab));

        }
        return view;
    }

    /**
     * Get response from user details service
     *
     * @param accountEntity : Info about user
     */
    @Override
    public void onUserDetailServiceResponseReceived(AccountEntity accountEntity) {
        // Hidden before the null check, so a null account still stops the spinner but leaves the
        // old balance text in place.
        progressBarRedeem.setVisibility(View.INVISIBLE);
        if (accountEntity != null) {
            // Whole numbers are shown without a fraction: 120.0 leaves no remainder and is shown
            // as "120", while 120.5 is shown as "120.5".
            if (accountEntity.getUser().getCoinsCount() % 1 == 0) {
                tvRedeemPoints.setText("" + accountEntity.getUser().getCoinsCount().intValue());
            } else {
                tvRedeemPoints.setText(accountEntity.getUser().getCoinsCount().toString());
            }
            latestUserAccountDetails = accountEntity;

            // Update user coins count in SharedPreference and title bar
            SharedPreferences.Editor editor = SharedPreferenceManager.getSharedPreferenceEditor(activity);
            // Stored in toString form such as "120.0"; onClick later reads this string back with
            // Double.parseDouble to check the balance.
            SharedPreferenceManager.setValueInSharedPreference(editor, SharedPreferenceManager.KEY_COINS_COUNT, accountEntity.getUser().getCoinsCount().toString());
            SharedPreferenceManager.saveSharedPreferencesInMainThread(editor);
            // Makes the activity rebuild its options menu so that the stored coin count is shown
            // again.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Get error from user details service
     *
     * @param message : Error message
     */
    @Override
    public void onUserDetailServiceResponseError(String message) {
        progressBarRedeem.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the back handling is attached again whenever the fragment
        // returns to the foreground.
        overrideBackButtonFunctionality();
    }

    /**
     * Navigate to previous screen on clicking of back key
     */
    private void overrideBackButtonFunctionality() {
        // The root view must be focusable and hold focus, or its OnKeyListener receives no key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; a back key-up falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        switch (redeemState) {
                            case COUPON_LIST:
                                HomeActivity.homeContext.onBackPressed();
                                break;
                            case USER_DETAILS:
                                // Restores the list layout from integer resources, and a weight of
                                // 0 for the details form gives it no share of the space.
                                showCouponListScreen(activity.getResources().getInteger(R.integer.redeem_banner_weight), activity.getResources().getInteger(R.integer.redeem_coupon_list_weight), activity.getResources().getInteger(R.integer.redeem_coupon_request_weight), 0);
                                redeemState = RedeemState.COUPON_LIST;
                                break;
                        }
                        // Every back press is reported as handled, including COUPON_SUBMITTED,
                        // where nothing else happens.
                        return true;
                    }
                }
                return false;
            }
        });

    }


    /**
     * Handle taps on buttons btnRedeem and btnRedeemSubmit
     *
     * @param view : View of fragment
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRedeem) {
            Double current_user_aggregated_point = Double.valueOf(0.0);

            SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(HomeActivity.homeContext.getApplicationContext());
            // The balance comes from the string stored under KEY_COINS_COUNT; Double.parseDouble
            // throws if that value is null or not numeric.
            current_user_aggregated_point = Double.parseDouble(SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences, SharedPreferenceManager.KEY_COINS_COUNT));

            // Check whether at least 1 coupons are selected or not
            if (selectedCouponValue <= 0) {

                String no_coupon_selected = FirebaseRemoteConfigManager.getValue("redeem_error_no_coupon_selected");

                showSnackBar(llRedeem, no_coupon_selected);

                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("proceed_button")
                        .setNextScreen("redeem_screen")
                        .setPresentScreen("redeem_screen")
                        .setStatus("Failed")
                        .setMessage("No coupon selected")
                        .setStatus("Failed")
                        .push();

                // Returning here skips the balance check below, so one click shows only one
                // snackbar.
                return;
            }

            // Transfer control to userdetail screen
            if (selectedCouponValue > current_user_aggregated_point) {
                String insufficient_balance = FirebaseRemoteConfigManager.getValue("redeem_error_insufficient_balance");
                showSnackBar(llRedeem, insufficient_balance);
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("proceed_button")
                        .setNextScreen("redeem_screen")
                        .setPresentScreen("redeem_screen")
                        .setStatus("Failed")
                        .setMessage("Insufficient balance")
                        .push();
            } else {

                // Banner, list and request sections get weight 0, so the user detail form takes
                // all the weighted space.
                showCouponListScreen(0, 0, 0, HomeActivity.homeContext.getResources().getInteger(R.integer.redeem_user_detail_weight));
                redeemState = RedeemState.USER_DETAILS;
                // Adding 0.0 makes the int a double first, because an int cannot be boxed straight
                // into a Double field.
                transaction_point_redeemed = selectedCouponValue + 0.0;

                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("proceed_button")
                        .setNextScreen("user_details_screen")
                        .setPresentScreen("redeem_screen")
                        .setStatus("Success")
                        .push();

                EventLandedOn.Builder
                        .getBuild()
                        .setPageName("user_details_screen")
                        .push();
            }
        }

        // Handle the click of Redeem Submit Button
        if (view.getId() == R.id.btnRedeemSubmit) {

            // Check if fields are missing or are invalid
            if (etRedeemEmail.getText().toString().trim().length() == 0 || etRedeemMobile.getText().toString().trim().length() == 0 || etRedeemConfirmEmail.getText().toString().trim().length() == 0 || etRedeemConfirmMobile.getText().toString().trim().length() == 0) {

                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("user_details_screen")
                        .setStatus("Failed")
                        .setMessage("Field values missing")
                        .push();
                // Missing fields are checked first. Email format, mobile format, email match and
                // mobile match follow in that order, and only the first failure is reported.
                String fields_missing = FirebaseRemoteConfigManager.getValue("redeem_error_fields_missing");
                showSnackBar(llCouponUserDetail, fields_missing);

            } else if (!etRedeemEmail.getText().toString().trim().matches(EMAIL_PATTERN) || !etRedeemConfirmEmail.getText().toString().trim().matches(EMAIL_PATTERN)) {
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("user_details_screen")
                        .setStatus("Failed")
                        .setMessage("Wrong email")
                        .push();
                // Both email fields must pass the pattern before the match check below runs.
                String invalid_email = FirebaseRemoteConfigManager.getValue("redeem_error_invalid_email");
                showSnackBar(llCouponUserDetail, invalid_email);
            } else if (!etRedeemMobile.getText().toString().trim().matches(MOBILE_PATTERN) || !etRedeemConfirmMobile.getText().toString().trim().matches(MOBILE_PATTERN)) {
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("user_details_screen")
                        .setStatus("Failed")
                        .setMessage("Wrong mobile number")
                        .push();
                String invalid_mobile_number = FirebaseRemoteConfigManager.getValue("redeem_error_invalid_mobile_number");
                showSnackBar(llCouponUserDetail, invalid_mobile_number);
            } else if (!etRedeemEmail.getText().toString().trim().contentEquals(etRedeemConfirmEmail.getText().toString().trim())) {
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("user_details_screen")
                        .setStatus("Failed")
                        .setMessage("Email not matching")
                        .push();
                String invalid_email_match = FirebaseRemoteConfigManager.getValue("redeem_error_unmatching_email");
                showSnackBar(llCouponUserDetail, invalid_email_match);
            } else if (!etRedeemMobile.getText().toString().trim().contentEquals(etRedeemConfirmMobile.getText().toString().trim())) {
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("user_details_screen")
                        .setStatus("Failed")
                        .setMessage("Mobile not matching")
                        .push();
                String invalid_mobile_match = FirebaseRemoteConfigManager.getValue("redeem_error_unmatching_mobile");
                showSnackBar(llCouponUserDetail, invalid_mobile_match);
            } else {
                // Set before the request is sent, so a back press during the call is swallowed by
                // the key listener.
                redeemState = RedeemState.COUPON_SUBMITTED;

                // Notify the activity that a transaction is in progress
                activity.onTransactionStateChanged(true);

                // Stays visible until one of the redeem callbacks hides it.
                progressBarRedeem.setVisibility(View.VISIBLE);
                // Creating EventTap object
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .push();
                // This second tap event carries the screens and status; the one just above carries
                // only the button name.
                EventTap.Builder
                        .getBuild()
                        .setButtonTapped("coupon_submit")
                        .setPresentScreen("user_details_screen")
                        .setNextScreen("action_screen")
                        .setStatus("Success")
                        .push();

                // Build the coupon redemption request
                SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(activity);
                // The request takes the amount and id from the static selection, trimmed text from
                // the form, and the user id from preferences.
                CouponRedemptionEntity couponRedemptionEntity = new CouponRedemptionEntity();
                couponRedemptionEntity.setAmount(selectedCouponValue);
                couponRedemptionEntity.setProviderId(selectedCouponId);
                couponRedemptionEntity.setEmailId(etRedeemEmail.getText().toString().trim());
                couponRedemptionEntity.setMobileNo(etRedeemMobile.getText().toString().trim());
                couponRedemptionEntity.setUserId(SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences, SharedPreferenceManager.KEY_USER_ID));

                // Make a call to post coupon redemption request
                redeemService.postCouponRedemptionRequest(couponRedemptionEntity);

            }
        }

    }

    /**
     * Get the list of coupons in response from coupon data
     *
     * @param couponListEntity : List of coupons
     */
    @Override
    public void onCouponDataServiceInterfaceResponseReceived(CouponListEntity couponListEntity) {
        // A null list or a false success flag leaves the current adapter and list unchanged.
        if (couponListEntity != null && couponListEntity.getSuccess()) {
            couponEntities = couponListEntity.getCouponEntities();
            List<CouponEntity> activeCoupons = new ArrayList<CouponEntity>();
            // Inactive coupons stay in couponEntities but are not shown.
            for(CouponEntity c : couponEntities){
                if (c.getActive()){
                    activeCoupons.add(c);
                }
            }
            // Any exception while building or binding the adapter is only printed, and the list
            // keeps its earlier contents.
            try {
                couponListAdapter = new CouponListAdapter(activeCoupons, activity, this);

                lvRedeemCoupons.setAdapter(couponListAdapter);
                couponListAdapter.notifyDataSetChanged();

                // Creating EventLandedOn object
                EventLandedOn.Builder
                        .getBuild()
                        .setPageName("redeem_screen")
                        .setCardsVisible(couponListAdapter.getCount())
                        .push();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Calls when failure come in making coupon api request
     */
    @Override
    public void onCouponDataServiceInterfaceResponseError(String message) {
        // Hides the spinner started in onViewCreated, which a successful coupon response does not
        // do.
        progressBarRedeem.setVisibility(View.INVISIBLE);
        showSnackBar(llRedeem, message);
    }

    /**
     * This callback will come back either with success or failure. The screen is updated accordingly
     *
     * @param couponRedemptionResponse : Instance of couponRedemptionResponse i.e. returned from redeemService
     */
    @Override
    public void onRedeemServiceResponseReceived(CouponRedemptionResponse couponRedemptionResponse) {
        // Hidden first, so the spinner stops on every outcome below.
        progressBarRedeem.setVisibility(View.INVISIBLE);

        if (couponRedemptionResponse != null) {
            // If coupon has been redeemed successfully then mark changes to screen
            if (couponRedemptionResponse.getSuccess()) {
                // The new balance is shown with toString, without the whole-number trimming done
                // for the user detail response.
                tvRedeemPoints.setText(couponRedemptionResponse.getRedemptionResponse().getBalance().toString());
                // Update user coins count in SharedPreference and header
                SharedPreferences.Editor editor = SharedPreferenceManager.getSharedPreferenceEditor(HomeActivity.homeContext.getApplicationContext());
                SharedPreferenceManager.setValueInSharedPreference(editor, SharedPreferenceManager.KEY_COINS_COUNT, couponRedemptionResponse.getRedemptionResponse().getBalance().toString());
                SharedPreferenceManager.saveSharedPreferencesInMainThread(editor);
                activity.invalidateOptionsMenu();

                // The result screen is started through the activity's static context, and
                // resetCouponList still runs right after.
                Intent launchActionResultActivityIntent = ActionResultActivity.getActionResultIntent(HomeActivity.homeContext.getApplicationContext(), 2, 5, "");
                HomeActivity.homeContext.startActivity(launchActionResultActivityIntent);
                resetCouponList();
            }
            // Coupon redemption failed and make changes accordingly
            else {

                EventLandedOn.Builder
                        .getBuild()
                        .setPageName("coupon_fail_page")
                        .push();

                // The remote config text is the default; a message from the server's redemption
                // error replaces it when one is present.
                String failed_coupon_request = FirebaseRemoteConfigManager.getValue("redeem_error_coupon_request_failed");
                if (couponRedemptionResponse.getRedemptionError() != null && couponRedemptionResponse.getRedemptionError().getMessage() != null) {
                    failed_coupon_request = couponRedemptionResponse.getRedemptionError().getMessage();
                }
                showSnackBar(llRedeem, failed_coupon_request);
                resetCouponList();
            }
        }
        // We didn't get any response
        else {

            EventLandedOn.Builder
                    .getBuild()
                    .setPageName("coupon_fail_page")
                    .push();

            // A null response is also treated as failure, and it too ends in a reset.
            String unresponsive_coupon_request = FirebaseRemoteConfigManager.getValue("redeem_error_coupon_request_no_response");
            showSnackBar(llRedeem, unresponsive_coupon_request);
            resetCouponList();
        }
    }

    /**
     * Called when the coupon redemption request fails
     *
     * @param message : Error message
     */
    @Override
    public void onRedeemServiceResponseError(String message) {
        progressBarRedeem.setVisibility(View.INVISIBLE);
        showSnackBar(llRedeem, message);
        // Each redeem outcome, this error path included, ends the transaction through the same
        // reset.
        resetCouponList();
    }

    /**
     * Reset the cart once a coupon request completes
     */
    private void resetCouponList() {
        // Any outcome ends the transaction, so the activity is told it is over before the list is
        // rebuilt.
        transaction_point_redeemed = 0.0;
        // Notify the activity that the transaction is no longer in progress
        activity.onTransactionStateChanged(false);

        // This empty adapter is bound and is what resetState notifies next. The list view is
        // filled again when the coupon refetch below succeeds.
        couponListAdapter = new CouponListAdapter(new ArrayList<CouponEntity>(), activity, this);
        lvRedeemCoupons.setAdapter(couponListAdapter);
        couponListAdapter.notifyDataSetChanged();
        // resetState calls notifyDataSetChanged on couponListAdapter, so the new empty adapter
        // must be bound first, as it is just above.
        resetState();

        showCouponListScreen(HomeActivity.homeContext.getResources().getInteger(R.integer.redeem_banner_weight), HomeActivity.homeContext.getResources().getInteger(R.integer.redeem_coupon_list_weight), HomeActivity.homeContext.getResources().getInteger(R.integer.redeem_coupon_request_weight), 0);
        // Both the layout and the state go back to the list step, so the back key again leaves the
        // tab.
        redeemState = RedeemState.COUPON_LIST;
        //Updating couponlist to get new data
        couponDataService.getAllAvailableCoupons();
    }

    /**
     * Clear the selected coupons and entered user details
     */
    private void resetState() {
        // Only resetCouponList calls this, so couponListAdapter is always the fresh empty adapter
        // when it is notified here.
        selectedCouponId = null;
        selectedCouponValue = 0;
        selectedNumCoupons = 0;
        couponListAdapter.notifyDataSetChanged();
        etRedeemEmail.setText("");
        etRedeemConfirmEmail.setText("");
        etRedeemMobile.setText("");
        etRedeemConfirmMobile.setText("");
        tvTotCoupons.setText("");
        tvTotCouponsWorth.setText("");
    }

    /**
     * Set visibility of various screen while choosing coupons
     *
     * @param weight_banner        : weight of banner
     * @param weight_couponList    : weight of coupon list
     * @param weight_couponRequest : weight of coupon request
     * @param weight_userDetails   : weight of user details
     */
    public void showCouponListScreen(int weight_banner, int weight_couponList, int weight_couponRequest, int weight_userDetails) {
        // The casts require all four sections to be children of a LinearLayout. The weights divide
        // its spare space, so a weight of 0 gives a section none.
        LinearLayout.LayoutParams lpCoupons = (LinearLayout.LayoutParams) llCoupons.getLayoutParams();
        LinearLayout.LayoutParams lpCouponRequest = (LinearLayout.LayoutParams) llCouponRequest.getLayoutParams();
        LinearLayout.LayoutParams lpCouponUserDetail = (LinearLayout.LayoutParams) llCouponUserDetail.getLayoutParams();
        LinearLayout.LayoutParams lpBannerPoint = (LinearLayout.LayoutParams) llBannerPoint.getLayoutParams();

        lpBannerPoint.weight = weight_banner;
        lpCoupons.weight = weight_couponList;
        lpCouponRequest.weight = weight_couponRequest;
        lpCouponUserDetail.weight = weight_userDetails;

        // The changed params are set back on each view so that the new weights are applied.
        llCoupons.setLayoutParams(lpCoupons);
        llCouponRequest.setLayoutParams(lpCouponRequest);
        llCouponUserDetail.setLayoutParams(lpCouponUserDetail);
        llBannerPoint.setLayoutParams(lpBannerPoint);
    }

    /**
     * update no of coupons selected and value of those coupons
     */
    @Override
    public void onCouponListInteraction() {
        // With 2 coupons worth 300 selected, this shows "2 Coupon Selected" and " Worth Rs. 300";
        // the wording stays singular for any count.
        if (selectedNumCoupons > 0) {
            tvTotCoupons.setText(selectedNumCoupons + " Coupon Selected");
            tvTotCouponsWorth.setText(" Worth Rs. " + selectedCouponValue);
        } else {
            tvTotCoupons.setText("");
            tvTotCouponsWorth.setText("");
        }
    }

    /**
     * Used to provide snackbar in this fragment
     *
     * @param view    : View to attach snackbar
     * @param message : Message to display
     */
    public void showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // Reaches the Snackbar's own text view through the support library id snackbar_text to
        // change its font.
        TextView tvSnack = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // The font is loaded from assets again on every call.
        Typeface typefaceSnack = Typeface.createFromAsset(activity.getAssets(), "fonts/GOTHAMRND-BOOK.OTF");
        tvSnack.setTypeface(typefaceSnack);
        snackbar.show();
    }

    /**
     * The activity is told true when a redemption request is sent and false when the flow resets
     * after the request completes.
     */
    public interface OnFragmentInteractionListener {
        /**
         * In the code above, a method of this name is called on the activity with true only after
         * submit validation passes, and with false at the start of resetCouponList.
         */
        public void onTransactionStateChanged(boolean transactionInProgress);
    }
}
