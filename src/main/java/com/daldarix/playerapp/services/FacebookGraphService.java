/*
 * Checks a Facebook access token against the Graph API and reports the result to the login screen
 * that created this service. The constructor builds its own Retrofit instance on the Graph host,
 * using Gson conversion and the app's shared OkHttp client. validateAccessToken then enqueues an
 * asynchronous request. Its callback either stores and forwards the parsed body or forwards a
 * readable error message. The context passed in is also the result listener, so it must be a
 * FacebookLoginActivity that implements the listener interface.
 */
package com.daldarix.playerapp.services;

import android.content.Context;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.activities.FacebookLoginActivity;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.models.pojos.FacebookValidatorEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class FacebookGraphService {

    private FacebookValidatorEntity facebookValidatorEntity;
    private Context context;
    private Retrofit retrofit;
    private FacebookGraphServiceInterface facebookGraphServiceInterface;
    private FacebookLoginActivity activity;

    public interface FacebookGraphServiceInterface{

        void onAccessTokenValidationResponseReceived(FacebookValidatorEntity facebookValidatorEntity);
        void onAccessTokenValidationResponseError(String errorMessage);
    }

    /**
     * Both casts throw ClassCastException during construction if the context is not a
     * FacebookLoginActivity implementing FacebookGraphServiceInterface. A wrong caller therefore
     * fails here, not later when a response arrives.
     */
    public FacebookGraphService(Context context){
        this.context = context;
        this.activity = (FacebookLoginActivity) context;
        this.facebookValidatorEntity = new FacebookValidatorEntity();
        this.facebookGraphServiceInterface = (FacebookGraphServiceInterface) activity;
        this.retrofit = new Retrofit.Builder()
                .baseUrl("https://graph.facebook.com")
                .addConverterFactory(GsonConverterFactory.create())
                .client(DaldarixApplication.getOKHTTPClient(context))
                .build();
    }

    /**
     * The anonymous callback reads the outer fields when it is invoked, not when it is created. It
     * therefore sees the listener and context that the constructor assigned.
     */
    private Callback<FacebookValidatorEntity> facebookValidatorEntityCallback = new Callback<FacebookValidatorEntity>() {
        @Override
        public void onResponse(Response<FacebookValidatorEntity> response) {

            // Only 2xx status codes count as success. A 401, for example, takes the else branch,
            // and ErrorUtils turns its code into a message.
            if (response.isSuccess()){

                facebookValidatorEntity = response.body();
                Logger.v("DaldarixLog","[FacebookGraphService] Response : "+facebookValidatorEntity);
                facebookGraphServiceInterface.onAccessTokenValidationResponseReceived(facebookValidatorEntity);

            }else{

                Logger.v("DaldarixLog","[FacebookGraphService] Error Response : "+response.errorBody().toString());
                facebookGraphServiceInterface.onAccessTokenValidationResponseError(ErrorUtils.getErrorMessageOnResponse(response.code(),context));
            }
        }

        @Override
        public void onFailure(Throwable t) {

            Logger.v("DaldarixLog","[FacebookGraphService] Failure Response : "+t.toString());

            facebookGraphServiceInterface.onAccessTokenValidationResponseError(ErrorUtils.getErrorMessageOnFailure(t,context));
        }
    };

    public void validateAccessToken(String access_token){

        GetterInterface getterInterface = retrofit.create(GetterInterface.class);
        Call<FacebookValidatorEntity> facebookValidatorEntityCall = getterInterface.getAccessTokenStatus(access_token);
        Logger.v("DaldarixLog","[FacebookGraphService] Validating facebook existing access token request fired");
        facebookValidatorEntityCall.enqueue(facebookValidatorEntityCallback);

    }

}
