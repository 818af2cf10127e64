/*
 * Fetches the signed-in user's update list and marks a notification as seen, each through its own
 * asynchronous request and callback. Both requests read the stored user token at call time and
 * send it as a Bearer header, so they need a saved token from an earlier login. The fragment given
 * to the constructor receives the results of both operations through two separate listener
 * interfaces. Only the list fetch records analytics events and logs; the seen request reports to
 * its listener without either.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.managers.analytics.eventbook.ApiEventTracker;
import com.daldarix.playerapp.models.pojos.UpdateResultEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenEntity;
import com.daldarix.playerapp.models.pojos.UpdateSeenResponseEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.GlobalConfig;
import com.daldarix.playerapp.utils.Logger;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UpdatesDataService{

    private Context context;
    private Fragment fragment;
    private Retrofit retrofit;
    /**
     * These start as empty instances and are replaced by each successful response body, so they
     * hold the latest result.
     */
    private UpdateResultEntity updateResultEntity;
    private UpdateSeenResponseEntity updateSeenResponseEntity;
    private UpdatesDataServiceInterface updatesDataServiceInterface;
    private UpdateNotificationDataServiceInterface updateNotificationDataServiceInterface;

    /**
     * The fragment is cast to both listener interfaces up front. It must implement both, even if a
     * caller only ever fetches updates; otherwise construction throws ClassCastException.
     */
    public UpdatesDataService(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.updatesDataServiceInterface = (UpdatesDataServiceInterface)fragment;
        this.updateNotificationDataServiceInterface = (UpdateNotificationDataServiceInterface) fragment;
        this.updateResultEntity = new UpdateResultEntity();
        this.updateSeenResponseEntity = new UpdateSeenResponseEntity();
        this.retrofit = DaldarixApplication.getRetrofit(context);
    }

    public interface UpdatesDataServiceInterface{

        void onUpdatesDataServiceResponseReceived(UpdateResultEntity updateResultEntity);

        void onUpdatesDataServiceResponseError(String errorMessage);
    }

    public interface UpdateNotificationDataServiceInterface{

        void onUpdateNotificationDataServiceResponseReceived(UpdateSeenResponseEntity updateResultEntity);

        void onUpdateNotificationDataServiceResponseError(String errorMessage);
    }

    /**
     * Handles the update-list call. It pushes analytics first for any HTTP status, then forwards
     * the body on a 2xx or a message derived from the status code.
     */
    private Callback<UpdateResultEntity> updateResultEntityCallback = new Callback<UpdateResultEntity>() {
        @Override
        public void onResponse(Response<UpdateResultEntity> response) {

            ApiEventTracker.push(context,"update_list_api", response.code(), response.headers(), null,null);

            if (response.isSuccess()){

                updateResultEntity = response.body();
                Logger.v("DaldarixLog","[UpdatesDataService] Response : "+updateResultEntity);
                updatesDataServiceInterface.onUpdatesDataServiceResponseReceived(updateResultEntity);

            }else{

                Logger.v("DaldarixLog","[UpdatesDataService] Error Response : "+response.errorBody().toString());
                updatesDataServiceInterface.onUpdatesDataServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code(),context));
            }
        }

        @Override
        public void onFailure(Throwable t) {

            // The message is built once and shared by the analytics event and the listener. The
            // event gets code 0 and no headers.
            String message = ErrorUtils.getErrorMessageOnFailure(t,context);
            ApiEventTracker.push(context,"update_list_api",0,null,message,t);

            Logger.v("DaldarixLog","[UpdatesDataService] Failure Response : "+t.toString());
            updatesDataServiceInterface.onUpdatesDataServiceResponseError(message);
        }
    };

    /**
     * Handles the seen call and reports only to the notification listener, never to the
     * update-list listener, so the two results cannot be mixed up.
     */
    private Callback<UpdateSeenResponseEntity> updateSeenResponseEntityCallback = new Callback<UpdateSeenResponseEntity>() {
        @Override
        public void onResponse(Response<UpdateSeenResponseEntity> response) {

            // A 2xx stores and forwards the body. Any other status is mapped to a message from its
            // code alone, without reading the error body.
            if (response.isSuccess()){

                updateSeenResponseEntity = response.body();
                updateNotificationDataServiceInterface.onUpdateNotificationDataServiceResponseReceived(updateSeenResponseEntity);

            }else{
                updateNotificationDataServiceInterface.onUpdateNotificationDataServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code(),context));
            }
        }

        @Override
        public void onFailure(Throwable t) {

            updateNotificationDataServiceInterface.onUpdateNotificationDataServiceResponseError(ErrorUtils.getErrorMessageOnFailure(t,context));
        }
    };

    /**
     * The token is read on each call, so a token saved after construction is still used. For
     * example, a stored token abc is sent as the header value Bearer abc.
     */
    public void getUserUpdates(){

        SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(context);
        String token = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_USER_TOKEN);
        GetterInterface updateListInterface = retrofit.create(GetterInterface.class);
        Call<UpdateResultEntity> updateResultEntityCall = updateListInterface.getUpdatesOfUser("Bearer "+token,GlobalConfig.RESPONSE_TYPE);
        Logger.v("DaldarixLog","[UpdatesDataService] Updates Data request fired ");
        updateResultEntityCall.enqueue(updateResultEntityCallback);
    }

    /**
     * Posts the given seen-state entity for the stored user id. The Bearer token and a JSON media
     * type string go as further arguments, and the outcome arrives at
     * updateSeenResponseEntityCallback.
     */
    public void updateNotificationSeen(UpdateSeenEntity updateSeenEntity){

        SharedPreferences sharedPreferences = SharedPreferenceManager.getSharedPreferences(context);
        String token = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_USER_TOKEN);
        String userId = SharedPreferenceManager.getValueFromSharedPreference(sharedPreferences,SharedPreferenceManager.KEY_USER_ID);
        SetterInterface updateSeenInterface = retrofit.create(SetterInterface.class);
        Call<UpdateSeenResponseEntity> updateSeenResponseEntityCall = updateSeenInterface.updateNotificationStatus(userId,updateSeenEntity,"Bearer "+token,"application/json");
        updateSeenResponseEntityCall.enqueue(updateSeenResponseEntityCallback);
    }



}
