/*
 * Runs a two-step phone login. The user enters a ten-digit number, which is sent with a +91 prefix
 * to PhoneRegistrationService to request a four-digit OTP. On success the screen switches to the
 * OTP section, and a 15-second countdown keeps Resend disabled. The entered code is then verified
 * together with the transaction id from the send response; a good result stores the token and
 * verified phone, creates the sync account, registers the Firebase token and opens HomeActivity.
 * The service reports back through the interface callbacks, which re-enable buttons and log
 * analytics events. The transaction id, phone number and current section are kept in static
 * fields.
 */
package com.daldarix.playerapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.db.SyncUtils;
import com.daldarix.playerapp.managers.FirebaseAnalyticsManager;
import com.daldarix.playerapp.managers.FirebaseRemoteConfigManager;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.SendOtpResponseEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpRequestEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpResponseEntity;
import com.daldarix.playerapp.services.CommunicationService;
import com.daldarix.playerapp.services.PhoneRegistrationService;
import com.daldarix.playerapp.utils.NotifyCountDownTimer;

import me.philio.pinentry.PinEntryView;

public class PhoneRegistrationActivity extends BaseActivity implements View.OnClickListener, PhoneRegistrationService.PhoneRegistrationServiceInterface, NotifyCountDownTimer.CountDownTimerInterface {
    public static final String OTP_PATTERN = "(\\d{4})";
    public static final int LENGTH_OTP = 4;
    /**
     * Read when the class loads and read again in every onResume, so later Remote Config values
     * take effect.
     */
    public static String SMS_SENDER = FirebaseRemoteConfigManager.getStringValue("sms_sender_name");
    /**
     * Set only by a successful send response and cleared in onCreate; while it is null, Verify
     * does nothing.
     */
    public static String transactionId;
    /**
     * Holds the number without the +91 prefix so Resend can send it again.
     */
    public static String phoneNumber;
    /**
     * Tells the countdown callbacks whether the OTP section is showing; it stays null until
     * showOtpScreen first runs, and the callbacks do nothing until then.
     */
    private static Section currentSection;
    /**
     * Redirection value from the launching intent, passed on to LoginActivity or HomeActivity.
     */
    private static String mRedirectionPath = "";
    private EditText etPhone;
    private Button btnSendOtp, btnResend, btnVerify;
    private PinEntryView etOtp;
    private RelativeLayout rlOtpSection, rlPhoneSection;
    private PhoneRegistrationService mPhoneRegistrationService;

