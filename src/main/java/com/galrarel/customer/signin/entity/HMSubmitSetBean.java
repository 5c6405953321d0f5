package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** The form still to submit for a "help me" task and the seconds left to submit it. */
public class HMSubmitSetBean implements Serializable {

    private ArrayList<HMSubmitItemBean> list;
    /**
     * Seconds, as in HMTaskDetailBean.remainSubmitTime.
     */
    private long remainSubmitTime;

    /**
     * Holds the list given, not a copy, so later edits to it show here.
     */
    public HMSubmitSetBean(ArrayList<HMSubmitItemBean> list, long remainSubmitTime) {
        this.list = list;
        this.remainSubmitTime = remainSubmitTime;
    }

    public ArrayList<HMSubmitItemBean> getList() {
        return list;
    }

    public long getRemainSubmitTime() {
        return remainSubmitTime;
    }
}
