package com.daldarix.playerapp.interfaces;

import com.daldarix.playerapp.models.QuestionStateObject;
import com.daldarix.playerapp.models.pojos.FeedbackEntity;
import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.ResponseHolder;

import java.util.ArrayList;

/**
 * State of one mission as it is paged through: per-page question states, data holders, response
 * holders and feedback.
 */
public interface MissionStateInterface {

    /*
    * These methods need to be implemented in classes implementing the MissionState
    * */

    // Returns the instance of the current question state object i.e. the question page you are currently on
    QuestionStateObject getCurrentQuestionStateObject();
    // Returns the question state object at the asked for page number
    QuestionStateObject getQuestionStateObjectForPage(int page_num);
    //returns the current page number
    int getCurrentPage();
    /**
     * Id of the microtask this mission state belongs to.
     */
    String getMicrotaskID();
    //returns the instance of the data holder for the page asked for
    DynamicViewDataHolder getPageDataHolderForResponse(int page);
    //returns total mission pages
    int getTotalMissionPages();
    //adds a component name to the list of mission components
    void addMissionComponentName(String component_name);
    //adds a component
    void addComponent(BaseComponent component);
    //adds the question state object to the list
    void addQuestionStateObject(QuestionStateObject questionStateObject);
    //adds the response holder at the index passed
    void setResponseHolder(int page, ResponseHolder responseHolder);
    //returns the response holder at index asked for
    ResponseHolder getPageResponseHolder(int page);
    //returns the response holder of the current page
    ResponseHolder getCurrentPageResponseHolder();
    //returns true on the last page
    boolean isLastQuestion();
    //returns data holder for the micro task asked
    DynamicViewDataHolder getDataHolder(int task_number, BaseComponent componentBeingInteractedWith);
    //returns true if mission was successfully parsed, false otherwise
    boolean isSucessfullyParsed();
    //adds the data holder for the component
    void setPageDataHolder(int task_number, BaseComponent componentBeingInteracted, DynamicViewDataHolder data_holder);
    //sets the question state object array
    void setQuestionStateObject(ArrayList<QuestionStateObject> questionStateObjs);
    //returns al the question state objects in an array list
    ArrayList<QuestionStateObject> getQuestionStateObjects();
    //return mission ID
    String getMissionID();
    /**
     * Question id for the given page, used together with getMissionID.
     */
    String getQuestionIDforPage(int page);
    //return the starting time of mission
    long getMissionStartTime();
    //setting mission id
    void setMissionId(String id);
    /**
     * Feedback entries given for the mission as a whole.
     */
    ArrayList<FeedbackEntity> getMissionFeedbackList();
    /**
     * Feedback entries given for the current question.
     */
    ArrayList<FeedbackEntity> getQuestionFeedbackList();
    void setQuestionFeedbackList(ArrayList<FeedbackEntity> list);
    void setMissionFeedbackList(ArrayList<FeedbackEntity> list);
    /**
     * The components list and the component names list are set separately and should describe the
     * same components.
     */
    void setMissionComponents(ArrayList<BaseComponent> missionComponents);
    void setMissionComponentNames(ArrayList<String> list);
    ArrayList<BaseComponent> getMissionComponents();
    /**
     * Position of the component the user is interacting with.
     */
    void setInteractiveComponentPosition(int pos);
    int getInteractiveComponentPosition();
    /**
     * Marks whether feedback has been given for the current page.
     */
    void setCurrentPageFeedbackGiven(boolean status);
    /**
     * Total page count, also returned by getTotalMissionPages.
     */
    void setTotal_mission_pages(int total_mission_pages);
}