    private NotifyCountDownTimer mNotifyCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_registration);

        etPhone = (EditText) findViewById(R.id.etPhone);
        btnSendOtp = (Button) findViewById(R.id.btnSendOtp);
        etOtp = (PinEntryView) findViewById(R.id.etOtp);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        ImageView btnBackOtp = (ImageView) findViewById(R.id.btnBackOtp);
        btnResend = (Button) findViewById(R.id.btnResend);
        rlPhoneSection = (RelativeLayout) findViewById(R.id.rlPhoneSection);
        rlOtpSection = (RelativeLayout) findViewById(R.id.rlOtpSection);
        Button btnAccountSwitch = (Button) findViewById(R.id.btnAccountSwitch);

        btnSendOtp.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        btnBackOtp.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        btnAccountSwitch.setOnClickListener(this);

        btnSendOtp.setEnabled(true);
        btnResend.setEnabled(false);
        // Sets Verify's initial state to match the rule the text watcher applies later: enabled
        // only at exactly four characters.
        if (etOtp.getText().length() == 4) {
            btnVerify.setEnabled(true);
        } else {
            btnVerify.setEnabled(false);
        }
        // Counts down 15000 ms with a callback every 1000 ms.
        mNotifyCountDownTimer = new NotifyCountDownTimer(15000, 1000, this);
        // Clears any id left in the static field by an earlier instance, so a new login cannot
        // verify against an old send.
        transactionId = null;
        Bundle bundle = getIntent().getExtras();
        mRedirectionPath = bundle.getString(getResources().getString(R.string.key_redirection_values));
    }

    @Override
    public void onResume() {
        super.onResume();
        SMS_SENDER = FirebaseRemoteConfigManager.getStringValue("sms_sender_name");
        // The service is created again on each resume, bound to this activity as its callback.
        mPhoneRegistrationService = new PhoneRegistrationService(this, this);
        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly four characters enable Verify with white text; any other length disables
                // it and greys it out.
                if (s.length() == 4) {
                    btnVerify.setEnabled(true);
                    btnVerify.setTextColor(Color.WHITE);
                } else {
                    btnVerify.setEnabled(false);
                    btnVerify.setTextColor(ContextCompat.getColor(PhoneRegistrationActivity.this, R.color.grey_disabled_verify));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows one of the two sections and records which one is showing, so the countdown callbacks
     * know whether to touch Resend.
     */
    private void showOtpScreen(boolean isDisplay) {
        rlOtpSection.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        rlPhoneSection.setVisibility(isDisplay ? View.GONE : View.VISIBLE);
        if (!isDisplay) {
            currentSection = Section.SEND_OTP;
        } else {
            currentSection = Section.VERIFY_OTP;

        }
    }

    @Override
    public void onClick(View v) {
        // Covers a click that arrives before onResume has created the service.
        if (mPhoneRegistrationService == null) {
            mPhoneRegistrationService = new PhoneRegistrationService(this, this);
        }
        switch (v.getId()) {
            case R.id.btnSendOtp:
                // Accepts exactly ten digits starting with 6, 7, 8 or 9, e.g. "9876543210" passes,
                // while "5876543210" and "98765" fail.
                if (!etPhone.getText().toString().trim().matches("^[6789]\\d{9}$")) {
                    Toast.makeText(this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();

                } else {
                    // Send stays disabled until a response or error callback enables it again,
                    // which blocks duplicate requests.
                    btnSendOtp.setEnabled(false);
                    mPhoneRegistrationService.sendOtp("+91" + etPhone.getText().toString().trim());
                    phoneNumber = etPhone.getText().toString().trim();
                }
                break;
            case R.id.btnVerify:
                if (etOtp.getText().toString().trim().length() != 4) {
                    Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    if (transactionId != null) {
                        // Sends the trimmed code as an int together with the stored transaction
                        // id. With no id nothing is sent and Verify stays enabled.
                        VerifyOtpRequestEntity verifyOtpRequestEntity = new VerifyOtpRequestEntity(Integer.valueOf(etOtp.getText().toString().trim()), transactionId);
                        mPhoneRegistrationService.verifyOtp(verifyOtpRequestEntity);
                        btnVerify.setEnabled(false);
                    }
                }
                break;
            case R.id.btnBackOtp:
                showOtpScreen(false);
                break;
            case R.id.btnResend:
                // Resend needs a stored ten-character number from an earlier send.
                if (null != phoneNumber && phoneNumber.length() == 10) {
                    btnResend.setEnabled(false);
                    mPhoneRegistrationService.sendOtp("+91" + phoneNumber);
                }
                break;
            case R.id.btnAccountSwitch:
                Bundle eventProps = new Bundle();
                eventProps.putString(getString(R.string.event_prop_key_screen), "OTP");
                // Logs a tap event tagged with the OTP screen before switching accounts.
                FirebaseAnalyticsManager.logEvent(PhoneRegistrationActivity.this, FirebaseAnalyticsManager.getEventBundle(PhoneRegistrationActivity.this, getString(R.string.event_object_value_login), getString(R.string.event_item_value_button), getString(R.string.event_action_value_tap), eventProps));

                // Logs out of Facebook and returns to LoginActivity with the same redirection
                // value; any error from starting the activity is swallowed.
                LoginActivity.logoutFromFB(PhoneRegistrationActivity.this);
                try{
                    Intent loginIntent = new Intent(PhoneRegistrationActivity.this, LoginActivity.class);
                    loginIntent.putExtra(getResources().getString(R.string.key_redirection_values), mRedirectionPath);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                }catch (Throwable e){

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onPhoneRegistrationServiceResponseError(String error) {
        // Logs the failure with the error text as its reason, then shows the error to the user.
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
        bundle.putString(getString(R.string.event_prop_failure_reason), error);
        FirebaseAnalyticsManager.logEvent(PhoneRegistrationActivity.this, FirebaseAnalyticsManager.getEventBundle(PhoneRegistrationActivity.this, getString(R.string.event_object_value_register), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), bundle));
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // An error re-enables the buttons so the user can try again.
        btnSendOtp.setEnabled(true);
        btnVerify.setEnabled(true);
        btnResend.setEnabled(true);
    }

    @Override
    public void onPhoneRegistrationServiceResponseReceived(SendOtpResponseEntity sendOtpResponseEntity) {
        // Send and Resend are re-enabled on any response, whether it succeeded or not.
        btnSendOtp.setEnabled(true);
        btnResend.setEnabled(true);
        // A null response re-enables the buttons and does nothing more.
        if (null != sendOtpResponseEntity) {
            if (sendOtpResponseEntity.getSuccess()) {
                // On success the transaction id is saved for Verify and Resend is disabled, so it
                // becomes available again only when the countdown finishes.
                transactionId = sendOtpResponseEntity.getResponse().getTransactionId();
                showOtpScreen(true);
                btnResend.setEnabled(false);
                mNotifyCountDownTimer.start();

            } else if (sendOtpResponseEntity.getError() != null) {
                // A failure is logged and shown only when it carries an error message; any other
                // failure passes silently.
                if (null != sendOtpResponseEntity.getError().getMessage()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
                    bundle.putString(getString(R.string.event_prop_failure_reason), sendOtpResponseEntity.getError().getMessage());
                    FirebaseAnalyticsManager.logEvent(PhoneRegistrationActivity.this, FirebaseAnalyticsManager.getEventBundle(PhoneRegistrationActivity.this, getString(R.string.event_object_value_register), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), bundle));
                    Toast.makeText(this, sendOtpResponseEntity.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onPhoneVerificationResponseReceived(VerifyOtpResponseEntity verifyOtpResponseEntity) {
        // Verify is re-enabled on every response so the user can retry.
        btnVerify.setEnabled(true);
        // Treated as a failure when success is false or the response body is missing.
        if (!verifyOtpResponseEntity.getSuccess() || null == verifyOtpResponseEntity.getResponse()) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_failure));
            // The generic "Invalid OTP" reason covers a success flag with no body and a failure
            // with no error message; otherwise the server's message is logged and shown.
            if (verifyOtpResponseEntity.getSuccess() || verifyOtpResponseEntity.getError() == null || verifyOtpResponseEntity.getError().getMessage() == null) {
                bundle.putString(getString(R.string.event_prop_failure_reason), "Invalid OTP");
                Toast.makeText(this, "Enter valid OTP !", Toast.LENGTH_SHORT).show();
            } else {
                bundle.putString(getString(R.string.event_prop_failure_reason), verifyOtpResponseEntity.getError().getMessage());
                Toast.makeText(this, verifyOtpResponseEntity.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
            FirebaseAnalyticsManager.logEvent(PhoneRegistrationActivity.this, FirebaseAnalyticsManager.getEventBundle(PhoneRegistrationActivity.this, getString(R.string.event_object_value_register), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), bundle));
            return;
        }
        try {
            // A failed write is only printed, and the flow still continues to the home screen.
            SharedPreferenceManager.setValueInSharedPreference(this, getString(R.string.KEY_USER_TOKEN), verifyOtpResponseEntity.getResponse().getToken());
            SharedPreferenceManager.setValueInSharedPreference(this, getString(R.string.KEY_PHONE), verifyOtpResponseEntity.getResponse().getVerifiedPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onPhoneRegistrationFragmentInteraction();
    }

    public void onPhoneRegistrationFragmentInteraction() {
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.event_prop_status), getString(R.string.event_prop_value_success));
        FirebaseAnalyticsManager.logEvent(PhoneRegistrationActivity.this, FirebaseAnalyticsManager.getEventBundle(PhoneRegistrationActivity.this, getString(R.string.event_object_value_register), getString(R.string.event_item_value_intent), getString(R.string.event_action_value_complete), bundle));
        // After logging success, creates the sync account and, if a Firebase token exists, sends
        // it with the LOGGED_IN state.
        SyncUtils.createSyncAccount(this);
        if (FirebaseInstanceId.getInstance().getToken() != null) {
            CommunicationService.updateUserToken(this.getApplicationContext(), FirebaseInstanceId.getInstance().getToken(), "LOGGED_IN");
        }
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra(getResources().getString(R.string.key_redirection_values), mRedirectionPath);
        // Opens home without animation and clears activities above it;
        // overridePendingTransition(0, 0) also suppresses the exit transition.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCountDownTick(long tick) {
        // Only while the OTP section is showing does Resend display the value reported by the
        // timer, and it stays disabled.
        if (currentSection == Section.VERIFY_OTP) {
            btnResend.setText("Resend in .. " + tick);
            btnResend.setEnabled(false);
        }
    }

    @Override
    public void onCountDownFinished() {
        // Restores the underlined "Resend" label and enables the button once the countdown ends in
        // the OTP section.
        if (currentSection == Section.VERIFY_OTP) {
            setUnderlinedResendTest();
            btnResend.setEnabled(true);
        }
    }

    public void setUnderlinedResendTest() {
        if (null != btnResend) {
            SpannableString content = new SpannableString("Resend");
            // The underline spans the whole label, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            btnResend.setText(content);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops tick and finish callbacks from touching the views of a destroyed
        // activity.
        mNotifyCountDownTimer.cancel();
        super.onDestroy();
    }

    private enum Section {
        SEND_OTP,
        VERIFY_OTP
    }
}
