package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** The state of one exchange message in a chat: contactStatus 2 agreed, 3 refused (others still open). */
public class SessionMessageInfoBean implements Serializable {
    /**
     * Identifies the chat message this state belongs to.
     */
    private String messageId;
    /**
     * Reads as 0 when absent, which counts as still open.
     */
    private int contactStatus;

    public String getMessageId() {
        return messageId;
    }

    public int getContactStatus() {
        return contactStatus;
    }
}
