/*
 * Declares the Retrofit endpoints behind sign-in, red bags, rewarded video, quizzes, third-party
 * tasks and the mutual-help activity; each method only describes a request, and Retrofit builds
 * the call at runtime. Most calls are form-encoded POSTs whose map entries become form fields.
 * Every method carries a Multi-Domain-Name header, set to api except for doUploadImage, which
 * sends upload. Results arrive as RxJava Observables wrapping retrofit2.Response, so HTTP error
 * codes come through onNext with their status and body, and only transport or conversion failures
 * reach onError.
 */
package signin.network;

import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.BagRewardEntity;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.MustHelpBean;
import com.galrarel.customer.signin.entity.NewerSignInBean;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.entity.WatchAdChangeEntity;
import com.galrarel.customer.signin.widget.ad.SignBean;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.entity.ADSourceResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;

public interface SignInApi {
    //新手签到
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/ttzlh/mjb/newComer/sign")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewerSignInBean>>> doNewerSign(@FieldMap Map<String, String> jsonStr);

    //签到
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskThird/sign/add/v2")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignInBean>>> toSignIn(@FieldMap Map<String, String> jsonStr);


    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path; it
     * reaches the same place as a slash-prefixed path only when the base URL has no path beyond
     * the host.
     */
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskThird/interactive/getAdSource")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ADSourceResp>>> getAdSource(@FieldMap Map<String, String> jsonStr);

    //看完激励视频后发放奖励
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskThird/incentive/award")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RewardBean>>> queryVideoReward(@FieldMap Map<String, String> jsonStr);

    //完成激励视频任务
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/watch/video/finish")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewerWelfareRewardBean>>> doFinishWatchAdByYlh(@FieldMap Map<String, String> jsonStr);

    //完成穿山甲或快手激励视频
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/ttzlh/mjb/video/reward/query")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewerWelfareRewardBean>>> doFinishWatchAdByCsjOrKs(@FieldMap Map<String, String> jsonStr);

    //获取用户账户信息
    @Headers(value = "Multi-Domain-Name:api")
    @POST("accountCenter/user/information/refresh")
    @FormUrlEncoded
    Observable<Response<BaseResponse<OnlyMoneyUserInfo>>> getOtherUserInfo(@FieldMap Map<String, String> jsonStr);

    //订阅通知
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/ttzlh/mjb/subscribe/notice")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> doSubscribeNotice(@FieldMap Map<String, String> jsonStr);

    //查询激励金币信息
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskThird/incentive/get/chance")
    @FormUrlEncoded
    Observable<Response<BaseResponse<GoldInfoBean>>> queryGoldInfo(@FieldMap Map<String, String> jsonStr);

    //答题接口
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/answer/article/submit")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AnswerResultBean>>> doCommitAnswer(@FieldMap Map<String, String> jsonStr);

    //答题下一题
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/answer/article/random/answer/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AnswerDetailBean>>> getNextAnswer(@FieldMap Map<String, String> jsonStr);

    //获取红包
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskThird/sign/get/bag")
    @FormUrlEncoded
    Observable<Response<BaseResponse<BillIdEntity>>> getBag(@FieldMap Map<String, String> jsonStr);

    //拆开红包
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskThird/sign/open/bag")
    @FormUrlEncoded
    Observable<Response<BaseResponse<BagRewardEntity>>> openBag(@FieldMap Map<String, String> jsonStr);

    //第三天签到
    @Headers(value = "Multi-Domain-Name:api")
    @POST("activityCenter/ttzlh/mjb/third/day/sign")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> doThirdDaySign(@FieldMap Map<String, String> jsonStr);

    //获取广告观看次数
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskThird/incentive/mjb/get/chance")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WatchAdChangeEntity>>> getWatchAdChance(@FieldMap Map<String, String> jsonStr);

    //签到结果详情
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskThird/sign/detail/v2")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RedBagSignResp>>> getSignResultDetail(@FieldMap Map<String, String> jsonStr);

