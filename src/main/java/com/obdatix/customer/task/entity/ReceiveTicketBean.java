/*
 * Names a received ticket by its detail id, ticket name and increase count.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class ReceiveTicketBean implements Serializable {
    public long detailId;//详情
    public String ticketName;//名称
    public int increase;//增加车票
}
