/*
 * Sends a Firebase "landed_on" event when a page is reached. The event holds the page name,
 * previous page, ids, result, component label and visible card count. Callers reset the shared
 * Builder with getBuild, chain setters and call push, which copies the values into the single
 * EventLandedOn instance. There pushEvent skips null strings and the -1 card count.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventLandedOn {

    private String pageName, microTaskId, questionId, missionId, result, prevPage, componentLabel;
    private int cardsVisible;

    /**
     * Receives every push, so its fields reflect the latest landed_on event.
     */
    private static EventLandedOn obj = new EventLandedOn();


    public static class Builder {

        private static Builder build = new Builder();
        /**
         * pageName starts as an empty string rather than null, so page_name is always sent unless
         * setPageName(null) is called.
         */
        private String pageName = "", microTaskId, questionId, missionId, result, prevPage, componentLabel;
        // -1 means "not set"; cards_visible is then left out of the event
        private int cardsVisible = -1;

        /**
         * Restores every field to its default: an empty page name, a card count of -1 and null for
         * the rest.
         */
        public static Builder getBuild() {

            build.pageName = "";
            build.microTaskId = null;
            build.cardsVisible = -1;
            build.result = null;
            build.prevPage = null;
            build.componentLabel = null;
            build.questionId = null;
            build.missionId = null;
            return build;
        }

        public Builder setPageName(String val) {
            this.pageName = val;
            return this;
        }

        public Builder setMicroTaskId(String val) {
            this.microTaskId = val;
            return this;
        }

        /**
         * Zero is a real count and is sent as "0". Only -1 is treated as not set.
         */
        public Builder setCardsVisible(int cardsVisible) {
            this.cardsVisible = cardsVisible;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setPrevPage(String prevPage) {
            this.prevPage = prevPage;
            return this;
        }

        public Builder setComponentLabel(String componentLabel) {
            this.componentLabel = componentLabel;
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

        /**
         * Copies the values into the shared instance and sends the event at once.
         */
        public void push() {
            obj.reConfig(this);
        }
    }


    /**
     * Copies every field, so the event never mixes values from two chains.
     */
    public void reConfig(Builder build) {
        this.pageName = build.pageName;
        this.microTaskId = build.microTaskId;
        this.questionId = build.questionId;
        this.missionId = build.missionId;
        this.cardsVisible = build.cardsVisible;
        this.result = build.result;
        this.prevPage = build.prevPage;
        this.componentLabel = build.componentLabel;

        pushEvent();
    }

    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        // With the default empty page name, this check passes and page_name is sent as an empty
        // string.
        if (pageName != null) {
            eventMap.put("page_name", pageName);
        }
        if (microTaskId != null) {
            eventMap.put("micro_task_id", microTaskId);
        }
        if (questionId != null) {
            eventMap.put("question_id", questionId);
        }
        if (missionId != null) {
            eventMap.put("mission_id", missionId);
        }
        if (result != null) {
            eventMap.put("result", result);
        }
        // The count is turned into text. A count of 3 is sent as "3", and -1 adds no key.
        if (cardsVisible != -1) {
            eventMap.put("cards_visible", "" + cardsVisible);
        }
        if (prevPage != null) {
            eventMap.put("previous_page", prevPage);
        }
        if (componentLabel != null) {
            eventMap.put("component_label", componentLabel);
        }

        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("landed_on", eventMap);
    }
}
