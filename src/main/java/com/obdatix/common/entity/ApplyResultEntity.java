/*
 * Outcome of an application: the follow-up page type, what the user still has to complete and how
 * to reach the contact. Every field has a getter and setter, and the class holds no logic.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ApplyResultEntity implements Serializable {
    private int pageType;
    private boolean applyResult;
    private boolean needCompleteInfo;
    /**
     * This Boolean and needComputer are boxed and stay null when unset, unlike the primitive flags
     * above; unboxing null throws NullPointerException.
     */
    private Boolean needCompleteHelper;
    private Boolean needComputer;
    private int contactWay;
    private String contactNo;
    private String wechatLink;
    private String wechatQrCode;
    /**
     * The main job id and its application id are Strings here, while
     * ApplyResponseEntity.PartJobList keeps its ids as long.
     */
    private String mainPartJobId;
    private String mainPartJobApplyId;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Every flag getter in this class uses the get prefix, not is.
     */
    public boolean getApplyResult() {
        return applyResult;
    }

    public void setApplyResult(boolean applyResult) {
        this.applyResult = applyResult;
    }

    public boolean getNeedCompleteInfo() {
        return needCompleteInfo;
    }

    public void setNeedCompleteInfo(boolean needCompleteInfo) {
        this.needCompleteInfo = needCompleteInfo;
    }

    public Boolean getNeedCompleteHelper() {
        return needCompleteHelper;
    }

    public void setNeedCompleteHelper(Boolean needCompleteHelper) {
        this.needCompleteHelper = needCompleteHelper;
    }

    public Boolean getNeedComputer() {
        return needComputer;
    }

    public void setNeedComputer(Boolean needComputer) {
        this.needComputer = needComputer;
    }

    public int getContactWay() {
        return contactWay;
    }

    public void setContactWay(int contactWay) {
        this.contactWay = contactWay;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getWechatLink() {
        return wechatLink;
    }

    public void setWechatLink(String wechatLink) {
        this.wechatLink = wechatLink;
    }

    public String getWechatQrCode() {
        return wechatQrCode;
    }

    public void setWechatQrCode(String wechatQrCode) {
        this.wechatQrCode = wechatQrCode;
    }

    public String getMainPartJobId() {
        return mainPartJobId;
    }

    public void setMainPartJobId(String mainPartJobId) {
        this.mainPartJobId = mainPartJobId;
    }

    public String getMainPartJobApplyId() {
        return mainPartJobApplyId;
    }

    public void setMainPartJobApplyId(String mainPartJobApplyId) {
        this.mainPartJobApplyId = mainPartJobApplyId;
    }
}
