/*
 * Bundles the new-user entrance reply and the directional ticket list reply, each in its
 * BaseResponse wrapper, so both replies travel together.
 */
package com.obdatix.customer.task.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 瓜分车票、（新/转圈圈广告）、购票指引
 */

public class TaskHomePopupInfo implements Serializable {

    public BaseResponse<NewUserEntranceBean> mNewUserEntranceBaseResponse;
    public BaseResponse<List<DirectionalTicketBean>> mDirectionalTicketBaseResponse;
}
