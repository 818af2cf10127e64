/*
 * Reads a task's unread assessments and marks assessments as read. Both static methods take the
 * user token from shared preferences and enqueue their call. The response goes straight to the
 * caller's callback, so each caller handles success and failure itself.
 */
package com.daldarix.playerapp.services;

import android.content.Context;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.AssessmentsReadIds;
import com.daldarix.playerapp.models.pojos.TaskAssessmentsResponse;
import com.daldarix.playerapp.utils.Logger;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class TaskFeedbackService {
    /**
     * Asks only for assessments with status "unread" for one assignment and account.
     */
    public static void getAssesmentsForTask(Context context, String accountId, String assignmentId, Callback<TaskAssessmentsResponse> callback) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (NullPointerException e) {
        }
        GetterInterface service = HttpClient.createService(GetterInterface.class);
        // assignmentId comes before accountId here, which is the reverse of this method's own
        // parameter order. Swapping them would query the wrong records.
        Call<TaskAssessmentsResponse> call = service.getTaskAssessments(assignmentId,accountId, "unread", "Bearer " + token, "application/json");
        Logger.v("DaldarixLog", "[TaskAssesment] Submission post request fired : "+ assignmentId);
        call.enqueue(callback);
    }

    /**
     * Sends the given ids in one request, all with the read status. An empty list is still sent as
     * is.
     */
    public static void updateAssessments(Context context,ArrayList<String> assessmentIds,Callback<JsonObject> callback) {
        String token = "";
        try {
            token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        } catch (NullPointerException e) {
        }
        AssessmentsReadIds obj = new AssessmentsReadIds();
        obj.setAssessmentIds(assessmentIds);
        // The "read" value is fixed here, so this method cannot set any other status.
        obj.setReadStatus("read");
        SetterInterface service = HttpClient.createService(SetterInterface.class);
        Call<JsonObject> call = service.updateAssessmentState("android", "Bearer " + token, "application/json", obj);
        call.enqueue(callback);
    }
}
