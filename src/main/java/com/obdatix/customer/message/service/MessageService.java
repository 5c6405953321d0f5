package com.obdatix.customer.message.service;

import com.obdatix.customer.message.entity.JobInfoWithDesMessage;
import com.obdatix.customer.message.entity.RecentThirtyDaysBean;
import com.obdatix.customer.message.entity.SessionMessageInfosResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The chat's calls (ChatViewModel): page status, the job card, and exchanging phone or WeChat with
 * the employer. Form-encoded POSTs on the "api" host.
 */
public interface MessageService {

    /** The state of the exchange messages of one chat (field fromAccount = the employer's IM id). */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getImSessionMessageInfo")
    Observable<Response<BaseResponse<SessionMessageInfosResp>>> getImSessionMessageInfo(@FieldMap Map<String, String> map);

    /** Saves the student's own phone or WeChat (and swaps it at once when isSwapped). */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/addContactNo")
    Observable<Response<BaseResponse<Object>>> addContactNo(@FieldMap Map<String, String> map);

    /** Answers the employer's exchange request (agree true/false). */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/confirmSwapnumber")
    Observable<Response<BaseResponse<Object>>> confirmSwapnumber(@FieldMap Map<String, String> map);

    /** Succeeds when the student has the contact to exchange; business code 100001 when it is missing. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/checkContactNoExists")
    Observable<Response<BaseResponse<Object>>> checkContactNoExists(@FieldMap Map<String, Object> map);

    /** Sends the exchange request to the employer. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/swapContactNo")
    Observable<Response<BaseResponse<Object>>> swapContactNo(@FieldMap Map<String, Object> map);

    /** The employer's contact, once exchanged. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getCompanyContactNo")
    Observable<Response<BaseResponse<Object>>> getContactNo(@FieldMap Map<String, String> map);

    /** The job shown on top of the chat. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getPartJobInfo")
    Observable<Response<BaseResponse<JobInfoWithDesMessage>>> getImPartJobId(@Field("partJobId") long partJobId);

    /** Whether the student applied to this employer in the last 30 days (companyTxImId, studentTxImId). */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("imCenter/student/app/getRecentThirtyDaysJobApplyStatus")
    Observable<Response<BaseResponse<RecentThirtyDaysBean>>> getRecentThirtyDaysJobApplyStatus(@FieldMap Map<String, String> map);
}
