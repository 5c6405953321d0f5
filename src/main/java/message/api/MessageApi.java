/*
 * Declares the Retrofit service for the messaging screens: IM business lookups, contact-number
 * binding, complaints, push message lists and unread counts, and saved phrases. Every method posts
 * a form-encoded body and carries the same Multi-Domain-Name header with value api. Each method
 * returns an RxJava Observable of a Retrofit Response wrapping BaseResponse. Nothing is sent until
 * a caller subscribes, and HTTP status and headers reach the caller as data rather than as a
 * stream error. Parameters arrive either as named fields or as a map whose entries each become one
 * form field.
 */
package message.api;

import com.obdatix.customer.message.entity.ComplaintList;
import com.obdatix.customer.message.entity.ContactsStatus;
import com.obdatix.customer.message.entity.IMBusinessEntity;
import com.obdatix.customer.message.entity.JobInfoWithDesMessage;
import com.obdatix.customer.message.entity.MessageBean;
import com.obdatix.customer.message.entity.MessageUnReadBean;
import com.obdatix.customer.message.entity.MsgUnReadTotalBean;
import com.obdatix.customer.message.entity.RecentThirtyDaysBean;
import com.obdatix.customer.message.entity.SessionMessageInfosResp;
import com.obdatix.customer.message.entity.SignBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationPartJobInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Methods declared with a raw BaseResponse carry no typed payload, so their callers read only what
 * BaseResponse itself exposes. Where the map is Map<String, Object>, each value is turned into
 * text before it goes into the form, so a number 5 is sent as 5. A long such as partJobId 123 is
 * likewise sent as the text 123.
 */
