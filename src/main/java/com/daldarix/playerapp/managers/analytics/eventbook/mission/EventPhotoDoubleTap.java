/*
 * Sends a double tap on a mission photo as the analytics event "double_tap". It uses the same
 * getBuild, setters, push sequence as the other event classes. push passes the shared builder to
 * the single static event object, whose reConfig copies all seven fields and builds a string map
 * from those that are set. Strings count as set when non-null, and array_item_number when it is
 * not -1. The map is written to the Android log under the tag eventMap before it is sent.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.mission;

import android.util.Log;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventPhotoDoubleTap {
    /**
     * Shared target of every push; its fields always match the builder most recently pushed.
     */
    private static EventPhotoDoubleTap obj = new EventPhotoDoubleTap();
    private String tappedOn;
    /**
     * -1 means no item; 0 is a real item number and is sent.
     */
    private int array_item_number;
    private String zoom_status;
    private String questionId;
    private String missionId;
    private String microTaskId;
    private String componentLabel;

    /**
     * Overwriting every field, nulls included, keeps an unset field from carrying over a value
     * from the previous double tap.
     */
    public void reConfig(Builder builder) {
        this.tappedOn = builder.tappedOn;
        this.array_item_number = builder.array_item_number;
        this.zoom_status = builder.zoom_status;
        this.questionId = builder.questionId;
        this.missionId = builder.missionId;
        this.microTaskId = builder.microTaskId;
        this.componentLabel = builder.componentLabel;
        pushEvent();
    }

    private void pushEvent() {
        HashMap<String, String> eventMap = new HashMap<>();
        if (tappedOn!=null)
            eventMap.put("tapped_on", tappedOn);
        // Item number 2 is sent as "2"; -1 leaves the key out.
        if (array_item_number!=-1)
            eventMap.put("array_item_number", ""+array_item_number);
        if (zoom_status!=null)
            eventMap.put("zoom_status", zoom_status);
        if (questionId!=null)
            eventMap.put("question_id", questionId);
        if (missionId!=null)
            eventMap.put("mission_id", missionId);
        if (microTaskId!=null)
            eventMap.put("micro_task_id", microTaskId);
        if (componentLabel!=null)
            eventMap.put("component_label", componentLabel);

        Log.e("eventMap",""+eventMap.toString());
        // The map holds only the keys that were set, so the receiver can get anything from zero to
        // seven properties.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("double_tap", eventMap);
    }


    public static class Builder {
        private String tappedOn;
        private int array_item_number;
        private String zoom_status;
        private String questionId;
        private String missionId;
        private String microTaskId;
        private String componentLabel;


        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            Builder.build.tappedOn = null;
            // -1 rather than 0, so an event built without setArrayItemNumber omits
            // array_item_number; a Builder made with new would keep 0 and send it.
            Builder.build.array_item_number = -1;
            Builder.build.zoom_status = null;
            Builder.build.questionId = null;
            Builder.build.missionId = null;
            Builder.build.microTaskId = null;
            Builder.build.componentLabel = null;
            return Builder.build;
        }

        /**
         * Created when Builder is loaded, so getBuild always finds it even though it is declared
         * after that method.
         */
        private static Builder build = new Builder();

        public  Builder setTappedOn(String TappedOn) {
            this.tappedOn = TappedOn;
            return this;
        }

        /**
         * Passing -1 is the same as leaving the item number unset.
         */
        public  Builder setArrayItemNumber(int array_item_number) {
            this.array_item_number = array_item_number;
            return this;
        }
        public  Builder setZoomStatus(String ZoomStatus) {
            this.zoom_status = ZoomStatus;
            return this;
        }
        public  Builder setQuestionId(String QuestionId) {
            this.questionId = QuestionId;
            return this;
        }
        public  Builder setMissionId(String MissionId) {
            this.missionId = MissionId;
            return this;
        }
        public  Builder setMicroTaskId(String MicroTaskId) {
            this.microTaskId = MicroTaskId;
            return this;
        }

        public Builder setComponentLabel(String ComponentLabel) {
            this.componentLabel = ComponentLabel;
            return this;
        }


        /**
         * Lists every field, including -1 and null ones; push and pushEvent don't call it.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "tappedOn='" + tappedOn + '\'' +
                    ", array_item_number=" + array_item_number +
                    ", zoom_status='" + zoom_status + '\'' +
                    ", questionId='" + questionId + '\'' +
                    ", missionId='" + missionId + '\'' +
                    ", microTaskId='" + microTaskId + '\'' +
                    ", componentLabel='" + componentLabel + '\'' +
                    '}';
        }

        /**
         * Sends synchronously; the builder keeps its values until the next getBuild clears them.
         */
        public void push() {
            EventPhotoDoubleTap.obj.reConfig(this);
        }
    }
}
