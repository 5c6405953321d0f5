/*
 * Holds one directional ticket's id, name, detail text, increase and limit values; it declares no
 * serialVersionUID, so Java derives one from the class shape.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class DirectionalTicketBean implements Serializable {
    public long ticketId;
    public String ticketName;//名称
    public String taskDetail;// 车票详情介绍： 如: 美团外卖任务
    public int increase;
    public int hasLimit;
    public double moneyLimit;

}
