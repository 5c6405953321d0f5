/*
 * Declares the Retrofit endpoints for the account center: password, fast and one-click login, SMS
 * and voice verification codes, phone change, password reset and update, and binding or unbinding
 * a mid with a mobile number. Every method is a form-encoded POST with the same Multi-Domain-Name
 * header. Each returns an RxJava Observable of the Retrofit Response, so callers can check both
 * the HTTP status and the BaseResponse body. Calls that log in or change the account are typed
 * with UserMode data; code and bind calls use a raw BaseResponse.
 */
package app.login.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApi {
    /**
     * The whole form comes from the map, and Retrofit rejects a null key or value in a FieldMap,
     * so callers must leave out missing entries.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/mobile/fast/login")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> oneClickLogin(@FieldMap Map<String, String> request);

    /**
     * Only sends the code. The change itself is requestChangePhone, which posts the same mobile
     * with the received verifyCode and returns UserMode data.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/change/verifyCode/send")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestChangePhoneSms(@Field("mobile") String phone);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/change/482")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestChangePhone(@Field("mobile") String phone, @Field("verifyCode") String code);

    /**
     * Text-message counterpart of requestFastLoginSmsByVoice; both send only the mobile field to
     * the fast-login code path.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/fast/login/verifyCode")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestFastLoginSms(@Field("mobile") String phone);

    /**
     * 快速登录验证码语音
     *
     * @param phone 手机号
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/fast/login/verifyCode/voice")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestFastLoginSmsByVoice(@Field("mobile") String phone);

    /**
     * Posts the same mobile and password fields as requestLogin and differs only in path, so
     * swapping the two calls changes which server flow runs.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/fast/login")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestFastLogin(@Field("mobile") String phone, @Field("password") String pwd);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/login")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestLogin(@Field("mobile") String phone, @Field("password") String pwd);

    /**
     * This voice call and requestLoginMidSms request a code for the mid login, which
     * requestLoginMid then completes with its parameter map.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/login/mid/verifyCode/voice")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestLoginMidSmsByVoice(@Field("mobile") String phone);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/login/mid/verifyCode")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestLoginMidSms(@Field("mobile") String phone);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/login/mid")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestLoginMid(@FieldMap Map<String, String> params);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/mid/bind/account")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestMidBind(@FieldMap Map<String, String> params);


    /**
     * Posts to the forgetPassword path, with every field taken from the map.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/forgetPassword")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestModifyPwd(@FieldMap Map<String, String> params);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/updatePassword")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> requestUpdatePwd(@FieldMap Map<String, String> params);

    /**
     * Forget-password code request on the older path; an overload with the same name takes a
     * parameter map and posts to the V2 path instead.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/forgetPassword/verifyCode")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestVerifyCode(@Field("mobile") String phone);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/forgetPassword/verifyCode/voice")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestVoiceVerify(@Field("mobile") String phone);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/setPasswordByMid")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestSetPwd(@FieldMap Map<String, String> params);

    /**
     * Binding sends mid and midSource, while the unbind call below sends only a field named
     * source.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/bindMidAndMobile")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestBindMidAndMobile(@Field("mid") String mid, @Field("midSource") String midSource);

    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/unbindMidAndMobile")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> requestUnbindMidAndMobile(@Field("source") String source);

    /**
     * 判断是否需要验证码
     */
    @FormUrlEncoded
    @POST("accountCenter/account/V2/judge/code")
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse>> judgeImageCode(@Field("mobile") String phone);


    /**
     * 忘记密码-获取验证码
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/V2/forgetPassword/verifyCode")
    Observable<Response<BaseResponse>> requestVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 验证忘记密码的验证码是否正确
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/account/V2/forgetPassword/verifyCode/verify")
    Observable<Response<BaseResponse>> verifyCode(@FieldMap Map<String, String> params);


}
