package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class SignInProtocolEntity implements Serializable {
    private String id;
    private int result;
    private boolean needAgreeProtocol;
    private String protocolLink;
    private String title;
    private String remark;

    public String getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isNeedAgreeProtocol() {
        return needAgreeProtocol;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }
}
