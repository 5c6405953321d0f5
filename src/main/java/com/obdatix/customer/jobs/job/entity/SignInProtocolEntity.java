/*
 * Holds a sign-in protocol: an id, a result code, whether agreement is needed, the protocol link,
 * a title and a remark. Only result is writable.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class SignInProtocolEntity implements Serializable {
    private String id;
    /**
     * A boxed Integer initialised to 0, so it starts non-null, though setResult can later store
     * null.
     */
    private Integer result = 0;
    private boolean needAgreeProtocol;
    private String protocolLink;
    private String title;
    private String remark;

    public String getId() {
        return id;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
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
