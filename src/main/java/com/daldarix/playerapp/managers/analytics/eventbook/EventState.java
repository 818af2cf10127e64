/*
 * Sends a Firebase "state" event whose properties are a map supplied whole by the caller. The
 * caller gets the shared Builder from getBuild, sets the map and calls push.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventState {

    // push map directly

    HashMap<String, String> eventMap;

    private static EventState obj = new EventState();


    public static class Builder{

        private static Builder build = new Builder();
        HashMap<String, String> eventMap;

        /**
         * Starts each chain with a fresh empty map, so a push without setEventMap sends an empty
         * event.
         */
        public static Builder getBuild() {
            build.eventMap = new HashMap<>();
            return build;
        }

        /**
         * Keeps the caller's map reference. Changes the caller makes to it before push appear in
         * the event.
         */
        public Builder setEventMap(HashMap<String, String> eventMap) {
            this.eventMap = eventMap;
            return this;
        }


        public void push(){
            obj.reConfig(this);
        }
    }

    public void reConfig(Builder build){
        this.eventMap = build.eventMap;
        pushEvent();
    }

    /**
     * No keys are checked or added; the map goes to Firebase as given.
     */
    private void pushEvent() {
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("state", eventMap);
    }
}
