/*
 * Read-only holder for an application result: two long ids, two int codes, and contact, link and
 * icon strings. With no setters or constructor, the fields are filled only by reflective
 * deserialization; unset ones stay 0 or null.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ApplySuccessEntity implements Serializable {
    private long partJobId;
    private long partJobApplyId;
    private int needPicture;
    private int contactWay;
    private String contactNo;
    private String wechatLink;
    private String jobWeChatIcon;

    public long getPartJobId() {
        return partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public int getNeedPicture() {
        return needPicture;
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

    public String getJobWeChatIcon() {
        return jobWeChatIcon;
    }
}
