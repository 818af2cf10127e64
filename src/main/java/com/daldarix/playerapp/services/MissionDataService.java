/*
 * Sends three kinds of mission request and passes each result to a listener interface nested in
 * this class. Every request reads the user token from shared preferences, sends it as a Bearer
 * header, and enqueues the call asynchronously. Two callbacks are fields that are reused for every
 * call, and a third is created for each rules request. The constructor decides which listener each
 * result reaches. The instruction and content callbacks pass the raw error body to the listener
 * when it can be read, while the rules request passes only a message built from the status code.
 */
package com.daldarix.playerapp.services;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.daldarix.playerapp.R;
import com.daldarix.playerapp.api_clients.interfaces.GetterInterface;
import com.daldarix.playerapp.api_clients.interfaces.SetterInterface;
import com.daldarix.playerapp.managers.HttpClient;
import com.daldarix.playerapp.managers.SharedPreferenceManager;
import com.daldarix.playerapp.models.pojos.MissionInstructionEntity;
import com.daldarix.playerapp.models.pojos.MissionMicroTaskPayloadEntity;
import com.daldarix.playerapp.models.pojos.MissionPayloadEntity;
import com.daldarix.playerapp.models.pojos.MissionRulesEntity;
import com.daldarix.playerapp.utils.ErrorUtils;
import com.daldarix.playerapp.utils.Logger;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the mission rules, instruction and mission content requests. An instance built with a
 * fragment reports to the listener interfaces that fragment implements; one built with an
 * activity serves getMissionContent.
 */
public class MissionDataService {
    /**
     * Each listener is filled by the constructor only when the given fragment or activity
     * implements that interface, and is otherwise left null.
     */
    private MissionInstructionDataServiceInterface missionInstructionDataServiceInterface;
    private MissionContentDataServiceInterface missionContentDataServiceInterface;
    private MissionRulesDataServiceInterface missionRulesDataServiceInterface;
    /**
     * The fragment constructor starts this as an empty entity, and each successful instruction
     * response replaces it with the body. The activity constructor never sets it, so it stays null
     * until a response arrives.
     */
    private MissionInstructionEntity missionInstructionEntity;
    private Context context;

    /**
     * The three listeners are checked separately, so one fragment that implements several
     * interfaces gets results from all of the matching requests.
     */
    public MissionDataService(Context context, Fragment fragment) {
        missionInstructionEntity = new MissionInstructionEntity();
        this.context = context;
        try {
            // A fragment that does not implement the instruction interface throws
            // ClassCastException here, which is caught, so the field stays null. The other two
            // listeners use instanceof instead, which is also false for a null fragment.
            missionInstructionDataServiceInterface = (MissionInstructionDataServiceInterface) fragment;
        } catch (Exception e) {
            //DO NOTHING
        }
        // The rules fragment asks for the rules and the mission content through this constructor.
        if (fragment instanceof MissionRulesDataServiceInterface)
            missionRulesDataServiceInterface = (MissionRulesDataServiceInterface) fragment;
        if (fragment instanceof MissionContentDataServiceInterface)
            missionContentDataServiceInterface = (MissionContentDataServiceInterface) fragment;
    }

    /**
     * Only the content listener is set here, so an instance built this way delivers results only
     * from getMissionContent's callback.
     */
    public MissionDataService(Context context, Activity activity) {
        this.context = context;
        try {
            // As in the fragment constructor, a failed cast is swallowed and the listener is left
            // null.
            missionContentDataServiceInterface = (MissionContentDataServiceInterface) activity;
        } catch (Exception e) {
            //DO NOTHING
        }
    }

