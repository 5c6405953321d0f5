/*
 * Holds one task step: a title, content text, a type number and a list of images.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TaskStepBean implements Serializable {
    public List<PhotoBean> imgList;
    public String title;
    public int type;
    public String content;

    /**
     * Wraps title and content in single quotes. A null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "TaskStepBean{" +
                "imgList=" + imgList +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                '}';
    }
}
