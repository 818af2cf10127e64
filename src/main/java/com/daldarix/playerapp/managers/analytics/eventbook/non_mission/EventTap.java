/*
 * Reports a button tap on a screen as the analytics event "tap", the same event name used for
 * mission taps. The caller resets the shared builder with getBuild, sets the values it has, and
 * calls push. push copies all six strings into the single static event object, and pushEvent sends
 * only the non-null ones.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.non_mission;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventTap {
    /**
     * One shared event object; its fields are overwritten by every push.
     */
    private static EventTap obj = new EventTap();
    private String buttonTapped;
    private String presentScreen;
    private String nextScreen;
    private String couponId;
    private String status;
    private String message;

    /**
     * Copying nulls as well as values keeps a coupon or message from an earlier tap from appearing
     * on a later one.
     */
    public void reConfig(Builder builder) {
        this.buttonTapped = builder.buttonTapped;
        this.presentScreen = builder.presentScreen;
        this.nextScreen = builder.nextScreen;
        this.couponId = builder.couponId;
        this.status = builder.status;
        this.message = builder.message;
        pushEvent();
    }

    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (buttonTapped!=null)
            eventMap.put("button_tapped", buttonTapped);
        if (presentScreen!=null)
            eventMap.put("present_screen", presentScreen);
        if (nextScreen!=null)
            eventMap.put("next_screen",nextScreen);
        // Sent under the key couponId, while the other keys in these event classes use
        // underscores; readers of the data must match it exactly.
        if (couponId!=null)
            eventMap.put("couponId",couponId);
        if (status!=null)
            eventMap.put("status",status);
        if (message!=null)
            eventMap.put("message",message);
        // With every field unset, a tap event is still sent with an empty map.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("tap", eventMap);
    }


    public static class Builder {
        /**
         * Declared before the fields here, but it is still created when Builder loads, before any
         * getBuild call.
         */
        private static Builder build = new Builder();
        private String buttonTapped;
        private String presentScreen;
        private String nextScreen;
        private String couponId;
        private String status;
        private String message;


        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            // Clears all six fields, because setters write only the ones they are given.
            Builder.build.buttonTapped = null;
            Builder.build.presentScreen = null;
            Builder.build.nextScreen = null;
            Builder.build.couponId = null;
            Builder.build.status = null;
            Builder.build.message = null;
            return Builder.build;
        }


        public Builder setButtonTapped(String buttonTapped) {
            this.buttonTapped = buttonTapped;
            return this;
        }

        public Builder setPresentScreen(String presentScreen) {
            this.presentScreen = presentScreen;
            return this;
        }

        public Builder setNextScreen(String nextScreen) {
            this.nextScreen = nextScreen;
            return this;
        }

        public Builder setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sends right away through the shared event object; this builder keeps its values until
         * the next getBuild.
         */
        public void push() {
            EventTap.obj.reConfig(this);
        }
    }
}
