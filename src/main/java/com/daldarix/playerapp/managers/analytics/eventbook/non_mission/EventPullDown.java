/*
 * Reports a pull-down gesture as the analytics event "pull_down". The caller fills the shared
 * Builder from getBuild and calls push. push copies the values into the static event object and
 * sends them as strings. Status and the two screen names are sent only when non-null, while both
 * card counts are always sent, defaulting to 0.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.non_mission;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventPullDown {
    private static EventPullDown obj = new EventPullDown();
    private String status;
    private String presentScreen;
    private String landedOnScreen;
    /**
     * These counts have no not-set marker, so 0 from a reset builder is sent like any other count.
     */
    private int cardsBefore, cardsAfter;

    /**
     * All five fields are replaced each time, so nothing from an earlier pull-down survives.
     */
    public void reConfig(Builder builder) {
        this.status = builder.status;
        this.presentScreen = builder.presentScreen;
        this.landedOnScreen = builder.landedOnScreen;
        this.cardsBefore = builder.cardsBefore;
        this.cardsAfter = builder.cardsAfter;
        pushEvent();
    }

    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (status!=null)
            eventMap.put("status", status);
        if (presentScreen!=null)
            eventMap.put("present_screen", presentScreen);
        if (landedOnScreen!=null)
            eventMap.put("landed_on_screen",landedOnScreen);
        // Always present, for example cards 5 and 8 become cards_before "5" and cards_after "8"; a
        // caller who never sets them still sends "0".
        eventMap.put("cards_before",""+cardsBefore);
        eventMap.put("cards_after",""+cardsAfter);
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("pull_down", eventMap);
    }


    public static class Builder {
        private String status;
        private String presentScreen;
        private String landedOnScreen;
        private int cardsBefore=0, cardsAfter =0;


        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            Builder.build.status = null;
            Builder.build.presentScreen = null;
            Builder.build.landedOnScreen = null;
            // Resetting to 0 matches the field initializers, so a fresh and a reused builder start
            // the same way.
            Builder.build.cardsBefore = 0;
            Builder.build.cardsAfter = 0;
            return Builder.build;
        }

        private static Builder build = new Builder();

        public Builder setStatus(String Status) {
            this.status = Status;
            return this;
        }

        public Builder setPresentScreen(String PresentScreen) {
            this.presentScreen = PresentScreen;
            return this;
        }

        public Builder setLandedOnScreen(String LandedOnScreen) {
            this.landedOnScreen = LandedOnScreen;
            return this;
        }

        public Builder setCardsBefore(int CardsBefore) {
            this.cardsBefore = CardsBefore;
            return this;
        }

        public Builder setCardsAfter(int CardsAfter) {
            this.cardsAfter = CardsAfter;
            return this;
        }



        /**
         * Sends immediately through the shared event object; the builder is not cleared here.
         */
        public void push() {
            EventPullDown.obj.reConfig(this);
        }
    }
}
