/*
 * Logs a Firebase "swipe" event built from up to eight optional string properties. Callers take
 * the single shared Builder from getBuild, which clears it, chain setters, then call push. push
 * hands the builder to one static EventTaskSwipe instance, whose reConfig copies every field and
 * then sends them through pushEvent. pushEvent puts only the non-null fields into a map and passes
 * it to the app-wide Firebase interface. Both the builder and the event object are static
 * singletons, so each event overwrites the state of the one before it.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.task;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventTaskSwipe {
    // Constant - Swipe Direction
    public static final String Direction_LtoR = "left_to_right";
    /**
     * These two values are the ones listed in the setSwipeDirection doc and are the same strings
     * as KeysFirebase.LeftToRight and RightToLeft; nothing here checks that a caller passes one of
     * them.
     */
    public static final String Direction_RtoL = "right_to_left";

    // Shared object
    private static EventTaskSwipe obj = new EventTaskSwipe();

    // Local variables
    private String swipeDirection;
    /**
     * These fields mirror the Builder's fields and are overwritten on every reConfig, so they only
     * ever hold the last pushed event.
     */
    private String presentQuestionId, landedOnQuestionId;
    private String missionId, microTaskId;
    private String responseStatus;
    private String presentScreen, landedOnScreen;


    // Re-Configure Object
    public void reConfig(Builder build) {
        // Every field is copied, nulls included, so a property left unset in the builder clears
        // the previous event's value instead of carrying it over.
        this.swipeDirection = build.swipeDirection;
        this.presentQuestionId = build.presentQuestionId;
        this.landedOnQuestionId = build.landedOnQuestionId;
        this.missionId = build.missionId;
        this.microTaskId = build.microTaskId;
        this.responseStatus = build.responseStatus;
        this.presentScreen = build.presentScreen;
        this.landedOnScreen = build.landedOnScreen;

        // This runs after all the copies because pushEvent reads only these instance fields, not
        // the builder.
        pushEvent();
    }


    // Push Event
    private void pushEvent() {

        // A new map is made for each push and gets one key per non-null field. For example, with
        // only direction and mission set, it holds two entries, swipe_direction and mission_id. If
        // every field is null, an empty map is still logged.
        HashMap<String, String> paramMap = new HashMap<>();

        // These null checks matter because FirebaseAnalyticsClient calls toString on every map
        // value, so a null value would throw there.
        if (swipeDirection != null)
            paramMap.put("swipe_direction", swipeDirection);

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


        // The event name "swipe" equals KeysFirebase.EVENT_SWIPE. The static chain is dereferenced
        // without checks, so both the tracking manager and its Firebase interface must be set
        // before any push.
        DaldarixApplication.userActivityTrackingManager
                .firebaseAnalyticsInterface
                .logEventDataWithPropertiesInFirebase("swipe", paramMap);
    }


    // Builder
    public static class Builder {

        // Local variable
        private static Builder build = new Builder();

        /**
         * These start as null. push passes this builder itself, and the outer class's
         * reconfiguration step reads these private fields directly.
         */
        private String swipeDirection;
        private String presentQuestionId, landedOnQuestionId;
        private String missionId, microTaskId;
        private String responseStatus;
        private String presentScreen, landedOnScreen;


        /**
         * This always returns the same static instance after nulling every field, so each event
         * starts empty. A builder reference taken earlier is that same object, so calling getBuild
         * again before push wipes the values already set on it.
         */
        public static Builder getBuild() {
            build.swipeDirection = null;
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
        /***
         *
         * @param swipeDirection The direction of swipe
         *                       [EventTaskSwipe.Direction_LtoR, EventTaskSwipe.Direction_RtoL]
         *
         */
        public Builder setSwipeDirection(String swipeDirection) {
            // The value is stored as given, null included, and the builder is returned so that
            // setters can be chained.
            this.swipeDirection = swipeDirection;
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
            // push does not reset the builder, so calling it twice logs two identical events until
            // getBuild clears the fields.
            obj.reConfig(this);
        }
    }
}
