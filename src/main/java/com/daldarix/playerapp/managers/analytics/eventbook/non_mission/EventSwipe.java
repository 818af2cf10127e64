/*
 * Reports a swipe between screens as the analytics event "swipe". The caller takes the shared
 * builder from getBuild, sets the direction and screens, and calls push. push copies the three
 * strings into the single static event object and sends those that are non-null.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.non_mission;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventSwipe {
    /**
     * Values callers can pass to setSwipeDirection; the setter accepts any string and does not
     * check against these.
     */
    public static final String Direction_LtoR = "left_to_right";
    public static final String Direction_RtoL = "right_to_left";

    /**
     * Shared receiver of every push; it holds the last swipe's values.
     */
    private static EventSwipe obj = new EventSwipe();
    private String swipeDirection;
    private String presentScreen;
    private String landedOnScreen;

    /**
     * All three fields are copied, nulls included, so an unset screen from this swipe clears the
     * one from the previous swipe.
     */
    public void reConfig(Builder builder) {
        this.swipeDirection = builder.swipeDirection;
        this.presentScreen = builder.presentScreen;
        this.landedOnScreen = builder.landedOnScreen;
        pushEvent();
    }

    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (swipeDirection!=null)
            eventMap.put("swipe_direction", swipeDirection);
        if (presentScreen!=null)
            eventMap.put("present_screen", presentScreen);
        if (landedOnScreen!=null)
            eventMap.put("landed_on_screen",landedOnScreen);
        // A swipe with nothing set still sends the event, with an empty map.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("swipe", eventMap);
    }


    public static class Builder {
        private String swipeDirection;
        private String presentScreen;
        private String landedOnScreen;

        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            // Setters write only what they are given, so this reset is what keeps earlier values
            // out of a new swipe.
            Builder.build.swipeDirection = null;
            Builder.build.presentScreen = null;
            Builder.build.landedOnScreen = null;
            return Builder.build;
        }

        private static Builder build = new Builder();

        public  Builder setSwipeDirection(String SwipeDirection) {
            this.swipeDirection = SwipeDirection;
            return this;
        }

        public  Builder setPresentScreen(String PresentScreen) {
            this.presentScreen = PresentScreen;
            return this;
        }

        public Builder setLandedOnScreen(String LandedOnScreen) {
            this.landedOnScreen = LandedOnScreen;
            return this;
        }



        /**
         * Sends at once; the builder keeps its values until getBuild is called again.
         */
        public void push() {
            EventSwipe.obj.reConfig(this);
        }
    }
}
