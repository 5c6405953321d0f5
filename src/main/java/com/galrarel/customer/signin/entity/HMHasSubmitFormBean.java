package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The form a "help me" task was submitted with (HMTaskDetailBean.submitValue, JSON
 * {"list":[{id,type,label,value}]}), with the review state copied from the task.
 */
public class HMHasSubmitFormBean implements Serializable {

    /**
     * Items as submitted, each carrying its own value.
     */
    private List<HMSubmitItemBean> list;
    /**
     * Filled by the setters from HMTaskDetailBean, since the submitted JSON carries only list.
     */
    private String applyStatus;
    private String approveTime;

    public List<HMSubmitItemBean> getList() {
        return list;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }
}
