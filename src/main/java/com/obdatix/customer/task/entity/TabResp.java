package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * One tab of the task centre (taskCenter/foreClassify/getTab): its class id (0 = a top-level tab)
 * and its title.
 */
public class TabResp implements Serializable {

    /**
     * 0 marks a top-level tab, which is also what an unset int holds.
     */
    private int foreClassifyId;
    private String name;

    public int getForeClassifyId() {
        return foreClassifyId;
    }

    public void setForeClassifyId(int foreClassifyId) {
        this.foreClassifyId = foreClassifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
