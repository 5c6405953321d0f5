package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The newcomer welfare (module 1128): cash earned towards the target, today's tasks and the time
 * left. rewardStatus "0" = days of signing, "1" = the last day (small tasks), other = finished.
 */
public class NewerWelfareDetailBean implements Serializable {

    /**
     * All three are text; parse myMoney and targetMoney before comparing, e.g. "3.5" against "5".
     */
    private String myMoney;
    private String targetMoney;
    private String todayMoney;
    /** Seconds left today, as text. */
    private String todayExpireTime;
    /** Videos watched today. */
    private String todayTaskFinishCnt;
    /** Task the "continue" button leads to: "1" view jobs, "2" watch videos, "3" small tasks. */
    private String nextTaskType;
    private String rewardStatus;
    /** Whether today's sign is done. */
    private boolean todaySign;
    private List<TaskItemBean> taskList;
    /**
     * The small tasks submitted, which the last day (rewardStatus "1") asks for.
     */
    private TaskSubmitRecordEntity submitTaskRecord;

    public String getMyMoney() {
        return myMoney;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public String getTodayMoney() {
        return todayMoney;
    }

    public String getTodayExpireTime() {
        return todayExpireTime;
    }

    public String getTodayTaskFinishCnt() {
        return todayTaskFinishCnt;
    }

    public String getNextTaskType() {
        return nextTaskType;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    /**
     * Any value other than "0" or "1" is read as finished, so a wrong value ends the welfare.
     */
    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public boolean isTodaySign() {
        return todaySign;
    }

    public List<TaskItemBean> getTaskList() {
        return taskList;
    }

    public TaskSubmitRecordEntity getSubmitTaskRecord() {
        return submitTaskRecord;
    }

    public void setSubmitTaskRecord(TaskSubmitRecordEntity submitTaskRecord) {
        this.submitTaskRecord = submitTaskRecord;
    }

    /** One task of today: activityId "1928" view jobs, "1927" watch videos, "0" small tasks. */
    public static class TaskItemBean implements Serializable {
        /**
         * Text ids; compare with equals, not ==, e.g. "1927".
         */
        private String activityId;
        private String title;
        /**
         * Progress is todayTaskFinishCnt of todayTaskCnt; 2 of 3 leaves one task today.
         */
        private int todayTaskCnt;
        private int todayTaskFinishCnt;

        public String getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public int getTodayTaskCnt() {
            return todayTaskCnt;
        }

        public int getTodayTaskFinishCnt() {
            return todayTaskFinishCnt;
        }
    }
}
