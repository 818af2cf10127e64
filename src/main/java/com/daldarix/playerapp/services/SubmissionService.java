/*
 * Posts a mission submission and reports the result to the SubmissionServiceInterface passed in at
 * construction. postMissionSubmissionRequest reads the user token and enqueues the call on one
 * shared callback. For each request that callback calls exactly one listener method: the success
 * method with the parsed body, or the error method with a message built from the status code or
 * the throwable.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.SubmissionEntity;
import com.daldarix.playerapp.models.pojos.SubmissionResponseEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmissionService {

    private SubmissionServiceInterface submissionServiceInterface;
    private Context context;

    /**
     * Both methods run on the main thread, since Retrofit on Android delivers callbacks there.
     */
    public interface SubmissionServiceInterface {
        void onSubmissionServiceResponseReceived(SubmissionResponseEntity responseEntity);

        void onSubmissionServiceResponseError(String errorMessage);
    }

    public SubmissionService(Context context, SubmissionServiceInterface submissionServiceInterface) {
        this.context = context;
        // The listener is already typed, so any object can receive results. There is no cast that
        // could fail here.
        this.submissionServiceInterface = submissionServiceInterface;
    }

    private Callback<SubmissionResponseEntity> submissionResponseEntityCallback = new Callback<SubmissionResponseEntity>() {
        @Override
        public void onResponse(@NonNull Call<SubmissionResponseEntity> call, @NonNull Response<SubmissionResponseEntity> response) {
            // A 2xx body may be null, and a null body is passed on unchanged.
            if (response.isSuccessful()) {
                SubmissionResponseEntity responseEntity = response.body();
                Logger.v("DaldarixLog", "[SubmissionService] Response : "+ responseEntity);
                submissionServiceInterface.onSubmissionServiceResponseReceived(responseEntity);
            } else {
                // For a non-2xx status, the raw error body goes to Crashlytics and the listener
                // gets only the ErrorUtils text for the code.
                Crashlytics.log(Log.ERROR, "API_Error_POST_MissionSubmission", response.errorBody().toString());
                Logger.v("DaldarixLog", "[SubmissionService] Error Response : "+ response.errorBody());
                submissionServiceInterface.onSubmissionServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
            }
        }

        @Override
        public void onFailure(@NonNull Call<SubmissionResponseEntity> call, @NonNull Throwable t) {
            // This path runs when no HTTP response exists. The message comes from the throwable,
            // and the same text is logged and sent to the listener.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_POST_MissionSubmission", errorMessage);
            Logger.v("DaldarixLog", "[SubmissionService] Failure Response : "+ t);
            submissionServiceInterface.onSubmissionServiceResponseError(errorMessage);

        }
    };

    public void postMissionSubmissionRequest(SubmissionEntity submissionEntity) {
        // The empty default means a failed lookup sends "Bearer " with no token.
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (NullPointerException e) {
        }
        SetterInterface service = HttpClient.createService(SetterInterface.class);
        // Here the body comes before the Authorization header and the content type comes last.
        // This order differs from the other services and must match
        // SetterInterface.postMissionSubmission.
        Call<SubmissionResponseEntity> call = service.postMissionSubmission("android", submissionEntity, "Bearer " + token, "application/json");
        Logger.v("DaldarixLog", "[SubmissionService] Submission post request fired : "+ submissionEntity);
        call.enqueue(submissionResponseEntityCallback);
    }
}
