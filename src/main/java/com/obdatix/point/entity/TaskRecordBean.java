package com.obdatix.point.entity;

import java.io.Serializable;

/** One task of the gold-coin task centre. status: 1 to do, 2 done. */
public class TaskRecordBean implements Serializable {

    private int type;
    private String title;
    /**
     * The coins the task pays.
     */
    private int coin;
    /**
     * 1 means to do, 2 means done.
     */
    private int status;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public int getStatus() {
        return status;
    }
}
