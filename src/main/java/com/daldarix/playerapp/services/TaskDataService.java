/*
 * Fetches task listings and marks project notices read, reading the user token from shared
 * preferences at the start of each method. getAllAvailableTasks blocks until the server answers
 * and returns the parsed body. The two static methods only enqueue their call and return at once:
 * one hands the response to the caller's callback, and the other logs the outcome itself.
 */
package com.daldarix.playerapp.services;

import android.content.Context;
import android.util.Log;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MicroTaskListEntity;
import com.daldarix.playerapp.models.pojos.OnlySucess;
import com.daldarix.playerapp.models.pojos.ProjectListResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDataService {

    /**
     * This call blocks the thread running it and must not run on the Android main thread. It
     * returns null when the request fails with an IOException or the status is not 2xx.
     */
    public MicroTaskListEntity getAllAvailableTasks(Context context) {
        String token = "";
        try {
            // If the lookup throws, the token stays empty and the request goes out with "Bearer ".
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {

        }

        GetterInterface service = HttpClient.createService(GetterInterface.class);
        Call<MicroTaskListEntity> call = service.getMicroTasksAvailable("Bearer " + token);
        MicroTaskListEntity result = null;
        try {
            // execute sends the request synchronously. body() is null for non-2xx replies, so the
            // caller sees the same null as for a network failure.
            result = call.execute().body();
        } catch (IOException e) {
            // Only IOException is caught. A runtime exception from the call reaches the caller.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fetches the available tasks grouped by project.
     */
    public static void getAllAvailableTasksProjectWise(Context context, Callback<ProjectListResponse> listener){
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {

        }

        GetterInterface service = HttpClient.createService(GetterInterface.class);
        Call<ProjectListResponse> call = service.getAllAvailableTasksProjectWise("Bearer " + token, "android");
        // All success and error handling belongs to the listener passed in. This method returns
        // before any response arrives.
        call.enqueue(listener);
    }

    /**
     * The outcome is written only to Logcat, and callers are never told whether the update
     * succeeded.
     */
    public static void updateProjectNoticeReadState(
        Context context,
        int noticeId) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (Exception e) {

        }

        SetterInterface service = HttpClient.createService(SetterInterface.class);
        Call<OnlySucess> call = service.updateProjectNoticeReadState(
            "Bearer " + token,
            "android",
            "application/json",noticeId);
        call.enqueue(new Callback<OnlySucess>() {
            @Override
            public void onResponse(Call<OnlySucess> call, Response<OnlySucess> response) {
                // body() is null for non-2xx replies, so those statuses log nothing here.
                if (response.body() != null) {
                    Log.e("success", String.valueOf(response.body().isSuccess()) );
                }
            }

            @Override
            public void onFailure(Call<OnlySucess> call, Throwable t) {
                Log.e("failure",t.toString() );
            }
        });
    }
}
