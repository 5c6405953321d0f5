/*
 * Tells whether the next-day ticket can be claimed and gives its increase, which here is text
 * rather than the int used in ReceiveTicketBean.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class MorrowTicketVO implements Serializable {
    /**
     * canReceive : true
     * increase : 18
     */

    /**
     * 是否可以领取
     */
    public boolean canReceive;
    /**
     * 涨势
     */
    public String increase;

}
