package com.obdatix.customer.message.entity;

import java.io.Serializable;

/**
 * The contact messages of a chat (custom types 103/104 a request for the student's contact, 117 the
 * choice to exchange or look up, 119 the employer's exchange request, 120 an exchanged contact).
 * contactWay: 1 or 5 phone, 2 WeChat, 3 QQ, 4 other. contactNo is the number the card shows (the
 * student's own in 103, the employer's in 120); showConfirmed 1 asks the student to type it first;
 * qq is the employer's QQ to chat with.
 */
public class ContactExchangeMessage implements Serializable {
    public int contactWay;
    public String title;
    public String contactNo;
    /**
     * An int flag; any value other than 1 skips the confirmation.
     */
    public int showConfirmed;
    public String qq;
    public String partJobApplyId;
    /**
     * Reads as 0 when the message carries no job.
     */
    public long partJobId;
    public String jobName;

    /** The name of a contact way as the chat words it. */
    public static String contactLabel(int contactWay) {
        // Way 5 shares the phone label with 1; any unknown way falls back to the generic word.
        switch (contactWay) {
            case 1:
            case 5:
                return "电话";
            case 2:
                return "微信";
            case 3:
                return "QQ";
            default:
                return "联系方式";
        }
    }
}
