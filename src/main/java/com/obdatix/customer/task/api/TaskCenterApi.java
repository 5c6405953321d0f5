/*
 * Declares the Retrofit calls that take one task from detail to apply, finish or cancel. It also
 * covers the coupons shown and issued inside task detail, and the promotion jump target for a task
 * type. For third-party tasks it has the detail, claim, submit and image upload steps. Form
 * methods post the caller's map as fields. Each returns an Observable of the full Retrofit
 * Response, which emits non-success HTTP codes as values rather than errors.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The form methods send Multi-Domain-Name set to api, while doUploadImage sends upload instead, so
 * the two kinds of request are labelled differently. finishTask, cancelTask, getHMTask and
 * doHMTaskSubmit declare a raw BaseResponse with no payload type. getTaskDetail shares its path
 * and result type with TaskListApi.getTaskDetail.
 */
public interface TaskCenterApi {

    /**
     * 任务详情
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailSecBean>>> getTaskDetail(@FieldMap Map<String, String> map);

    /**
     * 任务报名接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/add")
    Observable<Response<BaseResponse<TaskApplyBean>>> applyTask(@FieldMap Map<String, String> map);

    /**
     * Posts to the mini-app finish path under taskApplyUserApp, the same controller that applyTask
     * and cancelTask use. The response has no typed payload.
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/finish/miniApp/task")
    Observable<Response<BaseResponse>> finishTask(@FieldMap Map<String, String> map);

    /**
     * Same path, fields and result type as TaskApi.getRecommandTask, so both declarations must
     * change together if the endpoint changes.
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/recommend")
    Observable<Response<BaseResponse<TaskListBean>>> getRecommandTask(@FieldMap Map<String, String> map);

    /**
     * 根据任务类型获取跳转地址
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("resourceCenter/userApp/resource/business/answer/resource/promotion")
    Observable<Response<BaseResponse<JumpEntity>>> getPromotion(@FieldMap Map<String, String> map);

    /**
     * 取消任务
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/cancel/task")
    Observable<Response<BaseResponse>> cancelTask(@FieldMap Map<String, String> map);

    // 任务详情中的优惠券
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/taskTicketList")
    Observable<Response<BaseResponse<List<TicketBean>>>> getTicketList(@FieldMap Map<String, String> map);

    // 任务详情中的优惠券下发
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/currentTask/receive")
    Observable<Response<BaseResponse<List<ReceiveTicketBean>>>> receiveTickets(@FieldMap Map<String, String> map);


    // 第三方活动详情
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/userApp/thirdTask/detail")
    Observable<Response<BaseResponse<HMTaskDetailBean>>> getHMDetail(@FieldMap Map<String, String> map);

    // 领取第三方任务
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/userApp/thirdTask/claim")
    Observable<Response<BaseResponse>> getHMTask(@FieldMap Map<String, String> map);

    // 第三方任务详情
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/userApp/thirdTask/apply/detail")
    Observable<Response<BaseResponse<HMTaskDetailBean>>> getHMApplyDetail(@FieldMap Map<String, String> map);

    // 第三方任务提交
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/userApp/thirdTask/submit")
    Observable<Response<BaseResponse>> doHMTaskSubmit(@FieldMap Map<String, String> map);

    // 上传图片
    @Headers({"Multi-Domain-Name:upload"})
    @Multipart
    @POST("taskCenter/userApp/thirdTask/img/upload")
    Observable<Response<BaseResponse<String>>> doUploadImage(@Part MultipartBody.Part... part);
}
