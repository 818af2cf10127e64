/*
 * Submits a tutorial answer to the server for checking and passes the response untouched to the
 * caller's callback. The user token is read from shared preferences on each call.
 */
package com.daldarix.playerapp.services;

import android.content.Context;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionRequestEntity;
import com.daldarix.playerapp.models.pojos.TutorialSubmissionResponseEntity;

import retrofit2.Call;
import retrofit2.Callback;

public class TutorialResponseService {
    public void checkAnswer(Context context, TutorialSubmissionRequestEntity requestEntity, Callback<TutorialSubmissionResponseEntity> callback) {
        String token = "";
        try {
            // If context is null, the NullPointerException is swallowed and the header is sent as
            // "Bearer ".
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (NullPointerException e) {
        }

        SetterInterface service = HttpClient.createService(SetterInterface.class);
        // "application/json" is passed twice because submitTutorialQuestion takes two separate
        // header arguments after the Authorization header.
        Call<TutorialSubmissionResponseEntity> call = service.submitTutorialQuestion("android",requestEntity, "Bearer " + token, "application/json", "application/json");
        call.enqueue(callback);
    }
}
