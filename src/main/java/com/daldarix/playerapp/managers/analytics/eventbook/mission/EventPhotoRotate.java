/*
 * Reports a rotation of a mission photo as the analytics event "tap_image". The caller resets the
 * shared builder with getBuild, sets values, and calls push. push copies all fields into the
 * single static event object and sends a string map of the values that are set. Numbers use -1 as
 * the not-set marker: the int item number and the float angle. The map is logged under the tag
 * eventMap before it is sent.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.mission;

import android.util.Log;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventPhotoRotate {
    /**
     * One shared instance that receives every push and keeps the last event's values.
     */
    private static EventPhotoRotate obj = new EventPhotoRotate();
    private String tappedOn;
    private int array_item_number;
    /**
     * -1.0F means no angle; getBuild stores the int -1, which converts exactly to -1.0F, so the
     * check in pushEvent matches it.
     */
    private float angle;
    private String questionId;
    private String missionId;
    private String microTaskId;
    private String componentLabel;

    /**
     * Every field is replaced on each push, so values never mix between two rotations.
     */
    public void reConfig(Builder builder) {
        this.tappedOn = builder.tappedOn;
        this.array_item_number = builder.array_item_number;
        this.angle = builder.angle;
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
        if (array_item_number!=-1)
            eventMap.put("array_item_number", ""+array_item_number);
        // The comparison is exact: an angle of -1.5 is sent as "-1.5", and 90 is sent as "90.0"
        // because float concatenation keeps the decimal part.
        if (angle!=-1.0F)
            eventMap.put("angle", ""+angle);
        if (questionId!=null)
            eventMap.put("question_id", questionId);
        if (missionId!=null)
            eventMap.put("mission_id", missionId);
        if (microTaskId!=null)
            eventMap.put("micro_task_id", microTaskId);
        if (componentLabel!=null)
            eventMap.put("component_label", componentLabel);

        Log.e("eventMap",""+eventMap.toString());
        // The event name is tap_image even though the properties describe a rotation; the receiver
        // tells them apart by the angle key.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase
                ("tap_image", eventMap);
    }


    public static class Builder {
        private String tappedOn;
        private int array_item_number;
        private float angle;
        private String questionId;
        private String missionId;
        private String microTaskId;
        private String componentLabel;


        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            Builder.build.tappedOn = null;
            Builder.build.array_item_number = -1;
            // Assigning the int -1 to the float field gives -1.0F, the exact value pushEvent tests
            // for.
            Builder.build.angle = -1;
            Builder.build.questionId = null;
            Builder.build.missionId = null;
            Builder.build.microTaskId = null;
            Builder.build.componentLabel = null;
            return Builder.build;
        }

        /**
         * Loaded together with Builder, so it exists before the first getBuild call.
         */
        private static Builder build = new Builder();

        public  Builder setTappedOn(String TappedOn) {
            this.tappedOn = TappedOn;
            return this;
        }

        public  Builder setArrayItemNumber(int array_item_number) {
            this.array_item_number = array_item_number;
            return this;
        }
        /**
         * Any float is stored as given; only exactly -1.0F is later treated as unset.
         */
        public  Builder setAngle(float Angle) {
            this.angle = Angle;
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
         * Shows every field, unset markers included; it plays no part in sending.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "tappedOn='" + tappedOn + '\'' +
                    ", array_item_number=" + array_item_number +
                    ", angle='" + angle + '\'' +
                    ", questionId='" + questionId + '\'' +
                    ", missionId='" + missionId + '\'' +
                    ", microTaskId='" + microTaskId + '\'' +
                    ", componentLabel='" + componentLabel + '\'' +
                    '}';
        }

        /**
         * Hands this builder to the shared event object, which sends right away; the builder's
         * values stay until the next getBuild.
         */
        public void push() {
            EventPhotoRotate.obj.reConfig(this);
        }
    }
}
