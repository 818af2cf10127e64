/*
 * Loads the signed-in user's account details and passes them to a fragment. getUserDetail reads
 * the saved token and user id, then enqueues a request for that id with a Bearer header. The
 * callback records an analytics event for every outcome, then forwards the parsed account or an
 * error message.
 */
package com.daldarix.playerapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.analytics.eventbook.ApiEventTracker;
import com.daldarix.playerapp.models.pojos.AccountEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UserDetailService {

    private Context context;
    private Fragment fragment;
    private Activity activity;
    private Retrofit retrofit;
    /**
     * Begins as an empty AccountEntity and is overwritten with each successful response body.
     */
    private AccountEntity accountEntity;
    private UserDetailServiceInterface userDetailServiceInterface;

    public interface UserDetailServiceInterface{
        void onUserDetailServiceResponseReceived(AccountEntity accountEntity);
        void onUserDetailServiceResponseError(String errorMessage);
    }

    /**
     * The fragment must implement UserDetailServiceInterface, or this cast throws
     * ClassCastException before any request is made.
     */
    public UserDetailService(Context context, Fragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.accountEntity = new AccountEntity();
        this.userDetailServiceInterface = (UserDetailServiceInterface) fragment;
        this.retrofit = DaldarixApplication.getRetrofit(context);
    }

    /**
     * Events are pushed before the success check, so a 2xx and, say, a 404 are both recorded with
     * their status code and headers.
     */
    private Callback<AccountEntity> accountEntityCallback = new Callback<AccountEntity>() {
        @Override
        public void onResponse(Response<AccountEntity> response) {

            ApiEventTracker.push(context,"user_details_api", response.code(), response.headers(), null,null);

            if (response.isSuccess()){

                accountEntity = response.body();
                Logger.v("DaldarixLog","[UserDetailService] Response : "+ accountEntity);
                userDetailServiceInterface.onUserDetailServiceResponseReceived(accountEntity);

            }else{

                Logger.v("DaldarixLog","[UserDetailService] Error Response : "+response.errorBody().toString());
                userDetailServiceInterface.onUserDetailServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code(),context));
            }
        }

        @Override
        public void onFailure(Throwable t) {

            // A transport failure produces an event with code 0, no headers and the derived
            // message, and the listener receives the same message.
            String message = ErrorUtils.getErrorMessageOnFailure(t,context);
            ApiEventTracker.push(context,"user_details_api",0,null,message,t);

            Logger.v("DaldarixLog","[UserDetailService] Failure Response : "+t.toString());
            userDetailServiceInterface.onUserDetailServiceResponseError(message);
        }
    };

    /**
     * Both values come from shared preferences at call time. The user id fills the request's id
     * parameter, and the token becomes Bearer plus the token, so a stored token xyz gives Bearer
     * xyz.
     */
    public void getUserDetail(){

        SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(context);
        String token = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_USER_TOKEN);
        String userId = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_USER_ID);
        GetterInterface userDetailInterface = retrofit.create(GetterInterface.class);
        Call<AccountEntity> accountEntityCall = userDetailInterface.getUserDetails(userId,"Bearer "+token,GlobalConfig.RESPONSE_TYPE);
        Logger.v("DaldarixLog","[UserDetailService] User Detail request fired for : "+userId);
        accountEntityCall.enqueue(accountEntityCallback);
    }
}
