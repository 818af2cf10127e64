/*
 * Runs phone verification in two steps. sendOtp asks the server to send a one-time code to a phone
 * number, and verifyOtp submits a request entity built by the caller. Each call reads the user
 * token from shared preferences, sends it as a Bearer header, and enqueues the call through
 * SetterInterface. Responses reach the activity given to the constructor through three listener
 * methods: one success method per step and a single shared error method. Error messages are built
 * from the status code or the Throwable only, because the error body is never read.
 */
package com.daldarix.playerapp.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.SendOtpRequestEntity;
import com.daldarix.playerapp.models.pojos.SendOtpResponseEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpRequestEntity;
import com.daldarix.playerapp.models.pojos.VerifyOtpResponseEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneRegistrationService {

    /**
     * Set once in the constructor, and used by both callback fields for every request made on this
     * instance.
     */
    private PhoneRegistrationServiceInterface phoneRegistrationServiceInterface;
    private Context context;

    public PhoneRegistrationService(Context context, Activity activity) {
        this.context = context;
        // Unlike the other services, this cast is not guarded. An activity that does not implement
        // the interface makes the constructor throw ClassCastException.
        phoneRegistrationServiceInterface = (PhoneRegistrationServiceInterface) activity;
    }

    /**
     * Both steps report errors through one method, so the listener cannot tell from the call alone
     * whether sending or verifying failed.
     */
    public interface PhoneRegistrationServiceInterface {
        void onPhoneRegistrationServiceResponseReceived(SendOtpResponseEntity response);

        void onPhoneVerificationResponseReceived(VerifyOtpResponseEntity response);

        void onPhoneRegistrationServiceResponseError(String errorMessage);
    }

    /**
     * Wraps the phone number in a request entity, and the shared send callback later reports the
     * server's answer.
     */
    public void sendOtp(String phoneNumber) {
        SendOtpRequestEntity mSendOtpRequestEntity = new SendOtpRequestEntity();
        mSendOtpRequestEntity.setPhoneNumber(phoneNumber);
        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));

        SetterInterface setterInterface = HttpClient.createService(SetterInterface.class);
        // The literal android is passed first, then the Bearer header, application/json and the
        // request body.
        final Call<SendOtpResponseEntity> call = setterInterface.sendOtp("android", "Bearer " + token, "application/json", mSendOtpRequestEntity);
        Logger.v("DaldarixLog", "[PhoneRegistrationService] Send Otp request fired for : " + mSendOtpRequestEntity);
        call.enqueue(mSendOtpResponseEntityCallback);
    }

    /**
     * The caller builds the whole request entity, and this method only adds the token header
     * before enqueuing the call.
     */
    public void verifyOtp(VerifyOtpRequestEntity mVerifyOtpRequestEntity) {

        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        SetterInterface verifyMobileNumberInterface = HttpClient.createService(SetterInterface.class);

        final Call<VerifyOtpResponseEntity> call = verifyMobileNumberInterface.verifyOtp("android", "Bearer " + token, "application/json", mVerifyOtpRequestEntity);
        Logger.v("DaldarixLog", "[PhoneVerificationService] Otp verification request fired for : " + mVerifyOtpRequestEntity);
        call.enqueue(mVerifyOtpResponseEntityCallback);
    }

    /**
     * Both callbacks are fields shared by every call on the instance, so overlapping requests
     * notify the same listener.
     */
    private Callback<SendOtpResponseEntity> mSendOtpResponseEntityCallback = new Callback<SendOtpResponseEntity>() {
        @Override
        public void onResponse(Call<SendOtpResponseEntity> call, Response<SendOtpResponseEntity> response) {
            // Only status codes from 200 to 299 count as success here, and the parsed body is
            // passed on as it is.
            if (response.isSuccessful()) {
                SendOtpResponseEntity mSendOtpResponseEntity = response.body();
                Logger.v("DaldarixLog", "[PhoneRegistrationService] Response : " + mSendOtpResponseEntity);
                phoneRegistrationServiceInterface.onPhoneRegistrationServiceResponseReceived(mSendOtpResponseEntity);
            } else {
                Crashlytics.log(Log.ERROR, "API_Error_POST_SendOTP", response.errorBody().toString());
                Logger.v("DaldarixLog", "[PhoneRegistrationService] Error Response : " + response.errorBody());
                // The message comes only from the status code, and the error body is logged but
                // not passed on.
                String errorMessage = ErrorUtils.getErrorMessageOnResponse(response.code());
                phoneRegistrationServiceInterface.onPhoneRegistrationServiceResponseError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<SendOtpResponseEntity> call, Throwable t) {
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_POST_SendOTP", errorMessage);
            Logger.v("DaldarixLog", "[PhoneRegistrationService] Failure Response : " + t.toString());
            phoneRegistrationServiceInterface.onPhoneRegistrationServiceResponseError(errorMessage);
        }
    };

    /**
     * Handles the verification response, and calls the verification success method only on a 2xx
     * status.
     */
    private Callback<VerifyOtpResponseEntity> mVerifyOtpResponseEntityCallback = new Callback<VerifyOtpResponseEntity>() {
        @Override
        public void onResponse(Call<VerifyOtpResponseEntity> call, Response<VerifyOtpResponseEntity> response) {
            if (response.isSuccessful()) {
                VerifyOtpResponseEntity accessKeyResponse = response.body();
                Logger.v("DaldarixLog", "[PhoneVerificationService] Response : " + accessKeyResponse);
                phoneRegistrationServiceInterface.onPhoneVerificationResponseReceived(accessKeyResponse);
            } else {
                // Verification errors use their own Crashlytics tag but the same listener error
                // method as sending.
                Crashlytics.log(Log.ERROR, "API_Error_POST_VerifyNumber", response.errorBody().toString());
                Logger.v("DaldarixLog", "[PhoneVerificationService] Error Response : " + response.errorBody());
                String errorMessage = ErrorUtils.getErrorMessageOnResponse(response.code());
                phoneRegistrationServiceInterface.onPhoneRegistrationServiceResponseError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<VerifyOtpResponseEntity> call, Throwable t) {
            // A failure with no HTTP response is mapped from the Throwable and sent to the shared
            // error method.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_POST_VerifyNumber", errorMessage);
            Logger.v("DaldarixLog", "[PhoneVerificationService] Failure Response : " + t);
            phoneRegistrationServiceInterface.onPhoneRegistrationServiceResponseError(errorMessage);
        }
    };
}
