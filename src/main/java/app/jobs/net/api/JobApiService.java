/*
 * Declares the client side of a job-board HTTP API: each method maps to one request for job
 * listings, job detail, sign-up and its checks, favourites, photo albums, complaints, modules or
 * activity rewards. Most methods are form-encoded POSTs whose body fields come either from a
 * caller-built map or from named @Field arguments. Each method returns
 * Observable<Response<BaseResponse<T>>>, so the caller sees the HTTP status and headers as well as
 * the parsed envelope. The interface holds no state, and no call depends on another at this level.
 * Any order, such as running a verify endpoint before its apply endpoint, must be kept by the
 * caller.
 */
package app.jobs.net.api;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySuccessEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.JobDetail;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.RecommendWorkEntity;
import com.obdatix.common.entity.ResumeBean;
import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.homepage.bean.HelpCashShareBean;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.common.entity.CityClass;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ComplaintTypeEntity;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.JobContactEntity;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolResp;
import com.obdatix.customer.jobs.job.entity.SignListBean;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.customer.jobs.job.entity.TuiAGameCenterResp;
import com.obdatix.customer.jobs.job.entity.WCollectListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import io.reactivex.Observable;

import java.util.ArrayList;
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

/**
 * Retrofit generates the implementation from the annotations. With the RxJava 2 adapter each
 * returned Observable is cold: nothing is sent until subscription, and each new subscription sends
 * a fresh request. The Response wrapper means a non-2xx status arrives as an emitted value rather
 * than an error, so callers must check isSuccessful() and the envelope themselves. Most paths
 * carry a Multi-Domain-Name header naming a domain key, api or upload. Paths without a leading
 * slash are resolved relative to the path of the Retrofit base URL.
 */
public interface JobApiService {
    //获取兼职列表的Icon列表接口
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/partJob/list/icon")
    Observable<Response<BaseResponse<ArrayList<JumpEntity>>>> partJobListIcon(@FieldMap Map<String, String> map);

    //获取兼职列表接口
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/list")
    Observable<Response<BaseResponse<WorkListEntity>>> getPartJobList(@FieldMap Map<String, String> map);

    //获取推荐兼职列表接口
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/recommend/user/app/detail/list")
    Observable<Response<BaseResponse<List<RecommendWorkEntity>>>> getRecommendJob(@FieldMap Map<String, String> map);

    //获取推荐兼职列表接口
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/recommend/user/app/detail/list")
    Observable<Response<BaseResponse<List<WorkEntity>>>> getRecommendJob2(@FieldMap Map<String, String> map);

