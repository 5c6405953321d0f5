/*
 * Carries only a taskApplyId; unlike most beans here, it does not implement Serializable.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

/**
 * 语音任务 taskApplyId请求需要的参数
 */
@Keep
public class TaskApplyBean {
    public long taskApplyId;
}
