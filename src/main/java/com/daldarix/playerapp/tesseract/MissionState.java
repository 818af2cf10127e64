/*
 * Holds the live state of one mission and answers page questions by indexing its list of
 * QuestionStateObjects with mission_current_page. Callers build it in order:
 * initializeMissionState resets the fields, then per-page state objects, components and their
 * names are added, total_mission_pages is set, and successParse records the outcome. Page lookups
 * rely on the current page lying between 0 and the list size minus one. None of them check the
 * upper bound, so get throws beyond it. clearStates drops the lists, and initializeMissionState
 * must run again before the object is filled anew.
 */
package com.daldarix.playerapp.tesseract;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.daldarix.playerapp.interfaces.MissionStateInterface;
import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.models.pojos.MissionInstructionEntity;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.components.BaseInteractiveComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.ResponseHolder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Per-mission state: page position, per-page question state, components and feedback lists. Pages
 * index questionStateObjects from 0. It is the MissionStateInterface that the parser and the
 * components work on.
 */
public class MissionState implements MissionStateInterface {
    private String missionId;
    private String microTaskId;
    /**
     * Wall-clock milliseconds from Calendar, taken each time initializeMissionState runs and set
     * to 0 by clearStates.
     */
    private long missionStartTime;
    /**
     * Public and set by callers. isLastQuestion compares against this count rather than the size
     * of questionStateObjects, so the two must be kept in step.
     */
    public int total_mission_pages;
    /**
     * Zero-based. Nothing in this class advances it; getNextPage only computes the following
     * index.
     */
    private int mission_current_page;
    private JsonObject jsonObjectMissionData;
    private ArrayList<QuestionStateObject> questionStateObjects;
    private ArrayList<BaseComponent> missionComponents;
    private ArrayList<String> missionComponentNames;
    /**
     * Neither initializeMissionState nor clearStates touches this list, so it stays null until
     * setMissionComponentIds is called.
     */
    private ArrayList<Integer> missionComponentIds;
    private ArrayList<FeedbackEntity> question_feedback_list;
    private ArrayList<FeedbackEntity> mission_feedback_list;
    private MissionInstructionEntity missionInstructionEntity;
    /**
     * False until a caller records a successful parse. Reinitialising resets it; clearStates
     * leaves it as it was.
     */
    private boolean successParse;
    /**
     * Index into missionComponents of the component that owns the page responses. It stays 0
     * unless set, and it must point at a BaseInteractiveComponent for getPageDataHolderForResponse
     * to work.
     */
    private int interactiveComponentPosition;

    public MissionState(String microTaskId) {
        initializeMissionState(microTaskId);
    }

    /**
     * Also reuses the object for another microtask: every list except the component ids is
     * replaced by an empty one and the page returns to 0. missionId, total_mission_pages and
     * interactiveComponentPosition keep their values.
     */
    public void initializeMissionState(String microTaskId) {
        this.microTaskId = microTaskId;
        this.mission_current_page = 0;
        this.jsonObjectMissionData = new JsonObject();
        this.missionInstructionEntity = null;
        this.questionStateObjects = new ArrayList<>();
        this.missionComponents = new ArrayList<>();
        this.missionComponentNames = new ArrayList<>();
        this.missionStartTime = Calendar.getInstance().getTimeInMillis();
        this.question_feedback_list = new ArrayList<>();
        this.mission_feedback_list = new ArrayList<>();
        this.successParse = false;
    }

    /**
     * Only nulls references and zeroes the start time; the page, page count, parse flag and
     * interactive position are left as they were. Afterwards addComponent and
     * addMissionComponentName throw on their null lists, and the feedback getters return null.
     */
    public void clearStates() {
        this.missionInstructionEntity = null;
        this.missionId = null;
        this.microTaskId = null;
        this.jsonObjectMissionData = null;
        this.questionStateObjects = null;
        this.missionComponents = null;
        this.missionComponentNames = null;
        this.missionStartTime = 0;
        this.question_feedback_list = null;
        this.mission_feedback_list = null;
    }

    public boolean isSuccessfullyParsed() {
        return successParse;
    }

    public void setSuccessParse(boolean successParse) {
        this.successParse = successParse;
    }

    public JsonObject getJsonObjectMissionData() {
        return jsonObjectMissionData;
    }

    public void setJsonObjectMissionData(JsonObject jsonObjectMissionData) {
        this.jsonObjectMissionData = jsonObjectMissionData;
    }

    public int getTotal_mission_pages() {
        return total_mission_pages;
    }

