package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * Submit requirement; type chooses between text input and image upload.
 */
public class TaskSubmitCondition implements Serializable {

    //1.文字 2.图片
    public static final int TYPE_WORD = 1;
    public static final int TYPE_IMAGE = 2;

    public String title; //任务标题
    public String content; //任务内容
    public int type; //任务分类 1.文字 2.图片

}
