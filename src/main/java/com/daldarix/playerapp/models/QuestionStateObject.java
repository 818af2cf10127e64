/*
 * Holds the state of one question: its id, a data holder per component keyed by that component, a
 * response holder and a flag recording whether feedback was given. The map is created in the
 * constructor and filled through addDataHolder; getDataHolder returns null for a component never
 * added. Lookups depend on how BaseComponent defines equals and hashCode.
 */
package com.daldarix.playerapp.models;

import com.daldarix.playerapp.tesseract.components.BaseComponent;
import com.daldarix.playerapp.tesseract.data_holders.DynamicViewDataHolder;
import com.daldarix.playerapp.tesseract.response_holders.ResponseHolder;

import java.util.HashMap;

public class QuestionStateObject {

    private String questionId;

    private HashMap<BaseComponent, DynamicViewDataHolder> dataHolders;

    private ResponseHolder reponseHolder;
    private boolean feedbackIsGiven;

    public QuestionStateObject(String questionId) {

        dataHolders = new HashMap<>();

        setQuestionId(questionId);

    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public HashMap<BaseComponent, DynamicViewDataHolder> getDataHolders() {
        // The live map is returned, so changes made by a caller show up in this object.
        return dataHolders;
    }

    public void setDataHolders(HashMap<BaseComponent, DynamicViewDataHolder> dataHolders) {
        // Replaces the whole map; passing null makes later addDataHolder and getDataHolder calls
        // throw NullPointerException.
        this.dataHolders = dataHolders;
    }

    public void addDataHolder(BaseComponent component, DynamicViewDataHolder dataHolder) {

        // Adding a component that is already present replaces its previous holder.
        dataHolders.put(component, dataHolder);
    }

    public ResponseHolder getReponseHolder() {
        return reponseHolder;
    }

    public void setReponseHolder(ResponseHolder reponseHolder) {
        this.reponseHolder = reponseHolder;
    }

    public DynamicViewDataHolder getDataHolder(BaseComponent baseComponent) {

        return dataHolders.get(baseComponent);
    }

    public boolean isFeedbackIsGiven() {
        return feedbackIsGiven;
    }

    public void setFeedbackIsGiven(boolean feedbackIsGiven) {
        this.feedbackIsGiven = feedbackIsGiven;
    }
}