    public void setTotal_mission_pages(int total_mission_pages) {
        this.total_mission_pages = total_mission_pages;
    }

    public int getMission_current_page() {
        return mission_current_page;
    }

    public void setMission_current_page(int mission_current_page) {
        this.mission_current_page = mission_current_page;
    }

    public int getInteractiveComponentPosition() {
        return interactiveComponentPosition;
    }

    public void setInteractiveComponentPosition(int interactiveComponentPosition) {
        this.interactiveComponentPosition = interactiveComponentPosition;
    }

    public MissionInstructionEntity getMissionInstructionEntity() {
        return missionInstructionEntity;
    }

    public void setMissionInstructionEntity(MissionInstructionEntity missionInstructionEntity) {
        this.missionInstructionEntity = missionInstructionEntity;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getMicroTaskId() {
        return microTaskId;
    }

    public void setMicroTaskId(String microTaskId) {
        this.microTaskId = microTaskId;
    }

    public ArrayList<BaseComponent> getMissionComponents() {
        return missionComponents;
    }

    public void setMissionComponents(ArrayList<BaseComponent> missionComponents) {
        this.missionComponents = missionComponents;
    }

    public ArrayList<String> getMissionComponentNames() {
        return missionComponentNames;
    }

    public void setMissionComponentNames(ArrayList<String> missionComponentNames) {
        this.missionComponentNames = missionComponentNames;
    }

    public ArrayList<Integer> getMissionComponentIds() {
        return missionComponentIds;
    }

    public void setMissionComponentIds(ArrayList<Integer> missionComponentIds) {
        this.missionComponentIds = missionComponentIds;
    }

    public ArrayList<QuestionStateObject> getQuestionStateObjects() {
        // This getter never returns null. With the list cleared, it hands back a new empty list
        // that is not stored, so additions made through addQuestionStateObject are lost and any
        // get on it throws.
        if (questionStateObjects != null) {
            return questionStateObjects;
        } else {
            return new ArrayList<>();
        }
    }

    public void setQuestionStateObject(ArrayList<QuestionStateObject> questionStateObjects) {
        this.questionStateObjects = questionStateObjects;
    }

    public ArrayList<FeedbackEntity> getQuestion_feedback_list() {
        return question_feedback_list;
    }

    public void setQuestion_feedback_list(ArrayList<FeedbackEntity> question_feedback_list) {
        this.question_feedback_list = question_feedback_list;
    }

    public ArrayList<FeedbackEntity> getMission_feedback_list() {
        return mission_feedback_list;
    }

    public void setMission_feedback_list(ArrayList<FeedbackEntity> mission_feedback_list) {
        this.mission_feedback_list = mission_feedback_list;
    }

    public long getMissionStartTime() {
        return missionStartTime;
    }

    public void setMissionStartTime(long missionStartTime) {
        this.missionStartTime = missionStartTime;
    }

    public String getCurrentQuestionId() {
        // Returns "" only for a negative page; a page at or past the list size throws instead.
        if (getQuestionStateObjects() != null && getMission_current_page() >= 0) {
            return getQuestionStateObjects().get(getMission_current_page()).getQuestionId();
        }
        return "";
    }

    public boolean isCurrentPageFeedbackGiven() {
        // Reads the feedback flag of the current page's state object, and gives false for a
        // negative page.
        if (getMission_current_page() >= 0) {
            return getQuestionStateObjects().get(getMission_current_page()).isFeedbackIsGiven();
        } else {
            return false;
        }
    }

    public void setCurrentPageFeedbackGiven(boolean isGiven) {
        // A negative page makes this call do nothing.
        if (getMission_current_page() >= 0) {
            getQuestionStateObjects().get(getMission_current_page()).setFeedbackIsGiven(isGiven);
        }
    }

    @Nullable
    public QuestionStateObject getCurrentMissionStateObject() {
        // getQuestionStateObjects never yields null, so this returns the current page's object,
        // and a page outside the list throws instead of giving null.
        if (getQuestionStateObjects() != null) {
            return getQuestionStateObjects().get(getMission_current_page());
        } else {
            return null;
        }
    }

    public boolean isLastQuestion() {
        // For example, with total_mission_pages 4 this is true only on page 3; with a count of 0
        // it matches page -1.
        return getMission_current_page() == getTotal_mission_pages() - 1;
    }

    public DynamicViewDataHolder getPageDataHolder(int currentPage, BaseComponent baseComponent) {
        if (getQuestionStateObjects() != null) {
            return getQuestionStateObjects().get(currentPage).getDataHolder(baseComponent);
        }
        return null;
    }

    public int getNextPage() {
        // Does not move the mission; the caller must store the result with
        // setMission_current_page.
        return getMission_current_page() + 1;
    }

    public ResponseHolder getPageResponseHolder(int currentPage) {
        // No checks here: the page must index an existing state object.
        return (getQuestionStateObjects().get(currentPage)).getReponseHolder();
    }

    public String getQuestionIdForPage(int currentPage) {
        // Follows the same rule as getCurrentQuestionId for an explicit page: "" when negative, an
        // exception past the end.
        if (getQuestionStateObjects() != null && currentPage >= 0) {
            return getQuestionStateObjects().get(currentPage).getQuestionId();
        }
        return "";
    }

    @Nullable
    public ResponseHolder getCurrentPageResponseHolder() {
        if (getCurrentMissionStateObject() != null) {
            return getCurrentMissionStateObject().getReponseHolder();
        } else {
            return null;
        }
    }

    public void addQuestionStateObject(QuestionStateObject questionStateObject) {
        // Appends to the list, so state objects must be added in page order for page n to land at
        // index n.
        getQuestionStateObjects().add(questionStateObject);
    }

    public void addMissionComponentName(String missionComponentName) {
        getMissionComponentNames().add(missionComponentName);
    }

    public void addComponent(BaseComponent baseComponent) {
        // Order matters, because interactiveComponentPosition indexes this list.
        getMissionComponents().add(baseComponent);
    }


    public void setPageDataHolder(int currentPage, BaseComponent baseComponentKey, DynamicViewDataHolder dataHolderValue) {
        // Stores the holder on that page's state object, keyed by component. getDataHolder and
        // getPageDataHolder read it back with the same component.
        getQuestionStateObjects().get(currentPage).addDataHolder(baseComponentKey, dataHolderValue);
    }

    public void setPageResponseHolder(int currentPage, ResponseHolder responseHolder) {
        getQuestionStateObjects().get(currentPage).setReponseHolder(responseHolder);
    }

    public DynamicViewDataHolder getDataHolder(int currentPage, BaseComponent missionComponentKey) {
        return getQuestionStateObjects().get(currentPage).getDataHolder(missionComponentKey);
    }

    @Nullable
    public DynamicViewDataHolder getPageDataHolderForResponse(int currentPage) {
        if (getMissionComponents() != null) {
            // The cast throws if the component at interactiveComponentPosition is not interactive.
            // The component receives this object and reads its page state back through it.
            return ((BaseInteractiveComponent) getMissionComponents().get(getInteractiveComponentPosition())).getPageDataHolder(currentPage, this);
        } else {
            return null;
        }
    }

    // MissionStateInterface, under the names the parser and the components call

    @Override
    public QuestionStateObject getCurrentQuestionStateObject() {
        // Follows the same rule as getCurrentMissionStateObject and throws for a page outside the
        // list.
        return getCurrentMissionStateObject();
    }

    @Override
    public QuestionStateObject getQuestionStateObjectForPage(int page) {
        // Passes the page straight to the list, with no negative-page guard like the one in
        // getQuestionIDforPage.
        return getQuestionStateObjects().get(page);
    }

    @Override
    public int getCurrentPage() {
        return getMission_current_page();
    }

    @Override
    public String getMicrotaskID() {
        return getMicroTaskId();
    }

    @Override
    public int getTotalMissionPages() {
        return getTotal_mission_pages();
    }

    @Override
    public void setResponseHolder(int page, ResponseHolder responseHolder) {
        setPageResponseHolder(page, responseHolder);
    }

    @Override
    public boolean isSucessfullyParsed() {
        return isSuccessfullyParsed();
    }

    @Override
    public String getMissionID() {
        return getMissionId();
    }

    @Override
    public String getQuestionIDforPage(int page) {
        return getQuestionIdForPage(page);
    }

    @Override
    public ArrayList<FeedbackEntity> getMissionFeedbackList() {
        return getMission_feedback_list();
    }

    @Override
    public ArrayList<FeedbackEntity> getQuestionFeedbackList() {
        return getQuestion_feedback_list();
    }

    @Override
    public void setQuestionFeedbackList(ArrayList<FeedbackEntity> list) {
        setQuestion_feedback_list(list);
    }

    @Override
    public void setMissionFeedbackList(ArrayList<FeedbackEntity> list) {
        setMission_feedback_list(list);
    }
}
