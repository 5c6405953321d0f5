/*
 * Holds the full detail of one application. This covers the job as a WorkBean, its company, ids,
 * contact way and number, winner and answer flags, the user's remark, apply records, an
 * evaluation, status fields, complaint data and a completion time. Three fields are public and
 * read directly; the rest go through getters.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.WorkDetailEntity;
import java.io.Serializable;
import java.util.List;

public class SignDetailBean implements Serializable {
    public boolean autoAdmit;
    public boolean isOnlineJob;
    public UserApplyOrderV0 userApplyOrderVO;
    private WorkBean partJob;
    private WorkDetailEntity.Company company;
    private long partJobApplyId;
    private long partJobId;
    /**
     * The contact way is an int code, while the contact number beside it is a string.
     */
    private int partJobContactWay;
    private String partJobContactNo;
    private boolean showWinner;
    private boolean fillAnswer;
    private String userRemark;
    private List<WApplyRecordBean> applyRecords;
    private PartJobEvaluationBasic partJobEvaluation;
    /**
     * status and secondStatus are two int levels read separately; complaintStatus is independent
     * of both.
     */
    private int status;
    private int secondStatus;
    private String statusExplain;
    private int sort;
    /**
     * complaintId is a long that reads 0 when no value was set.
     */
    private long complaintId;
    private int complaintStatus;
    private String completeTime;

    public WorkBean getPartJob() {
        return partJob;
    }

    public WorkDetailEntity.Company getCompany() {
        return company;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public int getPartJobContactWay() {
        return partJobContactWay;
    }

    public String getPartJobContactNo() {
        return partJobContactNo;
    }

    public boolean isShowWinner() {
        return showWinner;
    }

    public boolean isFillAnswer() {
        return fillAnswer;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public List<WApplyRecordBean> getApplyRecords() {
        return applyRecords;
    }

    public PartJobEvaluationBasic getPartJobEvaluation() {
        return partJobEvaluation;
    }

    public int getStatus() {
        return status;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public String getStatusExplain() {
        return statusExplain;
    }

    public int getSort() {
        return sort;
    }

    public long getComplaintId() {
        return complaintId;
    }

    public int getComplaintStatus() {
        return complaintStatus;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    /**
     * The only setter in this class, letting completeTime be replaced after the object is built.
     */
    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }
}
