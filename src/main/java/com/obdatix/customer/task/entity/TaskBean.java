/*
 * Models one row of a task list: ids, display text and logos, price and score as text, countdowns,
 * status codes, jump settings, ticket and appeal state, and a nested Classify. Apart from
 * toString, it has only public fields. Values are kept as set, with no checks linking status,
 * applyStatus and appealStatus.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 任务列表bean
 */
@Keep
public class TaskBean implements Serializable {

    public String appId;
    public String miniProgramId;
    public int payType;
    public String logoUrl;
    public String name;
    /**
     * price and score are text, so any arithmetic needs parsing first.
     */
    public String price;
    public int quantity;
    public long taskBaseId;
    public int position;
    public long taskApplyId;
    public String taskName;
    //审核时间
    public long auditCountdown;
    //提交时间
    public long submitCountdown;
    //列表的状态
    public int status;
    public String score;
    public int applyCnt;
    public long accountId;

//    1 = > 广点通
//  2 = > 转圈圈
//  3 = > 每日一读
//  4 = > qts任务, B类任务
//  5 = > qts任务,C类任务
//  5 = > 每日早报
    public int category;

    public long remainSubmitTime;//立即提交
    public long remindTime;

    public Classify classify;
    //0=> 去报名
// 1=> 去认领
    public int applyStatus;

    //现在支持报名的任务
    public String logo;
    public String guide;

    public String description;

    public int jumpType;//状态 0默认，1原生，2H5

    public String jumpUrl;

    public int duration;
    public String miniAppId;
    // 抽中任务id
    public int id;
    //再看一次，可以涨势多少
    public MorrowTicketVO morrowTicket;
    //预约 可获得额外向导涨势 不需要预约的车票
    public double ticketMoney;
    public int ticketModel;//0为默认，1为不提醒，2为非预约车票，3为预约车票
    public boolean ticketWarn;
    public long ticketNumber;
    public int appealStatus;
    public long appealCountdown;//申诉的倒计时

    public boolean finish;//是否做过

    public String salaryDesc;//薪资描述

    public int remain;
// 最高增势
    public String ticketMaxMsg;

    /**
     * Prints only twelve identity, count and timing fields; ticket, jump, appeal and classify data
     * are left out.
     */
    @Override
    public String toString() {
        return "TaskBean{" +
                "applyCnt=" + applyCnt +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", quantity=" + quantity +
                ", taskBaseId=" + taskBaseId +
                ", position=" + position +
                ", taskApplyId=" + taskApplyId +
                ", taskName='" + taskName + '\'' +
                ", auditCountdown=" + auditCountdown +
                ", submitCountdown=" + submitCountdown +
                ", status=" + status +
                '}';
    }

    /**
     * A task's classification by id, name and logo; classify stays null unless set.
     */
    public static class Classify implements Serializable {
        public int taskClassifyId;
        public String name;
        public String logo;

    }





}
