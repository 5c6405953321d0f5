/*
 * Holds the server reply to a task submit: a message, a share switch and share texts, a mini-app
 * share string, a QR code, an audit time in seconds and a flow upper limit. Fields are public and
 * also wrapped by plain getters and setters with no checks, so direct writes and setter calls
 * behave the same. SubmitZipResp pairs this reply with a task list.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class SubmitResultResp implements Serializable {

    /**
     * content : 任务提交成功
     * canShare : true
     * shareUrl :
     * shareTitle :
     * shareContent :
     */

    public String content;
    /**
     * The share fields are independent; nothing here blanks shareUrl, shareTitle or shareContent
     * when canShare is false.
     */
    public boolean canShare;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String miniAppShare;
    //审核时间
    public int auditSecond;
    public String qrCode;
    //任务流水上限
    public int upperLimit;

    /**
     * auditSecond and upperLimit stay 0 when never set.
     */
    public int getAuditSecond() {
        return auditSecond;
    }

    public void setAuditSecond(int auditSecond) {
        this.auditSecond = auditSecond;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getMiniAppShare() {
        return miniAppShare;
    }

    public void setMiniAppShare(String miniAppShare) {
        this.miniAppShare = miniAppShare;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
