/*
 * Carries guide info for a user: whether they are new, a count, next-day receive detail and a list
 * of ticket details.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class OrienteerInfoVO implements Serializable {

    /**
     * newUser : true
     * count : 1
     */
    public boolean newUser;
    public int count;
    public TicketMorrowReceiveDetail ticketMorrowReceiveDetail;
    public List<TicketDetailBean> ticketDetails;

}
