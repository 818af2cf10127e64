/*
 * Logs a Firebase "tap" event in the same way as the swipe event, with button_tapped in place of
 * swipe_direction. The shared Builder from getBuild is cleared, filled by chained setters and
 * passed by push to one static EventTaskTap, whose reConfig copies every field and then calls
 * pushEvent. pushEvent maps only the non-null fields and sends them under the name "tap". Since
 * both objects are static singletons, each push replaces the previous event's state.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.task;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventTaskTap {
    // Shared object
    private static EventTaskTap obj = new EventTaskTap();

    // Local variables
    private String buttonTapped;
    /**
     * These are overwritten on each reConfig and hold only the most recent tap.
     */
    private String presentQuestionId, landedOnQuestionId;
    private String missionId, microTaskId;
    private String responseStatus;
    private String presentScreen, landedOnScreen;


    // Re-Configure Object
    public void reConfig(Builder build) {
        // Nulls are copied too, so properties not set for this tap do not leak in from the
        // previous one.
        this.buttonTapped = build.buttonTapped;
        this.presentQuestionId = build.presentQuestionId;
        this.landedOnQuestionId = build.landedOnQuestionId;
        this.missionId = build.missionId;
        this.microTaskId = build.microTaskId;
        this.responseStatus = build.responseStatus;
        this.presentScreen = build.presentScreen;
        this.landedOnScreen = build.landedOnScreen;

        // pushEvent must come after the copies, since it reads these fields.
        pushEvent();
    }


    // Push Event
    private void pushEvent() {

        // Only non-null fields become keys. For example, a tap with button and screen set yields
        // {button_tapped, present_screen}, and a tap with nothing set logs an empty map.
        HashMap<String, String> paramMap = new HashMap<>();

        // Skipping nulls keeps FirebaseAnalyticsClient's toString on each value from throwing.
        if (buttonTapped != null)
            paramMap.put("button_tapped", buttonTapped);

        if (presentQuestionId != null)
            paramMap.put("present_question_id", presentQuestionId);

        if (landedOnQuestionId != null)
            paramMap.put("landed_on_question_id", landedOnQuestionId);

        if (missionId != null)
            paramMap.put("mission_id", missionId);

        if (microTaskId != null)
            paramMap.put("micro_task_id", microTaskId);

        if (responseStatus != null)
            paramMap.put("response_status", responseStatus);

        if (presentScreen != null)
            paramMap.put("present_screen", presentScreen);

        if (landedOnScreen != null)
            paramMap.put("landed_on_screen", landedOnScreen);


        // "tap" equals KeysFirebase.EVENT_TAP. The unchecked static chain requires the tracking
        // manager and its Firebase interface to exist before push.
        DaldarixApplication.userActivityTrackingManager
                .firebaseAnalyticsInterface
                .logEventDataWithPropertiesInFirebase("tap", paramMap);
    }


    // Builder
    public static class Builder {

        // Local variable
        private static Builder build = new Builder();

        /**
         * These are read directly by reConfig through the builder passed in push.
         */
        private String buttonTapped;
        private String presentQuestionId, landedOnQuestionId;
        private String missionId, microTaskId;
        private String responseStatus;
        private String presentScreen, landedOnScreen;

        /**
         * This clears and returns the one static builder, so every caller shares it, and a second
         * getBuild before push erases values set through an earlier reference.
         */
        public static Builder getBuild() {
            build.buttonTapped = null;
            build.presentQuestionId = null;
            build.landedOnQuestionId = null;
            build.microTaskId = null;
            build.missionId = null;
            build.responseStatus = null;
            build.presentScreen = null;
            build.landedOnScreen = null;

            return build;
        }


        // Public Setters

        /**
         * @param buttonTapped The button that was tapped
         */
        public Builder setButtonTapped(String buttonTapped) {
            // Any string is accepted; nothing restricts it to the button names in KeysFirebase.
            this.buttonTapped = buttonTapped;
            return this;
        }

        public Builder setPresentQuestionId(String presentQuestionId) {
            this.presentQuestionId = presentQuestionId;
            return this;
        }

        public Builder setLandedOnQuestionId(String landedOnQuestionId) {
            this.landedOnQuestionId = landedOnQuestionId;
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

        public Builder setResponseStatus(String responseStatus) {
            this.responseStatus = responseStatus;
            return this;
        }

        public Builder setPresentScreen(String presentScreen) {
            this.presentScreen = presentScreen;
            return this;
        }

        public Builder setLandedOnScreen(String landedOnScreen) {
            this.landedOnScreen = landedOnScreen;
            return this;
        }

        // Build an push event
        public void push() {
            // The builder's fields stay set after push until the next getBuild.
            obj.reConfig(this);
        }
    }
}
