/*
 * Models the task detail for the second detail screen: apply, appeal and task status codes, pay
 * type and status constants, tips, conditions, questions, task steps, countdowns, share and audit
 * settings, ticket fields, mini-app launch data and play time. Status fields are plain ints. The
 * class never reads its own constants, so any comparison with them happens in callers. toString is
 * there for logging.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情Bean
 */
@Keep
public class TaskDetailSecBean implements Serializable  {

    /**
     * A long, unlike the int auditCountdown and submitCountdown below.
     */
    public long remainSubmitTime;//剩余提交秒数

    //    报名中0（可点击按钮，提交参数去掉截图，后端判断，添加的自定义报名参数）、
// 1提交审核中1 、3申诉审核中、审核失败2请重新提交审核 、
// 4 任务已领完
// 5领取超限
    public int applyStatus;
    ///status：0-无申诉
    //    1-审核通过
    //    2-审核不通过可再次申诉，申诉结果返回时审核未通过
    //     3-审核中 4-任务失败，不允许再申诉
    public int appealStatus;
    /**
     * Text, so it must be parsed before use.
     */
    public String submitTypeSecond;//提交时间(分)


    /**
     * Compared with payType; any other value matches neither constant.
     */
    public static final int TYPE_PAY_MONEY = 0;  //1、按钱给2、按量给
    public static final int TYPE_PAY_BEANS = 1;

    /**
     * Spaced 0, 10, 20, 30, 50, 100, so they sort in that order; no code here compares them.
     */
    public static final int STATUS_UNAPPLY = 0;// 未申请
    public static final int STATUS_CANCELED = 10;
    public static final int STATUS_UNPASS = 20;//已申请
    public static final int STATUS_UNSUBMIT = 30;//未提交 0 cancel 10 unpass 20 submit 50
    public static final int STATUS_SUBMITED = 50;//审核中
    public static final int STATUS_FINISHED = 100;

    // 审核不通过时的申诉状态
    public static final int TASK_STATUS_NOT_PASS_APPEAL_FIRST = 0;
    /**
     * Appeal sub-states run 0 to 2; they are constants only, and no field here holds them.
     */
    public static final int TASK_STATUS_NOT_PASS_APPEALING = 1;
    public static final int TASK_STATUS_NOT_PASS_APPEAL_EXPIRED = 2;
    //    {type 10 taskDesc 11 answer ,12 theme ,13 keyService 14 keyDrawbackTips} 任务标签类型
    public List<TagBean> tips;
    /**
     * condition, questions, taskStep and steps are separate lists, and each may be null or empty
     * on its own.
     */
    public List<TaskStepBean> condition;

    public List<QuestionBean> questions;

    public List<TaskStepEntity> taskStep;

    public int auditCountdown;//审核时间
    public int submitCountdown;//提交时间
    public long appealCountdown;//申诉的倒计时
    public List<TaskStepBean> steps;
    public String taskDesc;

    public String remark;


    public int applyCnt;
    public boolean shareSwitch;
    public String shareUrl;
    public String miniAppShare;
    public int auditType;//1、即时审核  2、自动审核 3、人工审核
    public String auditTypeChar;
    public String background;

    /**
     * Text, not a boolean, so it must be parsed before testing.
     */
    public String canReceiveTickets;

    public int status;// 0未做 ，10未申诉 ，20已申诉
    public String name;
    public String price;

    public int payType;//0-兑现金、1-兑豆子

    public long ticketNumber;
    public String ticketMaxMsg;
    public String ticketMoney;
    public String statusName;
    public String logoUrl;
    public String externalUrl;
    //任务名称+任务内容
    public String taskName;
    //任务申请后title
    public String taskApplyTitle;
    public String taskApplyDescNew;//任务申请后描述
    public long taskBaseId;//任务id
    public long taskApplyId;//申请id
    public String score;
    //任务总量
    public int quantity;
    /**
     * midAppId is a plain id string and midApplet a JumpEntity; nothing here keeps them
     * consistent.
     */
    public String midAppId;//小程序appid
    public String onlineStart;//	开始投放时间
    public String onlineEnd;//结束投放时间
    public JumpEntity midApplet;

    public int category;
    /**
     * 任务耗时  分钟
     */
    public int playTime;

    /**
     * 小程序名字
     */
    public String appletName;
    /**
     * 小程序描述
     */
    public String appletDesc;
    /**
     * 小程序左下角提示语
     */
    public String appletTips;

    /**
     * Output starts with TaskDetailBean and uses the same keys as that class's toString, so log
     * lines from both look alike; the tips list is wrapped in quotes.
     */
    @Override
    public String toString() {
        return "TaskDetailBean{" +
                "applyCnt=" + applyCnt +
                ", auditType=" + auditType +
                ", auditTypeChar='" + auditTypeChar + '\'' +
                ", externalUrl='" + externalUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", taskBaseId=" + taskBaseId +
                ", taskApplyId=" + taskApplyId +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", quantity=" + quantity +
                ", shareSwitch=" + shareSwitch +
                ", shareUrl='" + shareUrl + '\'' +
                ", miniAppShare='" + miniAppShare + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", taskDesc='" + taskDesc + '\'' +
                ", steps=" + steps +
                ", remark='" + remark + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskApplyTitle='" + taskApplyTitle + '\'' +
                ", taskApplyDescNew='" + taskApplyDescNew + '\'' +
                ", submitCountdown=" + submitCountdown +
                ", auditCountdown=" + auditCountdown +
                ", condition=" + condition +
                ", tips='" + tips + '\'' +
                '}';
    }


    /**
     * Carries only a title; TaskDetailBean reuses it for its tags.
     */
    public static class TagBean implements Serializable {
        public String title;
    }
}
