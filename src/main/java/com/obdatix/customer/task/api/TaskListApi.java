/*
 * Declares the Retrofit calls that fill task lists: exclusive tasks, category tabs, the user's
 * applied tasks, today's tasks, third-party demo lists and the general earning list. It also has a
 * mini-app apply state check and the task detail. Each posts the caller's map as form fields with
 * Multi-Domain-Name set to api. Each returns an Observable of the full Retrofit Response, so
 * callers check the HTTP status and body on the emitted value.
 */
package com.obdatix.customer.task.api;

import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getSignTaskList is marked deprecated and builds its path from urlPath under taskApplyUserApp.
 * Retrofit percent-encodes that value as a single segment, so passing newest/list would send %2F
 * rather than reach the path of getSignTaskNewestList. getTaskDetail matches
 * TaskCenterApi.getTaskDetail in path and result type. TaskApi.getTaskDetail uses
 * taskApplyUserApp/detail instead and returns TaskDetailBean.
 */
public interface TaskListApi {

    /**
     * 获取专属任务列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/newest/exclusive/task/list")
    Observable<Response<BaseResponse<List<TaskBean>>>> getPrivateTaskList(@FieldMap Map<String, String> map);

    /**
     * 获取分类标签
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/foreClassify/getTab")
    Observable<Response<BaseResponse<List<TabResp>>>> getTab(@FieldMap Map<String, String> map);

    /**
     * 获取报名列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/newest/list")
    Observable<Response<BaseResponse<TaskListBean>>> getSignTaskNewestList(@FieldMap Map<String, String> map);

    /**
     * 获取报名列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @Deprecated
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/{path}")
    Observable<Response<BaseResponse<TaskListBean>>> getSignTaskList(@Path("path") String urlPath, @FieldMap Map<String, String> map);

    /**
     * 获取今日任务列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/newest/today/list")
    Observable<Response<BaseResponse<TodaySmallTaskEntity>>> getTodayTaskList(@FieldMap Map<String, String> map);

    /**
     * 获取第三方演示列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskThird/yyt/miniApp/task/list")
    Observable<Response<BaseResponse<TaskListBean>>> getThirdDemoList(@FieldMap Map<String, String> map);

    /**
     * 获取用户报名演示列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskThird/yyt/miniApp/task/apply/list")
    Observable<Response<BaseResponse<TaskListBean>>> getMineThirdDemoList(@FieldMap Map<String, String> map);

    /**
     * 获取赚钱任务列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/newest/task/list")
    Observable<Response<BaseResponse<TaskListBean>>> getTaskList(@FieldMap Map<String, String> map);

    /**
     * 验证任务申请状态
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/check/miniApp/task")
    Observable<Response<BaseResponse>> checkTaskApplyState(@FieldMap Map<String, String> map);


    /**
     * 任务详情
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailSecBean>>> getTaskDetail(@FieldMap Map<String, String> map);
}
