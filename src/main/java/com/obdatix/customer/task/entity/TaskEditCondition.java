/*
 * Holds one edited condition: its type, its content and the step apply id it belongs to.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * Description：条件
 */
public class TaskEditCondition implements Serializable {

    public static final int TYPE_WORD = 1;//1=文字， 2图片
    public static final int TYPE_IMAGE = 2;

    /**
     * Compared with TYPE_WORD or TYPE_IMAGE; nothing here rejects other values.
     */
    public int type;
    public String content;
//    任务步骤申请id
    public long taskResultApplyId;
}
