/*
 * Fetches the signed-in player's profile and task details, using the token and player id stored in
 * shared preferences. getUserAccountDetails enqueues a request whose result goes, through a shared
 * callback field, to the activity given to the constructor. getUserTaskDetails enqueues a request
 * whose result goes straight to a callback supplied by the caller. Failures are logged to
 * Crashlytics and Logger and then passed on as a message built from the status code or the
 * Throwable.
 */
package com.daldarix.playerapp.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.models.pojos.TaskActivity;
import com.daldarix.playerapp.models.pojos.TaskDetails;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDataService {

    /**
     * Stays null when the constructor gets a null activity. In that case only getUserTaskDetails,
     * which takes its own callback, can deliver results.
     */
    private ProfileDataServiceInterface profileDataServiceInterface;
    private Context context;

    public ProfileDataService(Context context, Activity activity) {
        this.context = context;
        // The cast is not guarded, so a non-null activity that does not implement the interface
        // makes the constructor throw ClassCastException.
        if (activity != null)
            profileDataServiceInterface = (ProfileDataServiceInterface) activity;
    }

    /**
     * Sends the stored player id and token, and the shared account callback reports the result to
     * the listener.
     */
    public void getUserAccountDetails() {
        String token = "";
        String playerId = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
            playerId = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_ID));
        } catch (Exception e) {
            token = "";
        }
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        // The player id is passed first, then the Bearer header and the configured response type.
        final Call<AccountEntity> call = getterInterface.getUserDetails(playerId, "Bearer " + token, GlobalConfig.RESPONSE_TYPE);
        Logger.v("DaldarixLog", "[ProfileDataService] User account request fired for " + playerId);
        call.enqueue(accountEntityCallback);
    }

    /**
     * Shared by every getUserAccountDetails call on the instance. Only a 2xx status reaches the
     * success method.
     */
    private Callback<AccountEntity> accountEntityCallback = new Callback<AccountEntity>() {
        @Override
        public void onResponse(Call<AccountEntity> call, Response<AccountEntity> response) {
            if (response.isSuccessful()) {
                AccountEntity accountEntity = response.body();
                Logger.v("DaldarixLog", "[ProfileDataService] Profile account Response : " + accountEntity);
                profileDataServiceInterface.onProfileDataServiceInterfaceResponseReceived(accountEntity);
            } else {
                Crashlytics.log(Log.ERROR, "API_Error_GET_ProfileData", response.errorBody().toString());
                Logger.v("DaldarixLog", "[ProfileDataService] Profile account Error : " + response.errorBody());
                // The message comes only from the status code, and the error body is logged but
                // not passed on.
                String errorMessage = ErrorUtils.getErrorMessageOnResponse(response.code());
                profileDataServiceInterface.onProfileDataServiceInterfaceResponseError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<AccountEntity> call, Throwable t) {
            // A failure with no HTTP response is mapped from the Throwable, logged, and sent to
            // the listener's error method.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_GET_ProfileData", errorMessage);
            Logger.v("DaldarixLog", "[ProfileDataService] Profile account Failure Response : " + t);
            profileDataServiceInterface.onProfileDataServiceInterfaceResponseError(errorMessage);
        }
    };

    /**
     * No player id is sent here, so the token alone identifies the user. The result skips the
     * listener and goes to the given callback without being logged.
     */
    public void getUserTaskDetails(Callback<TaskDetails> callback) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {
            //DO NOTHING
        }
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        Call<TaskDetails> userTaskActivityEntityCall = getterInterface.getUserTaskDetails("Bearer " + token, GlobalConfig.RESPONSE_TYPE);
        userTaskActivityEntityCall.enqueue(callback);
    }

    /**
     * The activity given to the constructor must implement this to receive account results.
     */
    public interface ProfileDataServiceInterface {
        void onProfileDataServiceInterfaceResponseReceived(AccountEntity response);

        void onProfileDataServiceInterfaceResponseError(String errorMessage);
    }

    public interface ProfileTaskActivityServiceInterface {
        void onProfileTaskActivityServiceInterfaceResponseReceived(TaskActivity response);

        void onProfileTaskActivityServiceInterfaceResponseError(String errorMessage);
    }
}
