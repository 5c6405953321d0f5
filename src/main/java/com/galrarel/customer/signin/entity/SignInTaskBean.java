package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/** The coin tasks of the sign-in centre (module 1065) and the user's coin purse. */
public class SignInTaskBean implements Serializable {

    /**
     * Same purse type as GoldInfoBean and TaskResultBean use.
     */
    private GoldInfoBean.CoinInfo coinInfo;
    private List<TaskListItemBean> taskList;

    public GoldInfoBean.CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public List<TaskListItemBean> getTaskList() {
        return taskList;
    }
}
