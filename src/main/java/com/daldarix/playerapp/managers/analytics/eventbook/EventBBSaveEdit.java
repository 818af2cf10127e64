/*
 * Sends a Firebase "tap" event that records a button tap together with the question, mission,
 * micro task, component and error. Callers chain setters on the shared Builder from getBuild and
 * then call push. Push copies the Builder's fields into the shared EventBBSaveEdit instance, which
 * turns every non-null field into a map entry.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import android.util.Log;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventBBSaveEdit {

    private String tappedOn, questionId, missionId, microTaskId, componentLabel, error;

    /**
     * One static instance receives every push, so its fields always hold the most recent event.
     */
    private static EventBBSaveEdit obj = new EventBBSaveEdit();



public static class Builder{

    /**
     * A single Builder is shared by all callers. A chain must reach push before the next getBuild,
     * because getBuild clears the values set so far.
     */
    private static Builder build = new Builder();
    private String tappedOn, questionId, missionId, microTaskId, componentLabel, error;

    /**
     * Clears all six fields, so a value from an earlier event cannot leak into this one.
     */
    public static Builder getBuild() {
        build.tappedOn = null;
        build.error = null;
        build.questionId = null;
        build.missionId = null;
        build.microTaskId = null;
        build.componentLabel = null;
        return build;
    }

    public Builder setTappedOn(String tappedOn) {
        this.tappedOn = tappedOn;
        return this;
    }

    public Builder setError(String error) {
        this.error = error;
        return this;
    }

    public Builder setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public Builder setMissionId(String missionId) {
        this.missionId = missionId;
        return this;
    }

    public Builder setMicroTaskId(String microTaskId) {
        this.microTaskId = microTaskId;
        return this;
    }

    public Builder setComponentLabel(String componentLabel) {
        this.componentLabel = componentLabel;
        return this;
    }

    /**
     * Sends the event at once. The Builder keeps its values until the next getBuild.
     */
    public void push(){
        obj.reConfig(this);
    }
}

    /**
     * Copies every field, including nulls, so that fields left unset are dropped from the event.
     */
    public void reConfig(Builder build){
        this.tappedOn = build.tappedOn;
        this.questionId = build.questionId;
        this.missionId = build.missionId;
        this.microTaskId = build.microTaskId;
        this.componentLabel = build.componentLabel;
        this.error = build.error;

        pushEvent();
    }

    /**
     * A null field gets no key. A tap with only setTappedOn sends a one-entry map holding
     * button_tapped.
     */
    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();

        if (tappedOn != null) {
            eventMap.put("button_tapped", tappedOn);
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
        if (componentLabel != null) {
            eventMap.put("component_label", componentLabel);
        }
        if(error != null) {
            eventMap.put("error", error);
        }

        // Writes the whole map to logcat at error level before sending it.
        Log.e("eventMap", " " + eventMap.toString());
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("tap", eventMap);
    }
}
