package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/** Today's red-packet signs (module 1066, taskThird/sign/detail/v2). */
public class RedBagSignResp implements Serializable {

    /**
     * Count of today's signed slots, kept apart from the cells in signListToday.
     */
    private int signCompleteNumToday;
    /**
     * Holds every strip cell type, not only today's slots; filter on SignListTodayBean.type.
     */
    private List<SignListTodayBean> signListToday;
    /** true once every slot of today is signed. */
    private boolean signComplete;
    /** Tomorrow's sign. */
    private SignListTodayBean signNext;
    /** The lucky bags of today. */
    private Task task;

    public int getSignCompleteNumToday() {
        return signCompleteNumToday;
    }

    public List<SignListTodayBean> getSignListToday() {
        return signListToday;
    }

    public boolean isSignComplete() {
        return signComplete;
    }

    public SignListTodayBean getSignNext() {
        return signNext;
    }

    public Task getTask() {
        return task;
    }

    /** Lucky bags: count offered today, finishCount opened. */
    public static class Task implements Serializable {
        /**
         * finishCount of count; 2 of 5 leaves 3 bags to open today.
         */
        private int finishCount;
        private int count;

        public int getFinishCount() {
            return finishCount;
        }

        public int getCount() {
            return count;
        }
    }
}
