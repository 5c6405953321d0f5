/*
 * Declares the Retrofit calls for recommended tasks, applied task detail, saving an edited result
 * or submitting one straight for review, claiming a red packet, finishing a daily task, and
 * uploading images. Each returns an Observable of the full Retrofit Response, so non-success HTTP
 * codes arrive as values the caller must check.
 */
package com.obdatix.customer.task.api;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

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
 * saveEdit declares a raw BaseResponse with no payload type, while submitTask returns
 * SubmitResultResp. getZfbRed's path starts with a slash, so it resolves from the host root and
 * drops any path on the base URL.
 */
public interface TaskApi {
    /**
     * 推荐任务
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/recommend")
    Observable<Response<BaseResponse<TaskListBean>>> getRecommandTask(@FieldMap Map<String, String> map);

    /**
     * 任务详情
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailBean>>> getTaskDetail(@FieldMap Map<String, String> map);

    /**
     * 保存编辑的任务结果
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/update/result")
    Observable<Response<BaseResponse>> saveEdit(@FieldMap Map<String, String> map);

    /**
     * 提交审核 区别于编辑，直接提交审核的
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/addResult")
    Observable<Response<BaseResponse<SubmitResultResp>>> submitTask(@FieldMap Map<String, String> map);

    /**
     * 领取支付宝红包
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/thirdCenter/zfbRed/getByToken")
    Observable<Response<BaseResponse<ZfbRedBean>>> getZfbRed(@FieldMap Map<String, String> map);

    /**
     * 每日必做任务服务 任务完成
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("integralCenter/app/day/task/finish")
    Observable<Response<BaseResponse<Object>>> taskFinish(@FieldMap Map<String, String> map);

    /**
     * The absolute URL replaces the base URL, and no Multi-Domain-Name header is sent. Each Part
     * becomes one multipart part, in argument order.
     */
    @POST("https://api.tasks.example/uploadCenter/image/app")
    @Multipart
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part... files);
}
