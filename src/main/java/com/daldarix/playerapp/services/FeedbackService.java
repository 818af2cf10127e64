/*
 * Posts a player's feedback to the backend and reports the result to the fragment that created the
 * service. The constructor stores the context and casts the fragment to the nested listener
 * interface. postUserFeedback reads the stored player token and enqueues a Retrofit call with it
 * as a Bearer header. The shared callback stores a 2xx reply body in a field and hands it to the
 * listener. A non-2xx status or a network failure is logged to Crashlytics and turned into a
 * message by ErrorUtils.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.FeedbackResponse;
import com.daldarix.playerapp.models.pojos.FeedbackSubmission;
import com.daldarix.playerapp.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackService {

    private Context context;
    private FeedbackSubmission feedbackResponse;
    private FeedbackServiceInterface feedbackServiceInterface;

    /**
     * The fragment must implement FeedbackServiceInterface; otherwise the cast throws
     * ClassCastException here, at construction.
     */
    public FeedbackService(Context context, Fragment fragment) {
        this.context = context;
        // Starts as an empty submission object and is replaced by each successful reply body.
        feedbackResponse = new FeedbackSubmission();

        //Initialize the interface
        feedbackServiceInterface = (FeedbackServiceInterface) fragment;
    }

    public void postUserFeedback(FeedbackResponse responseBody) {

        final String playerToken = SharedPreferenceManager
                .getStringValueFromSharedPref(context, context
                        .getString(R.string.KEY_USER_TOKEN));

        SetterInterface setterInterface = HttpClient.createService(SetterInterface.class);

        final Call<FeedbackSubmission> userFeedback = setterInterface.postFeedback("android",
                "Bearer " + playerToken, "application/json", responseBody);

        // Enqueued asynchronously, so the method returns before the reply, and concurrent posts
        // share the one callback and its stored field.
        userFeedback.enqueue(feedbackResponseCallback);
    }

    //Server Request Callback
    private Callback<FeedbackSubmission> feedbackResponseCallback = new Callback<FeedbackSubmission>() {
        @Override
        public void onResponse(Call<FeedbackSubmission> call, Response<FeedbackSubmission> response) {
            if (response.isSuccessful()) {
                feedbackResponse = response.body();
                feedbackServiceInterface.onFeedbackServiceResponseReceived(feedbackResponse);
            } else {
                Crashlytics.log(Log.ERROR, "API_Error_POST_Feedback", response.errorBody().toString());
                // Only the status code shapes the message shown to the listener; the error body
                // goes to Crashlytics.
                feedbackServiceInterface.onFeedbackServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
            }
        }

        @Override
        public void onFailure(Call<FeedbackSubmission> call, Throwable t) {
            // Transport failures, such as no connectivity, arrive here rather than in onResponse,
            // and the message is derived from the throwable.
            Crashlytics.log(Log.ERROR, "API_Error_POST_Feedback", ErrorUtils.getErrorMessageOnFailure(t));
            feedbackServiceInterface.onFeedbackServiceResponseError(ErrorUtils.getErrorMessageOnFailure(t));
        }
    };


    ///INTERFACE
    public interface FeedbackServiceInterface {
        /**
         * Called with the stored reply after a 2xx response.
         */
        void onFeedbackServiceResponseReceived(FeedbackResponse response);
        /**
         * Called with a readable message for both HTTP error statuses and network failures.
         */
        void onFeedbackServiceResponseError(String errorMessage);
    }

}
