package com.obdatix.customer.message.entity;

import java.io.Serializable;

/**
 * A system or job push message (pushCenter/push/userApp/...): its time, text, and for msgType 2 a
 * logo and title; openType 1 and 2 open something when tapped.
 */
public class MessageBean implements Serializable {
    /**
     * Time kept as text and shown as received; it is not parsed here.
     */
    private String finishTime;
    private String content;
    private int msgType;
    private String logo;
    private String title;
    /**
     * Reads as 0 when absent, so such a message opens nothing when tapped.
     */
    private int openType;

    public String getFinishTime() {
        return finishTime;
    }

    public String getContent() {
        return content;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public int getOpenType() {
        return openType;
    }
}
