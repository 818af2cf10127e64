/*
 * Records a tap inside a mission as the analytics event "tap". Callers take the shared Builder
 * from getBuild, chain setters, and call push. push hands the builder to the single static
 * EventMissionTap, which copies its fields and sends a string map of the ones that are set. Both
 * the builder and the event object are one shared instance each, so one event is built and sent at
 * a time. A string counts as set when it is non-null; arrayIndex counts as set when it is not -1.
 */
package com.daldarix.playerapp.managers.analytics.eventbook.mission;

import com.daldarix.playerapp.DaldarixApplication;

import java.util.HashMap;

public class EventMissionTap {
    /**
     * Single receiver for every push; between pushes it holds only the fields of the most recent
     * event.
     */
    private static EventMissionTap obj = new EventMissionTap();
    private String tappedOn;
    private String response;
    private String action;
    private String nestedList1;
    private String nestedList2;
    private String questionId;
    private String missionId;
    private String microTaskId;
    private String componentLabel;
    /**
     * -1 means not set; any other value, including 0, is sent.
     */
    private int arrayIndex;


    /**
     * Every field is copied, nulls included, before sending, so a field the caller left unset
     * clears the value kept from the previous event instead of reusing it.
     */
    public void reConfig(Builder builder) {
        this.tappedOn = builder.tappedOn;
        this.response = builder.response;
        this.action = builder.action;
        this.nestedList1 = builder.nestedList1;
        this.nestedList2 = builder.nestedList2;
        this.questionId = builder.questionId;
        this.missionId = builder.missionId;
        this.microTaskId = builder.microTaskId;
        this.componentLabel = builder.componentLabel;
        this.arrayIndex = builder.arrayIndex;
        pushEvent();
    }

    private void pushEvent() {
        // Only set values become keys; for example, a builder with just missionId "m1" and
        // questionId "q2" yields {mission_id=m1, question_id=q2}.
        HashMap<String, String> eventMap = new HashMap<>();
        if (tappedOn!=null)
            eventMap.put("tapped_on", tappedOn);
        if (response!=null)
            eventMap.put("response", response);
        if (action!=null)
            eventMap.put("action", action);
        if (nestedList1!=null)
            eventMap.put("nested_list_1", nestedList1);
        if (nestedList2!=null)
            eventMap.put("nested_list_2", nestedList2);
        if (questionId!=null)
            eventMap.put("question_id", questionId);
        if (missionId!=null)
            eventMap.put("mission_id", missionId);
        if (microTaskId!=null)
            eventMap.put("micro_task_id", microTaskId);
        if (componentLabel!=null)
            eventMap.put("component_label", componentLabel);
        // An index of 3 is sent as the string "3" under image_array_index, while the default -1
        // adds nothing.
        if (arrayIndex!=-1)
            eventMap.put("image_array_index", ""+arrayIndex);

        // Every value goes out as a string under the event name tap, the same name EventTap uses
        // for screen buttons; the two kinds are told apart only by which keys are present.
        DaldarixApplication.userActivityTrackingManager.firebaseAnalyticsInterface.logEventDataWithPropertiesInFirebase("tap", eventMap);
    }


    public static class Builder {
        private String tappedOn;
        private String response;
        private String action;
        private String nestedList1;
        private String nestedList2;
        private String questionId;
        private String missionId;
        private String microTaskId;
        private String componentLabel;
        /**
         * getBuild sets this to -1, but a Builder made with new instead starts at 0, which
         * pushEvent would send.
         */
        private int arrayIndex;

        // Resets and returns the shared builder instance
        public static Builder getBuild() {
            // Setters write only the fields they are given, so clearing all of them here keeps the
            // previous event's values out of the next one.
            Builder.build.tappedOn = null;
            Builder.build.response = null;
            Builder.build.action = null;
            Builder.build.nestedList1 = null;
            Builder.build.nestedList2 = null;
            Builder.build.questionId = null;
            Builder.build.missionId = null;
            Builder.build.microTaskId = null;
            Builder.build.componentLabel = null;
            Builder.build.arrayIndex=-1;
            return Builder.build;
        }

        /**
         * Initialized when Builder is first loaded, before any getBuild call can run, even though
         * it is declared below that method.
         */
        private static Builder build = new Builder();

        public Builder setTappedOn(String TappedOn) {
            this.tappedOn = TappedOn;
            return this;
        }

        public Builder setResponse(String Response) {
            this.response = Response;
            return this;
        }

        public Builder setAction(String Action) {
            this.action = Action;
            return this;
        }

        public Builder setNestedList1(String NestedList1) {
            this.nestedList1 = NestedList1;
            return this;
        }

        public Builder setNestedList2(String NestedList2) {
            this.nestedList2 = NestedList2;
            return this;
        }

        public Builder setQuestionId(String QuestionId) {
            this.questionId = QuestionId;
            return this;
        }

        public Builder setMissionId(String MissionId) {
            this.missionId = MissionId;
            return this;
        }

        public Builder setMicroTaskId(String MicroTaskId) {
            this.microTaskId = MicroTaskId;
            return this;
        }

        public Builder setComponentLabel(String ComponentLabel) {
            this.componentLabel = ComponentLabel;
            return this;
        }
        /**
         * Passing -1 has the same effect as never calling this setter.
         */
        public Builder setArrayIndex(int array_index) {
            this.arrayIndex = array_index;
            return this;
        }

        /**
         * Sends at once through the shared event object; the builder is not reset here, so its
         * values stay until the next getBuild.
         */
        public void push() {
            EventMissionTap.obj.reConfig(this);
        }
    }
}
