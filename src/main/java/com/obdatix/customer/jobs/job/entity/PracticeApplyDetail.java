/*
 * Holds an internship application's state: status explanation and description texts, the status as
 * a KVBean, the PracticeEntity applied to, and the interview time, address, contact person and
 * mobile as strings. It has only getters.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.KVBean;
import java.io.Serializable;

public class PracticeApplyDetail implements Serializable {
    private String statusExplain;
    private String statusDesc;
    private PracticeEntity practice;
    /**
     * status is a key-value bean, kept apart from the explain and desc texts, which are plain
     * strings.
     */
    private KVBean status;
    private String interviewTime;
    private String interviewAddress;
    private String contacter;
    private String contactMobile;

    public String getStatusExplain() {
        return statusExplain;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public PracticeEntity getPractice() {
        return practice;
    }

    public KVBean getStatus() {
        return status;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getInterviewAddress() {
        return interviewAddress;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContactMobile() {
        return contactMobile;
    }
}