    /**
     * Results arrive later through the shared instruction callback field, which stores the body
     * and forwards it to the instruction listener.
     */
    public void getMissionInstruction(String missionId) {
        // The token is read again on every call, so a token saved after this object was built is
        // used by the next request.
        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        // With a stored token abc, the header argument becomes "Bearer abc". The fixed string
        // application/json is passed as the third argument.
        final Call<MissionInstructionEntity> call = getterInterface.getMissionInstruction(missionId, "Bearer " + token, "application/json");

        Logger.v("DaldarixLog", "[MissionDataService] Mission instruction request fired for " + missionId);
        // enqueue returns at once. Retrofit on Android runs the callback on the main thread once
        // the response or failure arrives.
        call.enqueue(missionInstructionEntityCallback);
    }

    /**
     * Fires an asynchronous GET of the micro task's rules; the result reaches the rules listener.
     */
    public void getMissionRules(String microTaskId) {
        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        GetterInterface getterInterface = HttpClient.createService(GetterInterface.class);
        final Call<MissionRulesEntity> call = getterInterface.getMissionRules(microTaskId, "Bearer " + token, "application/json");
        Logger.v("DaldarixLog", "[MissionDataService] Mission rules request fired for " + microTaskId);
        // Unlike the other two requests, the rules callback is a new anonymous object for each
        // call, and its error path never reads the error body.
        call.enqueue(new Callback<MissionRulesEntity>() {
            @Override
            public void onResponse(Call<MissionRulesEntity> call, Response<MissionRulesEntity> response) {
                // isSuccessful is true only for HTTP status codes from 200 to 299. Any other code
                // goes to the error branch with a message mapped from that code.
                if (response.isSuccessful()) {
                    missionRulesDataServiceInterface.onMissionRulesDataServiceResponseReceived(response.body());
                } else {
                    missionRulesDataServiceInterface.onMissionRulesDataServiceResponseError(ErrorUtils.getErrorMessageOnResponse(response.code()));
                }
            }

            @Override
            public void onFailure(Call<MissionRulesEntity> call, Throwable t) {
                // onFailure means no HTTP response was received, for example a network error, so
                // the message is derived from the Throwable.
                missionRulesDataServiceInterface.onMissionRulesDataServiceResponseError(ErrorUtils.getErrorMessageOnFailure(t));
            }
        });
    }

    /**
     * The content request goes through SetterInterface with a request body. The response is kept
     * as an untyped JsonObject, which the listener must interpret.
     */
    public void getMissionContent(String missionId) {
        String token = SharedPreferenceManager.getStringValueFromSharedPref(context, context.getString(R.string.KEY_USER_TOKEN));
        SetterInterface setterInterface = HttpClient.createService(SetterInterface.class);
        MissionPayloadEntity missionPayloadEntity = new MissionPayloadEntity();
        MissionMicroTaskPayloadEntity missionMicroTaskPayloadEntity = new MissionMicroTaskPayloadEntity();
        // The same id is used twice: for missionId m1 the call gets m1 as its second argument and
        // the body carries mission.microTaskId = m1.
        missionMicroTaskPayloadEntity.setMicroTaskId(missionId);
        missionPayloadEntity.setMission(missionMicroTaskPayloadEntity);
        // The literal android is passed as the first argument, ahead of the id, payload, Bearer
        // header and application/json.
        final Call<JsonObject> call = setterInterface.getMissionContent("android", missionId, missionPayloadEntity, "Bearer " + token, "application/json");
        Logger.v("DaldarixLog", "[MissionDataService] Mission content request fired for " + missionId);
        call.enqueue(jsonObjectMissionContentCallback);
    }

