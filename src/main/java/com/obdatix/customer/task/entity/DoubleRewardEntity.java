/*
 * Carries a double-reward result: whether to pop up, a money ratio, a bean score and a type.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class DoubleRewardEntity implements Serializable {


    public static final int TYPE_REWARD_BEANS = 1;
    public static final int TYPE_REWARD_MONEY = 2;

    public boolean popup;
    public double money;//奖励比例
    public int score;//豆子
    /**
     * Expected to match TYPE_REWARD_BEANS or TYPE_REWARD_MONEY; the class does not enforce it.
     */
    public int type;//类型

}
