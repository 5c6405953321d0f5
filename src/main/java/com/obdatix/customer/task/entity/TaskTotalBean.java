package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

/**
 * Header totals; the money amounts come as preformatted strings such as ￥234.98 and are shown
 * without parsing.
 */
@Keep
public class TaskTotalBean {

    /**
     * taskNumber : 1 文案
     * taskIng : ￥234.98 文案
     * ticketIng : ￥20.00 文案
     * duibaUrl : ？ 兑吧域名地址
     * duibaUrl2 : ? 券兑吧域名地址
     */

    public int taskNumber;
    public String taskIng;
    public String ticketIng;
    public String duibaUrl;
    public String duibaUrl2;
    /**
     * long so that large goods ids fit.
     */
    public long goodsId;
}
