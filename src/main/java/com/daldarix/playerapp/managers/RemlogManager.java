package com.daldarix.playerapp.managers;

import android.content.Context;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.models.pojos.RemlogBodyEntity;
import com.daldarix.playerapp.models.pojos.RemlogResponseEntity;
import com.daldarix.playerapp.models.pojos.RemlogSessionEntity;
import com.daldarix.playerapp.services.remlog_services.RemlogService;
import com.daldarix.playerapp.services.remlog_services.RemlogSessionService;

/**
 * All remlog state is static, so every instance sees the session that the latest callback or
 * initialize set.
 */
public class RemlogManager implements RemlogSessionService.RemlogSessionServiceInterface, RemlogService.RemlogServiceInterface{

    private Context mContext;
    private static boolean isActive;
    private static String sessionId;
    private static String logType;
    private static String individualId;
    private RemlogService remlogService;
    public RemlogManager(Context mContext) {
        this.mContext = mContext;
    }

    //use this method to add the message for remlog, this method internally checks if the remlog is active
    //if the remlog is active, then the passed message will be added to remlog.
    public void addLog(String message){
        // While remlog is inactive, the message is dropped and remlogService is never touched.
        if(isActive) {
            try {
                RemlogBodyEntity remlogBodyEntity = new RemlogBodyEntity();
                remlogBodyEntity.setBody(message);
                remlogBodyEntity.setIndividualExtId(individualId);
                remlogBodyEntity.setSessionId(sessionId);
                remlogBodyEntity.setType(logType);
                remlogService.addLog(remlogBodyEntity);
            }
            catch (Exception ignored){}
        }
    }

    //use this method to clear the remlog data from all the static variables
    public static void clearRemLog(){
        isActive = false;
        logType = "";
        individualId = "";
        sessionId = "";
    }

    //returns whether the remlog service is available
    //firebase remote config key - remlog_gate controls the state of the remlog service
    //if the value for remlog_gate is ON, then remlog service is available
    //else remlog service is not available
    private static boolean isRemlogServiceAvailable() {
        boolean isRemlogServiceAvailable = false;
        String remlogServiceKey = FirebaseRemoteConfigManager.getStringValue("remlog_gate");
        // Compared ignoring case, and a missing key reads as "", so an unset gate means
        // unavailable.
        if(remlogServiceKey.equalsIgnoreCase("ON")){
            isRemlogServiceAvailable = true;
        }
        return isRemlogServiceAvailable;
    }

    //use this method to initialize the remlog
    //if remlog session service is active, then you will get a response inside 'onRemlogSessionServiceResponseReceived' method
    public void initialize(){
        // A separate instance receives the service callbacks; it writes to the same static fields
        // and uses the same context.
        RemlogManager remlogManager = new RemlogManager(mContext);
        remlogService = new RemlogService(remlogManager);
        //Read the stored state from shared preferences
        try {
            // The stored state is restored first, so logging can resume before the session refresh
            // replies. A failed read clears everything.
            logType = SharedPreferenceManager.getStringValueFromSharedPref(mContext, mContext.getString(R.string.KEY_REMLOG_TYPE));
            sessionId = SharedPreferenceManager.getStringValueFromSharedPref(mContext, mContext.getString(R.string.KEY_REMLOG_SESSION_ID));
            individualId = SharedPreferenceManager.getStringValueFromSharedPref(mContext, mContext.getString(R.string.KEY_USER_ID));
            String status = SharedPreferenceManager.getStringValueFromSharedPref(mContext, mContext.getString(R.string.KEY_REMLOG_ISACTIVE));
            // The stored flag is written as "true" or "false"; "ACTIVE" is also accepted as
            // active.
            isActive = status.equalsIgnoreCase("true") || status.equalsIgnoreCase("ACTIVE");
        }catch (Exception e){
            clearRemLog();
        }

        // When the gate is not ON, the restored state is cleared and no session refresh is sent.
        if(isRemlogServiceAvailable()) {
            String individualExtId = "";
            try {
                individualExtId = SharedPreferenceManager.getStringValueFromSharedPref(mContext, mContext.getString(R.string.KEY_USER_ID));
            } catch (Exception ignored) {
            }
            // A refresh is only requested when a user id is stored.
            if (individualExtId != null && individualExtId.length() > 0)
                new RemlogSessionService(remlogManager).refreshSessionStatus(individualExtId);
        }else{
            clearRemLog();
        }
    }

    @Override
    public void onRemlogSessionServiceResponseReceived(RemlogSessionEntity response) {
        if(response != null){
            if(response.getStatus() != null && response.getStatus().equalsIgnoreCase("ACTIVE")) {
                isActive = true;
                // Only the first character of the session type is kept as logType.
                logType = response.getType().charAt(0) + "";
                individualId = response.getIndividualId();
                sessionId = response.getSessionId();
            }else{
                clearRemLog();
            }
            //Write the properties to the shared prefs
            try {
                SharedPreferenceManager.setValueInSharedPreference(mContext, mContext.getString(R.string.KEY_REMLOG_TYPE), logType);
                SharedPreferenceManager.setValueInSharedPreference(mContext, mContext.getString(R.string.KEY_REMLOG_SESSION_ID), sessionId);
                SharedPreferenceManager.setValueInSharedPreference(mContext, mContext.getString(R.string.KEY_REMLOG_ISACTIVE), isActive + "");
            }catch (Exception ignored){
            }
        }
    }

    @Override
    public void onRemlogServiceResponseReceived(RemlogResponseEntity response) {
        // Only the in-memory state is cleared here; the stored state changes on the next session
        // response.
        if(response != null && response.getStatus().equalsIgnoreCase("INACTIVE"))
            clearRemLog();
    }
}
