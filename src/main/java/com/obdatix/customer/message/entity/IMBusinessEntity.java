package com.obdatix.customer.message.entity;

import java.io.Serializable;

/**
 * The business behind a chat with an employer (accountCenter/user/im/chat/way): the student's latest
 * application to that employer and its job; 0 when there is none.
 */
public class IMBusinessEntity implements Serializable {
    /**
     * Ids are longs, so a missing id reads as 0, the same as no application.
     */
    public long partJobApplyId;
    public long partJobId;
}
