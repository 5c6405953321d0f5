/*
 * Models the full detail of a claimed task: ids and counts, text blocks, share settings,
 * countdowns, status codes, three step lists, example photos, ticket and guide data, pay type,
 * score and tag lines. The step lists condition, step and taskResults share the TaskStepBean type
 * but are separate fields, so filling one never fills another. Tags reuse
 * TaskDetailSecBean.TagBean, which carries only a title. Everything is public and unchecked, and
 * toString prints a chosen subset for logging.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情   获取任务详情的对象
 */
@Keep
public class TaskDetailBean implements Serializable {

    /**
     * applyCnt : 50
     * auditType : 2
     * auditTypeChar :
     * externalUrl :
     * taskBaseId : 2113731
     * taskApplyId : 35868866
     * name : 自由领任务一天4.82555
     * price : 0.45
     * quantity : 100
     * shareSwitch : false
     * miniAppShare :
     * status : 0
     * statusName :
     * taskDesc :
     * steps : [{"content":"接单成功，请在15分钟内完成任务","order":1,"toUrl":"","type":1}]
     * remark :
     * taskName : 自由领任务一天4.82555
     * taskApplyTitle : 接单成功，请在15分钟内完成任务
     * taskApplyDescNew : 您有15分钟的时间来完成下面描述的任务，否则任务将被平台回收，可能因此失去本次任务机会。
     * submitCountdown : 900
     * appealRemainingTime : 1800
     * condition : []
     * exampleImgList : []
     * tips : [{"sort":1,"tipType":10,"title":"1.  请在15分钟内完成下面描述的任务","content":""},{"sort":2,"tipType":11,"title":"2.  完成任务后，请在界面填写必要的信息。","content":""},{"sort":3,"tipType":12,"title":"3.  最后，提交任务开始审核。","content":""}]
     */

    public TicketShareVO ticketShareVO;// 向导car
    public String taskApplyDescNew;
    public int applyCnt;
    public int auditType;
    public String auditTypeChar;
    public String externalUrl;
    public String logoUrl;
    public long taskBaseId;
    public long taskApplyId;
    public String name;
    /**
     * price, score and submitTypeSecond are text, so numeric use needs parsing.
     */
    public String price;
    public int quantity;
    public boolean shareSwitch;
    public String shareUrl;
    public String miniAppShare;
    /**
     * Kept apart from taskStatus; code must read the right one, since nothing here derives either
     * from the other.
     */
    public int status;
    /**
     * The task's own state (not the claim's): 1 paused, 2 offline.
     */
    public int taskStatus;
    public String statusName;
    public String statusDesc;
    public String taskDesc;
    public String remark;
    public String taskName;
    public String taskApplyTitle;
    /**
     * The three countdowns are longs here, while TaskDetailSecBean holds auditCountdown and
     * submitCountdown as ints, so copying from here to there needs a narrowing cast.
     */
    public long submitCountdown;//提交时间
    public long auditCountdown;//审核时间
    public long appealCountdown;//申诉的倒计时
    public List<TaskStepBean> condition;
    public List<PhotoBean> exampleImgList;
    /**
     * A single String here, while TaskDetailSecBean keeps tips as a list of TagBean.
     */
    public String tips;
    public String submitTypeSecond;//提交时间(秒)
    /**
     * reApply and reCommit are independent flags; nothing here ties them to status.
     */
    public boolean reApply;//是否开启severalTime 自定义报名开关，后端控制
    public long ticketNumber;


    public boolean reCommit;//是否能重新提交

    /**
     * This is the list toString prints under the key steps.
     */
    public List<TaskStepBean> step;

    public List<TaskStepBean> taskResults;

    /**
     * payType : 0
     * score : 1.2
     * ticketMsg : 再接一单可可获得额外向导上升速度额外涨0.00
     * ticketMsgNew : 待向导出站后，阅读任务可以进一步提升车票上涨速度付款后30分钟向导出站
     * tags : [{"title":"审核时间：4-6小时","baColor":"#FF0D0E11","baAlpha":0.1,"bold":false,"fontSize":16,"fontColor":"#000D0E11","fontAlpha":0.3},{"title":"任务数量：10份","baColor":"#FF0D0E11","baAlpha":0.1,"bold":false,"fontSize":16,"fontColor":"#FF0D0E11","fontAlpha":0.3},{"title":"刷新时间：每日10点","baColor":"#FF0D0E11","baAlpha":0.1,"fontSize":11,"fontColor":"#99FF4040","fontAlpha":0.4},{"title":"接任务礼包：接此任务，获赠旅游商城元旦礼包一份，点击了解详情 >>","baColor":"#FFFFF3D6","baAlpha":1,"bold":true,"fontSize":13,"fontColor":"#FF58585A","marginTop":12}]
     * ticketShareVO : {"applyCnt":8,"increase":158,"ticketMsg":"邀请好友再赚一笔，提速加倍","ticketName":"阅读任务","ticketNumber":15912682}
     */

    public int payType;
    public String score;
    public String ticketMsg;
    //立即进站 极速
    public String ticketMsgNew;
    public List<TaskDetailSecBean.TagBean> tags;


    /**
     * Labels the step field as steps and wraps tips in quotes. ticketShareVO, taskStatus, reApply,
     * reCommit, taskResults, exampleImgList, payType, tags and ticket fields are not printed.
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
                ", steps=" + step +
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

}
