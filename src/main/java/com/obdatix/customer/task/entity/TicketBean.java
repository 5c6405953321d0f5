/*
 * Describes one coupon as shown in a list: names, amounts and times as strings, availability and
 * use flags, a fail reason and a ticketType.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TicketBean implements Serializable {
    public static final int TICKET_TYPE_NORMAL = 1;//普通券
    public static final int TICKET_TYPE_NEW_COMER = 2;//新人券
    public static final int TICKET_TYPE_EXCLUSIVE = 3;//商家专享券
    public static final int TICKET_TYPE_TOMORROW = 4;//明日领取的天降券
    /**
     * Starts at -1 rather than the int default of 0 when no value is assigned.
     */
    public int ticketDetailId = -1;//跟TicketDetail公用实体
    public String ticketTag;
    public long taskId;//跟TicketDetail公用实体
    public String ticketName;
    /**
     * Kept as text, so no arithmetic is done on it here.
     */
    public String money;
    public String startTime;
    public String endTime;
    public String scope;
    public boolean available;//是否可用
    public boolean useStatus;//使用状态
    public String failReason;//不可用原因
    public int ticketType;
    public String maxMoney;//满足可使用的金额
    public String useTime;//预计使用时间
    public String multiple;//翻倍率
    public boolean hasLimit;

}
