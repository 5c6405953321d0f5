/*
 * Gathers the fields of one coupon record: ids, owner, amount, channel, status, validity and use
 * times, limit, and the task it belongs to.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * <p>
 * desc:一张优惠券的所有数据都在这个bean里面，字段非常多，需要区分业务对应的字段
 */
@Keep
public class TicketDetailBean implements Serializable {
    public int id;
    public String createTime;
    public String updateTime;
    public int accountId;
    public int userId;
    public String mobile;
    /**
     * Binary doubles, so these amounts are approximate.
     */
    public double money;
    public int channel;
    /**
     * 使用状态
     */
    public int status;
    /**
     * 业务ID
     */
    public int channelId;
    /**
     * 提现信息
     */
    public String providePlanName;
    public int increase;
    public int checkStatus;
    /**
     * 发放给用户时有效期,未使用已使用
     */
    public String ticketStartTime;
    public String ticketEndTime;
    /**
     * 使用时间
     */
    public String useTime;
    public String payTime;
    public int expired;//是否过期

    public int ticketId;//优惠券ID
    public double moneyLimit;
    /**
     * An int here, whereas TicketBean holds hasLimit as a boolean.
     */
    public int hasLimit; //是否有门槛
    public String taskName;
    public String taskDetail;
    public int taskScope;//任务位置
    /**
     * An int here, whereas TicketBean holds taskId as a long.
     */
    public int taskId;

    public String ticketName;
    public String name;


}
