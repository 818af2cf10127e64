/*
 * Registers the device's push messaging token with the backend. updateUserToken reads the saved
 * player token from shared preferences and builds a registration request with the push token,
 * source mobile, the given status and the device's Android ID. It posts the request asynchronously
 * through the Retrofit setter service. On a successful HTTP reply it records in shared preferences
 * that the token is registered; on a network failure it logs the error and shows a toast.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.CommunicationTokenResponse;
import com.daldarix.playerapp.models.pojos.FCMTokenRegistrationRequest;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunicationService {

    public static void updateUserToken(final Context context, String fcmToken, String status) {

        String playerToken = SharedPreferenceManager
                .getStringValueFromSharedPref(context, context
                        .getString(R.string.KEY_USER_TOKEN));

        FCMTokenRegistrationRequest postRequest = new FCMTokenRegistrationRequest();
        JsonObject deviceId = new JsonObject();
        postRequest.setToken(fcmToken);
        postRequest.setSource("mobile");
        postRequest.setStatus(status);
        // The device id is nested as a small JSON object with one id property holding the
        // Settings.Secure ANDROID_ID value.
        deviceId.addProperty("id", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        postRequest.setDevice(deviceId);

        SetterInterface setterInterfaceService = HttpClient.createService(SetterInterface.class);

        // The saved player token authenticates the call as a Bearer header, alongside the platform
        // name and JSON content type.
        Call<CommunicationTokenResponse> postFCMToken = setterInterfaceService.postFCMToken(
                "android", "Bearer " + playerToken,
                "application/json", postRequest);

        // enqueue returns immediately, so the preference flag is set only later, and only if the
        // server answers with a 2xx status.
        postFCMToken.enqueue(new Callback<CommunicationTokenResponse>() {
            @Override
            public void onResponse(Call<CommunicationTokenResponse> call, Response<CommunicationTokenResponse> response) {
                if (response.isSuccessful()) {
                    Logger.e("COMM_SERVICE", "Regsitered token!");
                    // Any exception from storing the flag is printed and swallowed, so a
                    // preference failure does not propagate out of the callback.
                    try{
                        SharedPreferenceManager.setValueInSharedPreference(context, context.getString(R.string.registered_fcm_on_server), true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // A non-2xx reply is only logged; the registered flag is left unchanged and no
                    // toast is shown.
                    Logger.e("COMM_SERVICE", "Error Regsitering token!"+response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CommunicationTokenResponse> call, Throwable t) {
                Logger.e("COMM_SERVICE", "Error Regsitering token!" + t.getMessage());
                Toast.makeText(context, "Error Regsitering token!" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
