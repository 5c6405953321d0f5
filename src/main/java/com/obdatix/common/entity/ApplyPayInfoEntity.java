/*
 * A field-per-accessor holder with no logic; the fields differ only in their types.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * What the pay page of an urgent job gets (as JSON): the application, the page style and what the
 * user still has to do after paying.
 */
public class ApplyPayInfoEntity implements Serializable {

    private long applyId;
    private int pageType;
    private boolean needCompleteInfo;
    /**
     * Boxed, unlike needCompleteInfo, so a missing value stays null rather than false; unboxing a
     * null result throws NullPointerException.
     */
    private Boolean needCompleteHelper;
    private String wechatLink;
    private String wechatQrCode;
    /**
     * Boxed too, so callers must handle null before using it as a plain boolean.
     */
    private Boolean needComputer;

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Named with get rather than is; a missing value reads as false.
     */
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

    public Boolean getNeedComputer() {
        return needComputer;
    }

    public void setNeedComputer(Boolean needComputer) {
        this.needComputer = needComputer;
    }
}