    //立即报名
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/jobApply")
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> map);

    //获取兼职详情
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/detailByStore")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getDetailByStore(@FieldMap Map<String, String> map);

    //兼职报名
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/v2/jobApply")
    Observable<Response<BaseResponse<ApplySuccessEntity>>> apply(@FieldMap Map<String, String> map);

    //兼职报名前校验
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/jobApplyVerify/v2")
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyJobAppValidate(@FieldMap Map<String, String> map);

    //审核版本
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/maJia/partJob/applySuccess")
    Observable<Response<BaseResponse<ApplySuccessResponse>>> applySuccess(@FieldMap Map<String, String> map);

    //查询是否需要填写审核简历(包含报名前校验和未完善简历)
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/v2/jobApply/verify")
    Observable<Response<BaseResponse<ApplyVerifyEntity>>> applyVerify(@FieldMap Map<String, String> map);

    //兼职报名成功页推荐列表
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/batchApplyJobList")
    Observable<Response<BaseResponse<SignSuccessPageEntity>>> batchApplyJobList(@FieldMap Map<String, String> map);

    // 获取浏览任务开始
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/activityCenter/browserPartJob/browserBegin")
    Observable<Response<BaseResponse<BrowserResp>>> browserBegin(@FieldMap Map<String, String> map);

    // 获取浏览任务奖励
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/activityCenter/browserPartJob/browsed")
    Observable<Response<BaseResponse<NewerWelfareRewardBean>>> browserFinish(@FieldMap Map<String, String> map);

    //获取现金补贴信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/mjb/allowance/info")
    Observable<Response<BaseResponse<CashSubsidyInfoEntity>>> getCashSubsidyInfo(@FieldMap Map<String,String> map);

    //获取快速报名用户信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/fastApplyUserInfo")
    Observable<Response<BaseResponse<UserMode>>> getUserInfo(@FieldMap Map<String, String> map);

    //收藏
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/add")
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> map);

    //取消收藏
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/delete")
    Observable<Response<BaseResponse<Object>>> favoriteDelete(@FieldMap Map<String, String> map);

    //取消收藏
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/delete")
    Observable<Response<BaseResponse<Object>>> requestFavoriteDelete(@FieldMap Map<String, String> map);

    //收藏的兼职列表
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/evaluateCenter/partJobFavorite/partJob/list")
    Observable<Response<BaseResponse<WCollectListBean>>> requestFavoriteJobList(@FieldMap Map<String, String> map);

    //获取兼职详情
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/v2/detail")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getPartJobDetail(@FieldMap Map<String, String> map);

    /**
     * Uses the same form-map convention as getPartJobList, but it is parsed into
     * WorkListHeaderEntity rather than WorkListEntity. Callers that need both the header data and
     * the list rows make two separate requests.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/initList")
    Observable<Response<BaseResponse<WorkListHeaderEntity>>> getPartJobInitList(@FieldMap Map<String, String> map);

    /**
     * Parses the data as a list of JumpEntity, the same element type that partJobListIcon returns.
     * If the server sends no data field, the list in the envelope can be null rather than empty,
     * depending on the converter.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/radar/guide")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getPerfectList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/job/aggregation/detail")
    Observable<Response<BaseResponse<PerfectJobDetailResp>>> getPerfectJobDetail(@FieldMap Map<String, String> map);

    /**
     * The path contains no leading slash, so it is appended to the base URL path selected for the
     * api domain. The returned NewComer is read from the envelope's data field.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/ttzlh/mjb/newComer/entrance")
    Observable<Response<BaseResponse<NewComer>>> getNewComer(@FieldMap Map<String, String> map);

    /**
     * 获取用户模块信息
     *
     * @param param 模块请求参数（JSON）
     */
    @POST("/plate/general/module/collection")
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<Map<String, List<ModuleData>>>>> getModuleInfo(@Field("param") String param);

    /**
     * 获取模块列表
     *
     * @param param 参数
     * @return 返回模块列表
     */
    @POST("plate/general/module/list")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<List<HomePageModleEntry>>>> getModuleList(@Field("param") String param);

    //获取多岗位兼职列表
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/recommend/v2")
    Observable<Response<BaseResponse<PartJobRecommend>>> getMultiJobItems(@Field("partJobId") String sign);

    //查询兼职进度
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/detail")
    Observable<Response<BaseResponse<SignDetailBean>>> getApplyUserAppDetail(@Field("partJobApplyId") long partJobApplyId);

    //用户报名列表
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/userApplyJobList")
    Observable<Response<BaseResponse<SignListBean>>> getWorkList(@FieldMap Map<String, String> map);

    //通知需求方拨打电话
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/remindCompany")
    Observable<Response<BaseResponse>> remindComany(@FieldMap Map<String, String> map);

    //撤销订单
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/cancel")
    Observable<Response<BaseResponse<Object>>> cancelSign(@FieldMap Map<String, String> map);

    //兼职圈首页tab切换
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("plate/config/getById")
    Observable<Response<BaseResponse<List<HomeTabBean>>>> getHomeTabInfo(@FieldMap Map<String, String> map);

    //删除兼职记录
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/removeByUser")
    Observable<Response<BaseResponse<Object>>> deletepartJob(@FieldMap Map<String, String> map);

    //用户敏感字校验
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("tagCenter/sensitiveWords/filter")
    Observable<Response<BaseResponse<Object>>> getFilterStates(@FieldMap Map<String, String> map);

    //上传评论
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/addUserRemark")
    Observable<Response<BaseResponse<String>>> uploadRemark(@Field("partJobApplyIds") String partJobApplyIds, @Field("userRemark") String userRemark);

    //获取取得联系方式
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/cpJobContactNo")
    Observable<Response<BaseResponse<JobContactEntity>>> getContactNo(@FieldMap Map<String, String> map);

    //发送验证码
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/fastApplyCode")
    Observable<Response<BaseResponse<Object>>> getVerifyCode(@FieldMap Map<String, String> map);

    //站点查询
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/find")
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> map);

    //上传相册
    @Headers("Multi-Domain-Name:upload")
    @POST("uploadCenter/image/app")
    @Multipart
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part... partLists);

    //添加address到相册
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userImage/baseInfo/upload")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<PhotoBean>>>> requestUploadAlbum(@Field("imageUrl") String imageUrl);

    //添加address到相册
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userImage/add/album")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<PhotoBean>>>> requestUploadAlbumNew(@Field("imageUrl") String address);

    //删除相册图片
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userImage/delete/album")
    Observable<Response<BaseResponse>> delPhoto(@Field("userImageIds") String userImageIds);

    //在线简历-获取简历详情
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/detail")
    Observable<Response<BaseResponse<ResumeBean>>> getUserResumeDetail(@FieldMap Map<String, String> map);

    //获取热词
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/hint/hot")
    Observable<Response<BaseResponse<List<HintDefaultEntity>>>> requestHintHot(@FieldMap Map<String, String> map);

    //确认报名
    @FormUrlEncoded
    @POST("partJobApply/apply/confirm")
    Observable<Response<BaseResponse<Object>>> applyCompleteSign(@FieldMap Map<String, String> map);

    /**
     * This path and getCompanyIntern's path share the accountCenter/company/content prefix. One
     * returns part-time jobs as CompanyWorkListEntity and the other returns internships as
     * PracticeEntity, so the two lists are parsed into different types.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/company/content/partJob/list")
    Observable<Response<BaseResponse<CompanyWorkListEntity>>> getCompanyWork(@FieldMap Map<String, String> map);

    /**
     * Returns internship listings as PracticeEntity. The company and any paging keys must be in
     * the map, because this interface adds no fields of its own.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/company/content/practice/list")
    Observable<Response<BaseResponse<PracticeEntity>>> getCompanyIntern(@FieldMap Map<String, String> map);

    /**
     * The int is sent as its decimal text in the form body. For example, resourceType 3 becomes
     * the field resourceType=3. The response is a list of JumpEntity, like the other
     * resource-center calls here.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/general/resource/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getInsertData(@Field("resourceType") int resourceType);

    //实习申请详情
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("practiceCenter/practiceApply/view")
    Observable<Response<BaseResponse<PracticeApplyDetail>>> practiceApplyView(@FieldMap Map<String, String> map);

    //获取兼职协议
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userProtocol/match")
    Observable<Response<BaseResponse<SignInProtocolEntity>>> getUserAgreementInfo(@Field("businessType") String businessType, @Field("businessId") String businessId);

    /**
     * The leading slash makes Retrofit resolve the path against the host root, so any path segment
     * in the base URL is dropped. For example, a base URL ending in /gateway/ would not prefix
     * this path.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/activityCenter/fission/red/share/info")
    Observable<Response<BaseResponse<HelpCashShareBean>>> getHelpCashShareData(@FieldMap Map<String, String> map);

    //助点汇-点击助力
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("/activityCenter/fission/red/assist")
    Observable<Response<BaseResponse>> helpCashCommit(@FieldMap Map<String, String> map);

    @Multipart
    @Headers({"Multi-Domain-Name:api"})
    @POST("misc/partJobComplaint/add")
    Observable<Response<BaseResponse<ComplainInfoResp>>> submitExtraChargeComplain(@Part MultipartBody.Part... partLists);

    /**
     * Reads back complaint state as ComplainInfoResp, the type that submitExtraChargeComplain
     * returns. A caller can therefore handle the submit result and a later status query with the
     * same code.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("misc/partJobComplaint/getStatusInfo")
    Observable<Response<BaseResponse<ComplainInfoResp>>> getComplainStatusInfo(@FieldMap Map<String, String> map);

    //获取投诉类型
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("complaintCenter/partJobComplaint/type")
    Observable<Response<BaseResponse<List<ComplaintTypeEntity>>>> getComplintType(@FieldMap Map<String, String> map);

    //提醒需求方付款
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("jobApplyCenter/applyUserApp/remindPay")
    Observable<Response<BaseResponse>> remindCompanyPay(@FieldMap Map<String, String> map);

    //快速报名
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("jobApplyCenter/applyUserApp/fastApply530")
    Observable<Response<BaseResponse<QuickSignBean>>> quickSign(@FieldMap Map<String, String> map);

    //报名
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("jobApplyCenter/applyUserApp/apply530")
    Observable<Response<BaseResponse<ApplyResponseParam>>> signForJob(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("prometheus/partJobDetail/preConfirm")
    Observable<Response<BaseResponse<SignInProtocolResp>>> getSignInProtocol(@Field("partJobId") String partJobId, @Field("bossAccountId") String bossAccountId);

    /**
     * Sends just the partJobId field. The path is relative, so it resolves under the base URL path
     * chosen for the api domain. The result arrives as MemberChatEntity.
     */
    @FormUrlEncoded
    @POST("accountCenter/user/im/partJob/chatnew")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<MemberChatEntity>>> checkMemberChat(@Field("partJobId") String partJobId);

    //获取报名选择弹窗信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/accept")
    Observable<Response<BaseResponse<List<SignChooseInfoEntity>>>> checkChooseDialog(@Field("partJobId") String partJobId);

    /**
     * The response is parsed as ApplyResponseEntity, the same type that jobApply returns. Code
     * that already reads jobApply results can read this one too.
     */
    @FormUrlEncoded
    @POST("accountCenter/user/im/resume/save")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ApplyResponseEntity>>> updateMemberResume(@FieldMap Map<String, String> map);

    //获取默认地址
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("mall/address/getDefaultAddress")
    Observable<Response<BaseResponse<AddressDetailResp>>> getDefaultAddress(@FieldMap Map<String, String> map);

    /**
     * The envelope's data is typed as a plain String, so the caller receives the server's text
     * with no further structure. All inputs come from the map.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("openCenter/tao/popularize/getByPlatform")
    Observable<Response<BaseResponse<String>>> getTaoCMD(@FieldMap Map<String, String> map);

    /**
     * The data is typed Object, so the caller can only rely on the envelope status and message.
     * The body content is not bound to any model.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/jobFlash/focus")
    Observable<Response<BaseResponse<Object>>> jobFlashFocus(@FieldMap Map<String, String> map);

    /**
     * Posts the caller's map and parses the data as TaskIncentiveResp. The path is relative and
     * has no leading slash, so it follows the base URL path for the api domain.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("taskThird/incentive/mjb/get/chance")
    Observable<Response<BaseResponse<TaskIncentiveResp>>> getIncentiveTask(@FieldMap Map<String, String> map);

    @GET("https://engine.tuifish.com/index/serving")
    Observable<Response<BaseResponse<TuiAGameCenterResp>>> getMetTuiaGameCenter(@Query("appKey") String appKey, @Query("adslotId") String adslotId);

    /**
     * Targets the same absolute URL as getMetTuiaGameCenter, but as a form-encoded POST with
     * caller-supplied fields. The data is read as a String instead of TuiAGameCenterResp.
     */
    @FormUrlEncoded
    @POST("https://engine.tuifish.com/index/serving")
    Observable<Response<BaseResponse<String>>> getTuiaGameCenter(@FieldMap Map<String,String> params);

    /**
     * Like applyCompleteSign, this call carries no domain header and no leading slash. It is
     * resolved directly against the Retrofit base URL and its path.
     */
    @FormUrlEncoded
    @POST("partJobApply/apply/cancel")
    Observable<Response<BaseResponse<Object>>> applyCancelSign(@FieldMap Map<String, String> map);

    /**
     * Returns RecommendCustomJobResp. All selection criteria, such as the job or user keys, must
     * be placed in the map by the caller.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobCenter/userApp/partJob/getMajiaRecommend")
    Observable<Response<BaseResponse<RecommendCustomJobResp>>> getRecommendCustomJobs(@FieldMap Map<String, String> map);

    /**
     * Returns ApplyResponseParam, the same type as signForJob and applyJobAppValidate. One
     * response handler can therefore serve all three sign-up flows.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/assessmentApply")
    Observable<Response<BaseResponse<ApplyResponseParam>>> signEvaluationJob(@FieldMap Map<String,String> params);

    /**
     * Sends only the protocolId field. A null protocolId is omitted, so the POST goes out with an
     * empty form body. The data is read back as a String.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userProtocol/save")
    Observable<Response<BaseResponse<String>>> saveUserProtocol(@Field("protocolId") String protocolId);

    /**
     * Parses the data as JobDetail from the common entity package. The caller's params map
     * supplies every form field.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("prometheus/job/detail/forVirtual")
    Observable<Response<BaseResponse<JobDetail>>> getRealPartJobId(@FieldMap Map<String,String> params);

    /**
     * Uses a raw BaseResponse with no type argument, so the data field is not bound to a model
     * class. Only the envelope's status fields are meaningful to the caller.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/perfectApplyPartJobProblem")
    Observable<Response<BaseResponse>> sendJobProblem(@FieldMap Map<String,String> params);

    /**
     * Carries no domain header, so it is resolved against the default base URL, like
     * applyCancelSign. The winners are parsed as SignWinnersEntity.
     */
    @FormUrlEncoded
    @POST("partJobApply/winners/list")
    Observable<Response<BaseResponse<SignWinnersEntity>>> getSignWinnerList(@FieldMap Map<String, String> map);
}