public interface MessageApi {
    /**
     * 根据IM用户ID 获取 业务IM相关ID 群ID
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/im/chat/way")
    Observable<Response<BaseResponse<IMBusinessEntity>>> getBizIdByIMAccountId(@Field("companyImAccount") String companyImAccount);

    /**
     * 获取职位信息
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getPartJobInfo")
    Observable<Response<BaseResponse<JobInfoWithDesMessage>>> getImPartJobId(@Field("partJobId")long partJobId);

    /**
     * 查询学生IM状态
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/query/contactstatus")
    Observable<Response<BaseResponse<ContactsStatus>>> getContactsStatus(@Field("toTengxunAccountId") String toTengxunAccountId);

    /**
     * 获取投诉列表
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/complaint/init/data")
    Observable<Response<BaseResponse<ComplaintList>>> getComplaintList(@FieldMap Map<String, Object> map);

    /**
     * 投诉
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/complaint/user/add")
    Observable<Response<BaseResponse>> postComplaint(@FieldMap Map<String, String> map);

    /**
     * 获取绑定号码
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getCompanyContactNo")
    Observable<Response<BaseResponse>> getContactNo(@FieldMap Map<String, String> map);

    /**
     * 添加绑定号码
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/addContactNo")
    Observable<Response<BaseResponse>> addContactNo(@FieldMap Map<String, String> map);

    /**
     * 确认更换绑定号码
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/confirmSwapnumber")
    Observable<Response<BaseResponse>> confirmSwapnumber(@FieldMap Map<String, String> map);


    /**
     * 已读消息
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/messageHaveRead")
    Observable<Response<BaseResponse>> messageHaveRead(@FieldMap Map<String, String> map);

    /**
     * Posts the caller's map to the recent-thirty-days job apply status path and parses the reply
     * body into RecentThirtyDaysBean inside BaseResponse. The map's entries are the only request
     * fields, so the caller alone decides which keys go out.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getRecentThirtyDaysJobApplyStatus")
    Observable<Response<BaseResponse<RecentThirtyDaysBean>>> getRecentThirtyDaysJobApplyStatus(@FieldMap Map<String, String> map);

    /**
     * Posts the caller's map unchanged and parses the reply body into SessionMessageInfosResp
     * inside BaseResponse.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getImSessionMessageInfo")
    Observable<Response<BaseResponse<SessionMessageInfosResp>>> getImSessionMessageInfo(@FieldMap Map<String, String> map);

    /**
     * The whole query list travels as one form field named queryParamList, so the caller must
     * encode the list into a single string before calling. The reply is a list of
     * ConversationPartJobInfo.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getImMessageListPartJobInfo")
    Observable<Response<BaseResponse<List<ConversationPartJobInfo>>>> getConversationPartJobInfo(@Field("queryParamList") String queryParamList);

    /**
     * Sends only the companyTxUuid field and expects a SignBean payload. If the argument is null,
     * Retrofit leaves the field out of the form rather than sending an empty value.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobApplyCenter/applyUserApp/imPageInfo")
    Observable<Response<BaseResponse<SignBean>>> getSignInfo(@Field("companyTxUuid") String companyTxUuid);

    /**
     * 消息首页未读数
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/unRead")
    Observable<Response<BaseResponse<MessageUnReadBean>>> getMessageHomeCounts(@FieldMap Map<String, Object> map);

    /**
     * 消息系统推送
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/sys/job")
    Observable<Response<BaseResponse<List<com.obdatix.customer.message.entity.MessageBean>>>> getJobMsg(@FieldMap Map<String, String> map);

    /**
     * 其他
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/sys/other")
    Observable<Response<BaseResponse<List<com.obdatix.customer.message.entity.MessageBean>>>> getOtherMsg(@FieldMap Map<String, String> map);

    /**
     * 系统未读条数统计
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("neptune/public/message/unReadLatestMsg")
    Observable<Response<BaseResponse<MsgUnReadTotalBean>>> getPushCountsTotal(@FieldMap Map<String, Object> map);


    /**
     * Posts to the push read path and returns the same MessageUnReadBean type as
     * getMessageHomeCounts, so both calls yield the same unread-count structure.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/read")
    Observable<Response<BaseResponse<MessageUnReadBean>>> updateRead(@FieldMap Map<String, String> map);

    /**
     * 下一页面数据
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/nextUserPage")
    Observable<Response<BaseResponse<List<com.obdatix.customer.message.entity.MessageBean>>>> getPushMessageList(@FieldMap Map<String, String> map);

    /**
     * 下一页面推荐数据
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("pushCenter/push/userApp/recommended")
    Observable<Response<BaseResponse<List<com.obdatix.customer.message.entity.MessageBean>>>> getRecommendList(@FieldMap Map<String, String> map);


    /**
     * Takes a Map<String, Object>, as do swapContactNo, sendNumer and swapNumer, while
     * getContactNo, addContactNo and confirmSwapnumber take String maps. The existence result
     * comes back only through the untyped BaseResponse.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/checkContactNoExists")
    Observable<Response<BaseResponse>> checkContactNoExists(@FieldMap Map<String, Object> map);


    /**
     * 更换绑定号码
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/swapContactNo")
    Observable<Response<BaseResponse>> swapContactNo(@FieldMap Map<String, Object> map);


    //发送号码
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/sendnumber")
    Observable<Response<BaseResponse<String>>> sendNumer(@FieldMap Map<String, Object> map);
    //更换绑定号码
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/swapnumber")
    Observable<Response<BaseResponse<String>>> swapNumer(@FieldMap Map<String, Object> map);

    /*************************************** 常用语 *****************************************/

    /**
     * 保存常用语
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/common/term/save")
    Observable<Response<BaseResponse>> savePhrase(@FieldMap Map<String, String> map);

    /**
     * 修改常用语
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/common/term/update")
    Observable<Response<BaseResponse>> updatePhrase(@FieldMap Map<String, String> map);

    /**
     * 添加单个常用语
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/common/term/add")
    Observable<Response<BaseResponse<PhraseBean>>> addPhrase(@FieldMap Map<String, String> map);

    /**
     * 删除常用语
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/common/term/delete")
    Observable<Response<BaseResponse>> deletePhrase(@FieldMap Map<String, String> map);

    /**
     * 获取常用语列表
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/common/term/list")
    Observable<Response<BaseResponse<List<PhraseBean>>>> fetchPhraseList(@FieldMap Map<String, String> map);
}
