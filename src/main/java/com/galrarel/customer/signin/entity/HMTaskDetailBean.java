package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A newcomer "help me" task and the user's application for it: the steps (JSON in {@link #step},
 * split into {@link #stepItemList} and the steps with a form, {@link #submitItemList}), the
 * application state and what was submitted.
 */
public class HMTaskDetailBean implements Serializable {

    private long taskId;
    private String title;
    /**
     * Reward as text, not a number; parse it before any arithmetic.
     */
    private String money;
    /** null = not applied, "0" = applied and still to submit, other values = submitted/reviewed. */
    private String applyStatus;
    /** Seconds left to submit. */
    private long remainSubmitTime;
    /** JSON of the submitted form. */
    private String submitValue;
    /**
     * Copied with applyStatus into HMHasSubmitFormBean, which the submitted JSON lacks.
     */
    private String approveTime;
    /** JSON array of the steps. */
    private String step;
    /**
     * Parsed from step and stored with the setter; stays null until then.
     */
    private List<HMStepItemBean> stepItemList;
    /**
     * Only the steps whose form is set, taken from the same parsed array.
     */
    private List<HMStepItemBean> submitItemList;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /**
     * Null and "0" are different states, so test for null before comparing with "0".
     */
    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public long getRemainSubmitTime() {
        return remainSubmitTime;
    }

    public void setRemainSubmitTime(long remainSubmitTime) {
        this.remainSubmitTime = remainSubmitTime;
    }

    public String getSubmitValue() {
        return submitValue;
    }

    public void setSubmitValue(String submitValue) {
        this.submitValue = submitValue;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public List<HMStepItemBean> getStepItemList() {
        return stepItemList;
    }

    public void setStepItemList(List<HMStepItemBean> stepItemList) {
        this.stepItemList = stepItemList;
    }

    public List<HMStepItemBean> getSubmitItemList() {
        return submitItemList;
    }

    public void setSubmitItemList(List<HMStepItemBean> submitItemList) {
        this.submitItemList = submitItemList;
    }
}
