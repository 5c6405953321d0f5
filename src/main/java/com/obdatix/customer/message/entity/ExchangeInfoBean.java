package com.obdatix.customer.message.entity;

import java.io.Serializable;

/**
 * One contact exchange the chat is working on: the contact type (5 phone, 2 WeChat), the message
 * (or, in the exchange flow, the employer account) it belongs to, whether the student's number is
 * to be swapped at once, whether it started from the top bar, and the job.
 */
public class ExchangeInfoBean implements Serializable {
    public int type;
    /**
     * Holds either a message id or an employer account, so callers must know which flow they are
     * in.
     */
    public String messageId;
    public boolean isSwapped;
    public boolean isTop;
    public long partJobId;
}
