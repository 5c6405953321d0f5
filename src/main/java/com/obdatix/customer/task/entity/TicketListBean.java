/*
 * Holds one page of TicketBean results with page number, page size and total count.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TicketListBean {
    public int pageNum;
    public int pageSize;
    public int totalCount;

    public List<TicketBean> results;
}
