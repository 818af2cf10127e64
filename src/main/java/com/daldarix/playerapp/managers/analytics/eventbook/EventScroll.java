/*
 * Sends a Firebase "scroll" event with the current screen, the percent seen, and question, mission
 * and micro task ids. Callers use the shared Builder from getBuild, set values and call push,
 * which copies them into the single EventScroll instance. That instance adds each non-null value
 * to the map.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventScroll {

    private String presentScreen, percentSeen, questionId, missionId, microTaskId;

    /**
     * Receives every push and holds the latest values.
     */
    private static EventScroll obj = new EventScroll();



    public static class Builder{

    private static Builder build = new Builder();
    private String presentScreen = "", percentSeen, questionId, missionId, microTaskId;

    /**
     * Resets only presentScreen and percentSeen. questionId, missionId and microTaskId keep
     * whatever the last chain set unless they are set again.
     */
    public static Builder getBuild() {
        build.presentScreen = "";
        build.percentSeen = null;
        return build;
    }

    public Builder setPresentScreen(String val) {
        this.presentScreen = val;
        return this;
    }

    public Builder setPercentSeen(String val) {
        this.percentSeen = val;
        return this;
    }

    public Builder setQuestionId(String val) {
        this.questionId = val;
        return this;
    }

    public Builder setMissionId(String val) {
        this.missionId = val;
        return this;
    }

    public Builder setMicroTaskId(String val) {
        this.microTaskId = val;
        return this;
    }

    /**
     * Sends at once with the Builder's current values, including ids left over from earlier
     * chains.
     */
    public void push(){
        obj.reConfig(this);
    }
}

    public void reConfig(Builder build){
        this.presentScreen = build.presentScreen;
        this.percentSeen = build.percentSeen;
        this.questionId = build.questionId;
        this.missionId = build.missionId;
        this.microTaskId = build.microTaskId;

        pushEvent();
    }

    /**
     * With the default empty screen, present_screen is sent as an empty string. percent_seen is
     * sent exactly as the caller formatted it.
     */
    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (presentScreen != null) {
            eventMap.put("present_screen", presentScreen);
        }
        if (percentSeen != null) {
            eventMap.put("percent_seen", percentSeen);
        }
        if (questionId != null) {
            eventMap.put("question_id", questionId);
        }
        if (missionId != null) {
            eventMap.put("mission_id", missionId);
        }
        if (microTaskId != null) {
            eventMap.put("micro_task_id", microTaskId);
        }

        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("scroll", eventMap);
    }
}
