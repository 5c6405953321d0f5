package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The share texts per target: the chat card title, the page title, and the texts for QQ, QQ chat,
 * WeChat Moments ("friend" circle), WeChat chat and Weibo.
 */
public class ShareContentClassifys implements Serializable {

    /**
     * This class has setters only. No getter reads these fields.
     */
    private String chatTitle;
    private String title;
    /**
     * The field keeps its lower-case "q" then "Q" casing, and its setters keep the same casing.
     */
    private String qQShare;
    private String qQTalk;
    private String weixinFriend;
    private String weixinTalk;
    private String sinaWb;

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The setter names follow the field's "qQ" casing as it stands.
     */
    public void setqQShare(String qQShare) {
        this.qQShare = qQShare;
    }

    public void setqQTalk(String qQTalk) {
        this.qQTalk = qQTalk;
    }

    public void setWeixinFriend(String weixinFriend) {
        this.weixinFriend = weixinFriend;
    }

    public void setWeixinTalk(String weixinTalk) {
        this.weixinTalk = weixinTalk;
    }

    public void setSinaWb(String sinaWb) {
        this.sinaWb = sinaWb;
    }
}