    /**
     * This field is shared by every getMissionInstruction call on the instance, so overlapping
     * requests all write to missionInstructionEntity and notify the same listener.
     */
    private Callback<MissionInstructionEntity> missionInstructionEntityCallback = new Callback<MissionInstructionEntity>() {
        @Override
        public void onResponse(Call<MissionInstructionEntity> call, Response<MissionInstructionEntity> response) {
            if (response.isSuccessful()) {
                // The body is stored on the instance before the listener is told, so the last
                // successful response stays available in the field.
                missionInstructionEntity = response.body();
                Logger.v("DaldarixLog", "[MissionDataService] Mission instruction Response : " + missionInstructionEntity);
                missionInstructionDataServiceInterface.onMissionInstructionDataServiceResponseReceived(missionInstructionEntity);
            } else {
                // The Crashlytics entries use a tag that names the endpoint, and failures without
                // a response share the same tag.
                Crashlytics.log(Log.ERROR, "API_Error_GET_MissionInstructions", response.errorBody().toString());
                Logger.v("DaldarixLog", "[MissionDataService] Mission instruction Error Response : " + response.errorBody());
                String errorMessage = ErrorUtils.getErrorMessageOnResponse(response.code());
                // The listener receives the raw error body text when it can be read; if reading it
                // throws, the message derived from the status code is sent instead.
                try {
                    errorMessage = new String(response.errorBody().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                missionInstructionDataServiceInterface.onMissionInstructionDataServiceResponseError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<MissionInstructionEntity> call, Throwable t) {
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_GET_MissionInstructions", errorMessage);
            Logger.v("DaldarixLog", "[MissionDataService] Mission instruction Failure Response : " + t.toString());
            missionInstructionDataServiceInterface.onMissionInstructionDataServiceResponseError(errorMessage);
        }
    };

    /**
     * This field is shared by every getMissionContent call and reports to the content listener set
     * by either constructor.
     */
    private Callback<JsonObject> jsonObjectMissionContentCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            if (response.isSuccessful()) {
                JsonObject missionContentJsonObject = response.body();
                Logger.v("DaldarixLog", "[MissionDataService] Mission content Response : " + missionContentJsonObject);
                // The JsonObject is passed on exactly as parsed, without any checks on its fields.
                missionContentDataServiceInterface.onMissionContentDataServiceInterfaceResponseReceived(missionContentJsonObject);
            } else {
                Crashlytics.log(Log.ERROR, "API_Error_GET_MissionContent", response.errorBody().toString());
                Logger.v("DaldarixLog", "[MissionDataService] Mission content error Response : " + response.errorBody());
                String errorMessage = ErrorUtils.getErrorMessageOnResponse(response.code());
                // This is the same error-body fallback as the instruction callback, except that an
                // IOException is ignored silently, leaving the message derived from the status
                // code.
                try {
                    errorMessage = new String(response.errorBody().bytes());
                } catch (IOException e) {
                    //DO NOTHING
                }
                missionContentDataServiceInterface.onMissionContentDataServiceInterfaceResponseError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // A failure with no HTTP response is logged to Crashlytics and Logger and then
            // reported through the same error method as an HTTP error.
            String errorMessage = ErrorUtils.getErrorMessageOnFailure(t);
            Crashlytics.log(Log.ERROR, "API_Error_GET_MissionContent", errorMessage);
            Logger.v("DaldarixLog", "[MissionDataService] Mission content Failure Response : " + t.toString());
            missionContentDataServiceInterface.onMissionContentDataServiceInterfaceResponseError(errorMessage);
        }
    };

    /**
     * For each instruction request, the shared callback calls exactly one of these two methods.
     */
    public interface MissionInstructionDataServiceInterface {
        void onMissionInstructionDataServiceResponseReceived(MissionInstructionEntity missionInstructionEntity);

        void onMissionInstructionDataServiceResponseError(String errorMessage);
    }

    /**
     * For each rules request, its callback calls exactly one of these two methods. The error text
     * is always the message mapped from the status code or from the Throwable.
     */
    public interface MissionRulesDataServiceInterface {
        void onMissionRulesDataServiceResponseReceived(MissionRulesEntity missionRulesEntity);

        void onMissionRulesDataServiceResponseError(String errorMessage);
    }

    /**
     * The success method receives the raw JSON body. The error method receives either the error
     * body text or a mapped message.
     */
    public interface MissionContentDataServiceInterface {
        void onMissionContentDataServiceInterfaceResponseReceived(JsonObject response);

        void onMissionContentDataServiceInterfaceResponseError(String errorMessage);
    }
}
