/*
 * Declares the Retrofit calls for the user's coupon list and coupon exchange, and for the wake-up
 * message popup and its fixed-point coupons. It also covers the double reward flow: the guide
 * video popup, the reward popup query and claiming the reward. Each posts the caller's map as form
 * fields and returns an Observable of the full Retrofit Response, so HTTP error codes are checked
 * on the emitted value.
 */
package com.obdatix.customer.task.api;

import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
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
 * The three double reward paths start with a slash, so they resolve from the host root and drop
 * any path on the base URL, unlike the ticketsCenter paths. queryDoubleRewardInfo and
 * queryVideoReward both yield DoubleRewardEntity. receiveTicket returns a list of
 * TicketDetailBean, while exchangeTicket returns a single one.
 */
public interface TicketApi {
    /**
     * 我的优惠券
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/list")
    Observable<Response<BaseResponse<TicketListBean>>> getTicketList(@FieldMap Map<String, String> map);

    /**
     * 优惠券兑换
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/exchange")
    Observable<Response<BaseResponse<TicketDetailBean>>> exchangeTicket(@FieldMap Map<String, String> map);

    /**
     * 查询唤醒文案弹窗
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/orienteer/query")
    Observable<Response<BaseResponse<OrienteerInfoVO>>> queryTicket(@FieldMap Map<String, String> map);

    /**
     * 领取唤醒文案定点券
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("ticketsCenter/app/user/ticket/orienteer/receive")
    Observable<Response<BaseResponse<List<TicketDetailBean>>>> receiveTicket(@FieldMap Map<String, String> map);

    /**
     * 双倍奖励引导视频弹窗
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/taskThird/incentive/get/chance")
    Observable<Response<BaseResponse<DoubleGuideEntity>>> queryDoubleGuideInfo(@FieldMap Map<String, String> map);

    /**
     * 查询双倍奖励引导
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/taskThird/incentive/get/popup")
    Observable<Response<BaseResponse<DoubleRewardEntity>>> queryDoubleRewardInfo(@FieldMap Map<String, String> map);

    /**
     * 领取双倍奖励
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("/taskThird/incentive/award")
    Observable<Response<BaseResponse<DoubleRewardEntity>>> queryVideoReward(@FieldMap Map<String, String> map);
}
