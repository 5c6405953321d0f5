/*
 * Result of an apply request: one PartJobList entry per job with its contact details, plus the
 * shared icon, prompt, tips, and queue and success counts.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class ApplyResponseEntity implements Serializable {
    /**
     * Public and read directly, unlike the private fields below.
     */
    public boolean feeApply;
    private List<PartJobList> partJobList;
    private String jobWeChatIcon;
    private String prompt;
    private String tips;
    private int queueCount;
    private int successCount;

    /**
     * Per-job contact data with getters only, except the public isClick flag, which callers can
     * set.
     */
    public static class PartJobList implements Serializable {
        public boolean isClick;
        private long partJobId;
        private long partJobApplyId;
        private int contactWay;
        private String contactNo;
        private String wechatLink;
        private boolean whiteCompany;

        public long getPartJobId() {
            return partJobId;
        }

        public long getPartJobApplyId() {
            return partJobApplyId;
        }

        public int getContactWay() {
            return contactWay;
        }

        public String getContactNo() {
            return contactNo;
        }

        public String getWechatLink() {
            return wechatLink;
        }

        public boolean isWhiteCompany() {
            return whiteCompany;
        }
    }

    /**
     * Null when the list was never filled; the primitive counts below default to 0.
     */
    public List<PartJobList> getPartJobList() {
        return partJobList;
    }

    public String getJobWeChatIcon() {
        return jobWeChatIcon;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTips() {
        return tips;
    }

    /**
     * The only setter in this class, so callers can replace the tips text after parsing.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getSuccessCount() {
        return successCount;
    }
}
