/*
 * Sends a Firebase "push_notification" event describing a received notification. It includes the
 * kon_ fields, the message id, the sent time and the source. Callers use the shared Builder from
 * getBuild, chain setters and call push. Push copies the values into the shared
 * EventHotlineNotificationReceived instance, and its pushEvent adds only the non-null values to
 * the map.
 */
package com.daldarix.playerapp.managers.analytics.eventbook;

import android.util.Log;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventHotlineNotificationReceived {

    private String kon_message_userid, kon_message_marketingid, kon_m, kon_m_bo, kon_m_url, sent_time, google_message_id, source;

    /**
     * The one receiving instance. Each push overwrites all eight of its fields before building the
     * map.
     */
    private static EventHotlineNotificationReceived obj = new EventHotlineNotificationReceived();


    public static class Builder{

        /**
         * Shared by every caller, so a chain must end in push before getBuild is called again.
         */
        private static Builder build = new Builder();
        private String kon_message_userid, kon_message_marketingid, kon_m, kon_m_bo, kon_m_url, sent_time, google_message_id, source;

        /**
         * Sets all eight fields back to null, so every value in the event comes from the current
         * chain.
         */
        public static Builder getBuild() {

            build.kon_message_userid = null;
            build.kon_message_marketingid = null;
            build.kon_m = null;
            build.kon_m_bo = null;
            build.kon_m_url = null;
            build.sent_time = null;
            build.google_message_id = null;
            build.source = null;
            return build;
        }

        public Builder setKonMessageUserId(String kon_message_userid) {
            this.kon_message_userid = kon_message_userid;
            return this;
        }

        public Builder setKonMessageMarketingId(String kon_message_marketingid) {
            this.kon_message_marketingid = kon_message_marketingid;
            return this;
        }

        public Builder setKonM(String kon_m) {
            this.kon_m = kon_m;
            return this;
        }

        public Builder setKonMBo(String kon_m_bo) {
            // Values longer than 35 characters are cut to their first 35. A 50-character body is
            // sent as 35 characters, and a 35-character body is kept whole. Null passes through
            // and is later left out of the event.
            if(kon_m_bo != null && kon_m_bo.length() > 35 ){
                this.kon_m_bo = kon_m_bo.substring(0,35);
            }else{
                this.kon_m_bo = kon_m_bo;
            }
            return this;
        }

        public Builder setKonMUrl(String kon_m_url) {
            this.kon_m_url = kon_m_url;
            return this;
        }

        public Builder setGoogleMessageId(String google_message_id) {
            this.google_message_id = google_message_id;
            return this;
        }

        /**
         * Stored in sent_time but emitted under the key google_sent_time, so the setter name and
         * the event key match while the field name differs.
         */
        public Builder setGoogleSentTime(String google_sent_time) {
            this.sent_time = google_sent_time;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Sends the event right away; nothing is queued or delayed.
         */
        public void push(){
            obj.reConfig(this);
        }
    }

    /**
     * The eight fields are copied from the Builder in a different order than they are declared,
     * but each one is assigned once, so the order has no effect on the result.
     */
    public void reConfig(Builder build){
        this.kon_message_userid = build.kon_message_userid;
        this.kon_message_marketingid = build.kon_message_marketingid;
        this.kon_m = build.kon_m;
        this.kon_m_bo = build.kon_m_bo;
        this.kon_m_url = build.kon_m_url;
        this.sent_time = build.sent_time;
        this.source = build.source;
        this.google_message_id = build.google_message_id;

        pushEvent();
    }

    /**
     * kon_message_userid and kon_message_marketingid are sent under the shorter keys kon_userid
     * and kon_marketingid. The other six keys match their field names, apart from sent_time.
     */
    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();

        if (kon_message_userid != null) {
            eventMap.put("kon_userid", kon_message_userid);
        }
        if (kon_message_marketingid != null) {
            eventMap.put("kon_marketingid", kon_message_marketingid);
        }
        if (kon_m != null) {
            eventMap.put("kon_m", kon_m);
        }
        if (kon_m_bo != null) {
            eventMap.put("kon_m_bo", kon_m_bo);
        }
        if (kon_m_url != null) {
            eventMap.put("kon_m_url", kon_m_url);
        }
        if (google_message_id != null) {
            eventMap.put("google_message_id", google_message_id);
        }
        if (sent_time != null) {
            eventMap.put("google_sent_time", sent_time);
        }
        if (source != null) {
            eventMap.put("source", source);
        }
        // Writes the map to logcat at error level before handing it to the Firebase interface.
        Log.e("eventMap", " " + eventMap.toString());
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("push_notification", eventMap);
    }
}
