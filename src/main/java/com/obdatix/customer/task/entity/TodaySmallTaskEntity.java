/*
 * Holds a money amount, a show-text flag with its text, and a page of today's tasks as a
 * TaskListBean.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class TodaySmallTaskEntity implements Serializable {
    public double money;
    public boolean showText;
    public String text;
    public TaskListBean todayTask;

    public double getMoney() {
        return money;
    }

    /**
     * Returns an empty string in place of null. Reading the public field directly can still yield
     * null.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public TaskListBean getTodayTask() {
        return todayTask;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTodayTask(TaskListBean todayTask) {
        this.todayTask = todayTask;
    }
}
