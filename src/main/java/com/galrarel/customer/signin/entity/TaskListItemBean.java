package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/**
 * One coin task. type: 1 finish task, 2 web task, 3 reward web page, 4 daily sign, 6/9 app
 * downloads, 10 video task. coinStatus: 0 to do, 1 coins to claim, 2 done.
 */
public class TaskListItemBean implements Serializable {

    private int type;
    private String title;
    private String content;
    private int coinAmount;
    private int coinStatus;
    /**
     * Progress is finishCnt of totalCnt, e.g. 1 of 3.
     */
    private int finishCnt;
    private int totalCnt;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public int getCoinStatus() {
        return coinStatus;
    }

    public int getFinishCnt() {
        return finishCnt;
    }

    /**
     * The only setter; coinStatus stays as sent, so raising finishCnt does not change it.
     */
    public void setFinishCnt(int finishCnt) {
        this.finishCnt = finishCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }
}
