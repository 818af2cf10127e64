/*
 * Records whether one image loaded, as a Firebase IMAGE_LOAD_STATUS event. The event holds the
 * image's index and load result, the component name, and the current question, mission and micro
 * task taken from the static fields of MissionState. A failed lookup leaves keys out of the event;
 * the event is still sent.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import com.daldarix.playerapp.DaldarixApplication;
import com.daldarix.playerapp.managers.analytics.third_party_clients.KeysFirebase;
import com.daldarix.playerapp.tesseract.MissionState;

import java.util.HashMap;

public class ImageTracker {
    public static void push(String componentName, int index, boolean isLoaded) {
        HashMap<String, String> eventMap = new HashMap<>();
        // If anything here throws, the exception is swallowed. Keys put before the failure remain,
        // and the event is still logged.
        try {
            // Both are always present. Index 3 that loaded gives index "3" and isLoaded "true".
            eventMap.put("index", "" + index);
            eventMap.put("isLoaded", "" + isLoaded);

            if (componentName != null) {
                eventMap.put("component_name", componentName);
            }
            // Looked up twice with the same page number; a null result leaves question_id out.
            if(getQuestionId(MissionState.mission_current_page) != null) {
                eventMap.put("question_id", getQuestionId(MissionState.mission_current_page));
            }
            if(MissionState.missionId != null) {
                eventMap.put("mission_id", MissionState.missionId);
            }
            if(MissionState.microTaskId != null) {
                eventMap.put("micro_task_id", MissionState.microTaskId);
            }
        } catch (Exception e) {
        }

        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase(KeysFirebase.IMAGE_LOAD_STATUS, eventMap);
    }

    /**
     * Returns the question id at this position in MissionState.missionQuestionIds, or null. Any
     * exception, such as an index out of range or a null list, is caught and also yields null.
     */
    public static String getQuestionId(int index){
        String id = null;
        try {
            id = MissionState.missionQuestionIds.get(index);
        }catch (Exception e){
        }
        return id;
    }
}
