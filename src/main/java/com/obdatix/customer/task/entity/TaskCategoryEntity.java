/*
 * Names one task category by id, name and priority.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Function:分类
 */
@Keep
public class TaskCategoryEntity implements Serializable {
    /**
     * The id is text, not a number, so compare it with equals.
     */
    public String foreClassifyId;
    public String name;
    public int priority;

    /**
     * Prints all three fields.
     */
    @Override
    public String toString() {
        return "TaskCategoryEntity{" +
                "foreClassifyId='" + foreClassifyId + '\'' +
                ", name='" + name + '\'' +
                ", priority=" + priority +
                '}';
    }
}