    //查询下一题
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/taskCenter/taskUserApp/newest/task/get")
    @FormUrlEncoded
    Observable<Response<BaseResponse<QuestionnaireDetailBean>>> getNextQuestionnaire(@FieldMap Map<String, String> jsonStr);

    //获取GroMore广告配置
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskThird/ad/config/gromore")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AdConfigEntity>>> getGroMoreConfig(@FieldMap Map<String, String> jsonStr);

    //查询第三方任务报名详情
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskCenter/userApp/thirdTask/apply/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<HMTaskDetailBean>>> getHMApplyDetail(@FieldMap Map<String, String> jsonStr);

    //查询第三方任务详情
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskCenter/userApp/thirdTask/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<HMTaskDetailBean>>> getHMDetail(@FieldMap Map<String, String> jsonStr);

    //领取
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskCenter/userApp/thirdTask/claim")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> getHMTask(@FieldMap Map<String, String> jsonStr);

    //提交
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskCenter/userApp/thirdTask/submit")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> doHMTaskSubmit(@FieldMap Map<String, String> jsonStr);

    /**
     * Same form pattern as the calls above: Retrofit sends exactly the entries in params and
     * nothing else, so every field the server needs must be put in the map by the caller.
     */
    @Headers(value = "Multi-Domain-Name:api")
    @POST("taskCenter/taskApplyUserApp/add")
    @FormUrlEncoded
    Observable<Response<BaseResponse<TaskApplyBean>>> applyTask(@FieldMap Map<String, String> params);

    /**
     * The only multipart call here. The varargs take ready-built MultipartBody.Part objects, so
     * each part already carries its own name and content type. OkHttp refuses to build a multipart
     * body with no parts, so calling this with no arguments fails when the request is built rather
     * than sending an empty upload.
     */
    @Headers(value = "Multi-Domain-Name:upload")
    @Multipart
    @POST("taskCenter/userApp/thirdTask/img/upload")
    Observable<Response<BaseResponse<String>>> doUploadImage(@Part MultipartBody.Part... filedata);

    //获取数据
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/fission/secondary/data")
    @FormUrlEncoded
    Observable<Response<BaseResponse<MustHelpBean>>> mustHelpData(@FieldMap Map<String, String> params);

    //重新开启
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/fission/secondary/restart")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> mustHelpRestart(@FieldMap Map<String, String> params);

    //领取奖励
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/fission/secondary/receive/reward")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> mustHelpGetReward(@FieldMap Map<String, String> params);

    //完成任务
    @Headers(value = "Multi-Domain-Name:api")
    @POST("/activityCenter/coin/activity/task/finish")
    @FormUrlEncoded
    Observable<Response<BaseResponse<TaskResultBean>>> doFinishTask(@Field("type") String type);

    /**
     * GET callback with query parameters that Retrofit URL-encodes. Retrofit drops any parameter
     * whose argument is null, so a null extra simply leaves extra out of the URL. The requestId
     * argument goes out under the name trans_id. The body decodes straight into SignBean, not a
     * BaseResponse envelope, so any status must be read from SignBean itself.
     */
    @GET("/taskThird/sign/callback/fullScreenAward")
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<SignBean>> updateRewardStatus(@Query("billId") String billId, @Query("trans_id") String requestId, @Query("secretSign") String secretSign, @Query("extra") String extra);

    /**
     * Identical to updateRewardStatus in parameters and response handling; only the path differs,
     * so choosing between the two is entirely the caller's decision.
     */
    @GET("/taskThird/sign/callback/txAdAward")
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<SignBean>> updateYlhRewardStatus(@Query("billId") String billId, @Query("trans_id") String requestId, @Query("secretSign") String secretSign, @Query("extra") String extra);

    //签到模块动态配置
    @Headers(value = "Multi-Domain-Name:api")
    @POST("plate/general/module/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<SignInModuleEntity>>>> getModuleList(@Field("param") String params);

}
