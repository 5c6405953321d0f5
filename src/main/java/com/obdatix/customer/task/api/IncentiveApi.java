/*
 * Declares the Retrofit endpoints for incentive chances and counts, the home page task data, the
 * floating resources on the recommend tab, CPA user info and finish records, and fixed commission
 * coupons. Each method posts the caller's map as form fields. Each returns a cold RxJava
 * Observable that sends the request only when subscribed. It emits the whole Retrofit Response, so
 * non-success HTTP codes arrive as values the caller must check, and only transport failures reach
 * onError.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every method sends the Multi-Domain-Name header set to api. Paths without a leading slash, such
 * as taskThird/incentive/mjb/number, resolve under the base URL's path. The two CPA paths start
 * with a slash, so they resolve from the host root and drop any path on the base URL. A null map,
 * key or value makes Retrofit throw instead of sending.
 */
public interface IncentiveApi {

    /**
     * 神秘激励金判断当前任务用户否可以获得激励
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskThird/incentive/mjb/get/chance")
    Observable<Response<BaseResponse<TaskIncentiveResp>>> getIncentiveTask(@FieldMap Map<String, String> map);

    /**
     * 此接口为更新翻牌和刮刮卡
     *
     * @param map map
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskThird/incentive/mjb/number")
    Observable<Response<BaseResponse<IncentiveNumberResp>>> getIncentiveNumber(@FieldMap Map<String, String> map);

    /**
     * 首页推荐tab浮层弹框
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("resourceCenter/userApp/resource/business/general/resource/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getTaskTopTabList(@FieldMap Map<String, String> map);

    /**
     * 查询任务首页数据
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("taskCenter/taskUserApp/newest/v2/task/home")
    Observable<Response<BaseResponse<NewTaskHomeBean>>> getNewTaskHome(@FieldMap Map<String, String> map);

    /**
     * cpa任务用户信息接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/taskThird/yyt/cpa/userInfo")
    Observable<Response<BaseResponse<CpaUserInfo>>> getCpaUserInfo(@FieldMap Map<String, String> map);

    /**
     * cpa任务完成记录接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/taskThird/yyt/cpa/record/end")
    Observable<Response<BaseResponse<List<CpaFinshAdData>>>> getCpaTaskFinish(@FieldMap Map<String, String> map);

    /**
     * 获取指定佣金定点券
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/orienteer/query/only")
    Observable<Response<BaseResponse<List<DirectionalTicketBean>>>> getDirectionalTicket(@FieldMap Map<String, String> map);

}
