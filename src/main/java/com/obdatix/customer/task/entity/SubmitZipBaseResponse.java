/*
 * Pairs the raw submit reply and the task list reply, each still in its BaseResponse wrapper, so
 * both can travel as one object.
 */
package com.obdatix.customer.task.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;

public class SubmitZipBaseResponse implements Serializable {
    public BaseResponse<SubmitResultResp> mSubmitResultBaseResponse;
    public BaseResponse<TaskListBean> mTaskListBeanBaseResponse;
}
