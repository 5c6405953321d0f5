/*
 * Holds one page of task results with its page number, page size, total count and an end flag.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TaskListBean implements Serializable {
    public int pageNum;
    public int pageSize;
    public int totalCount;
    public List<TaskBean> results;
    public boolean isEnd;

    /**
     * Prints every field except isEnd. The results list appears through the list's own toString,
     * or as null when unset.
     */
    @Override
    public String toString() {
        return "TaskListBean{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                ", results=" + results +
                '}';
    }
}
