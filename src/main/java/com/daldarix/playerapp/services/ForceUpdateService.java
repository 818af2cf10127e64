/*
 * Asks the backend whether the app must be updated and hands the answer to a fragment. The
 * constructor takes the app-wide Retrofit instance and treats the fragment as the listener.
 * checkForceUpdateStatus enqueues the request. The callback records an analytics event for every
 * outcome, then reports either the parsed entity or an error message.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.managers.analytics.eventbook.ApiEventTracker;
import com.daldarix.playerapp.models.pojos.ForceUpdateEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ForceUpdateService {

    private Context context;
    private Fragment fragment;
    private Retrofit retrofit;
    private ForceUpdateEntity forceUpdateEntity;
    private ForceUpdateServiceInterface forceUpdateServiceInterface;

    public interface ForceUpdateServiceInterface {
        void onForceUpdateServiceResponseReceived(ForceUpdateEntity forceUpdateEntity);
        void onForceUpdateServiceError(String errorMessage);
    }

    /**
     * The fragment must implement ForceUpdateServiceInterface; otherwise this cast throws
     * ClassCastException here.
     */
    public ForceUpdateService(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.forceUpdateEntity = new ForceUpdateEntity();
        this.forceUpdateServiceInterface = (ForceUpdateServiceInterface) fragment;
        this.retrofit = DaldarixApplication.getRetrofit(context);
    }

    private Callback<ForceUpdateEntity> forceUpdateEntityCallback = new Callback<ForceUpdateEntity>() {
        @Override
        public void onResponse(Response<ForceUpdateEntity> response) {

            // This event is tracked before the success check, so both 2xx and error statuses are
            // recorded with their code and headers.
            ApiEventTracker.push(context,"force_update_api", response.code(), response.headers(), null,null);

            if (response.isSuccess()) {

                forceUpdateEntity = response.body();
                Logger.v("DaldarixLog", "[ForceUpdateService] Response : " + forceUpdateEntity);
                forceUpdateServiceInterface.onForceUpdateServiceResponseReceived(forceUpdateEntity);

            } else {

                Logger.v("DaldarixLog", "[ForceUpdateService] Error Response : " + response.errorBody() + " --- "+response.code());
                forceUpdateServiceInterface.onForceUpdateServiceError(ErrorUtils.getErrorMessageOnResponse(response.code(), context));
            }
        }

        @Override
        public void onFailure(Throwable t) {

            String message = ErrorUtils.getErrorMessageOnFailure(t, context);
            // With no HTTP response, the event carries code 0 and no headers, plus the message and
            // the throwable. The same message then goes to the listener, so analytics and the UI
            // report the same text.
            ApiEventTracker.push(context,"force_update_api",0,null,message,t);

            Logger.v("DaldarixLog", "[ForceUpdateService] Failure Response :" + t.toString());

            forceUpdateServiceInterface.onForceUpdateServiceError(message);
        }
    };

    public void checkForceUpdateStatus(){

        GetterInterface forceUpdateInterface = retrofit.create(GetterInterface.class);
        // The version argument is the literal shown here and is repeated in the log line below, so
        // changing one means changing both.
        Call<ForceUpdateEntity> forceUpdateEntityCall = forceUpdateInterface.getForceUpdateStatus("1.3.3");
        Logger.v("DaldarixLog", "[ForceUpdateService] Force update request fired for version : 1.3.3");
        forceUpdateEntityCall.enqueue(forceUpdateEntityCallback);
    }
}
