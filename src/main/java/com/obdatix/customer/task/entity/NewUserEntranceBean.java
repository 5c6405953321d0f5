package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class NewUserEntranceBean implements Serializable {
    /**
     * pageUrl is present only when this is 1, and defaultAmount only when it is 0.
     */
    public int pageFlag;//是否显示页面 0不展示，1展示
    public String pageUrl;//页面url，pageFlag为1时返回此字段
    public boolean popupDisplay;// 是否弹出框框
    public boolean isDisplay;// 是否 首页首单抽奖
    /**
     * A String, not a number, so parse it before any calculation.
     */
    public String defaultAmount;// 转圈金额,(pageFlag）为0时返回此字段，默认10.00



}
