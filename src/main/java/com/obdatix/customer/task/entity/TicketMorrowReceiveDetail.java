/*
 * Holds a next-day coupon's detail, its receive status, a fail message, an increase value, an id
 * and a time limit.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * @ function 明日天降券领取
 */
public class TicketMorrowReceiveDetail implements Serializable {


    public static final int STATUS_NOT_AVAILABLE = 0;//不可领取
    public static final int STATUS_AVAILABLE = 1;//可领取
    public static final int STATUS_RECEIVED = 2;//已领取
    public static final int STATUS_EXPIRED = 3;//已过期

    public TicketDetailBean ticketDetail;

    /**
     * Defaults to 0, which reads as STATUS_NOT_AVAILABLE when unset.
     */
    public int status;

    public String failMsg;

    public int increase;

    public long morrowId;

    public int timeLimit;

}
