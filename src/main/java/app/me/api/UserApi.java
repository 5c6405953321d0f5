/*
 * Declares the Retrofit service for the user's account area: profile and resume reads and updates,
 * apply counts, tags, logout and account cancellation, image upload and album, page modules,
 * feedback, identity verification, certificates and withdrawal amounts. Retrofit builds the
 * implementation, and each method returns an RxJava Observable, so a request runs only when
 * someone subscribes. Every call is a POST carrying the same Multi-Domain-Name header. All but the
 * image upload send form-encoded fields, while the upload sends multipart parts. Results arrive
 * wrapped twice: the Retrofit Response holds the HTTP status and headers, and its body is a
 * BaseResponse holding the typed payload.
 */
package app.me.api;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.CertificateBean;
import com.obdatix.customer.me.entity.LabelMode;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;
import com.obdatix.customer.me.entity.UserAuthBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.service.response.CheckAccountResp;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Most methods take a Map of form fields that Retrofit URL-encodes and sends as key-value pairs,
 * so callers own the field names and values; a null key or value in such a map makes Retrofit fail
 * the call. A few methods bind one named field instead: delPhoto sends userImageIds,
 * requestUploadAlbum sends imageUrl and getModuleList sends param, and a null argument there
 * leaves the field out. requestUploadHealthImage takes varargs parts, so one call can carry
 * several images, yet its reply type is a single PhotoBean. Endpoints typed with a raw
 * BaseResponse carry no payload, so only its status fields matter.
 */
public interface UserApi {

    /**
     * 获取用户信息
     *
     * @return UserEntity
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/information")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserEntity>>> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户信息
     *
     * @return UserEntity
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/information/refresh")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserEntity>>> getOtherUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取简历信息
     *
     * @return UserEntity
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userResume/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserEntity>>> getResumeDetail(@FieldMap Map<String, String> params);

    /**
     * 获取简历简要信息
     *
     * @return SimpleInfoResp
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userResume/simpleInfo")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SimpleInfoResp>>> getSimpleInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户报名数量
     *
     * @return ApplyInfoEntity
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobApplyCenter/applyUserApp/userApplyCount")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyInfoEntity>>> getUserApplyCount(@FieldMap Map<String, String> params);


    /**
     * 获取用户标签
     *
     * @return LabelMode
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userTag/list/tag")
    @FormUrlEncoded
    Observable<Response<BaseResponse<LabelMode>>> getUserTagList(@FieldMap Map<String, String> params);

    /**
     * 退出登录
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/account/logout")
    Observable<Response<BaseResponse>> requestLogout(@FieldMap Map<String, String> params);

    /**
     * 注销账号前校验账号
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/logout/check/account")
    Observable<Response<BaseResponse<CheckAccountResp>>> checkAccount(@FieldMap Map<String, String> params);

    /**
     * 账号注销
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/logout/app/logout")
    Observable<Response<BaseResponse>> logoff(@FieldMap Map<String, String> params);

    /**
     * 账号注销获取验证码
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/logout/send/verifyCode")
    Observable<Response<BaseResponse>> logoffVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 上传图片
     */
    @Headers({"Multi-Domain-Name:api"})
    @Multipart
    @POST("uploadCenter/image/app")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part... multypartImages);

    /**
     * 删除相册图片
     *
     * @param requestId 图片id
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/userImage/delete/album")
    Observable<Response<BaseResponse>> delPhoto(@Field("userImageIds") String requestId);

    /**
     * 上传相册
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("accountCenter/userImage/add/album")
    Observable<Response<BaseResponse<List<PhotoBean>>>> requestUploadAlbum(@Field("imageUrl") String imageUrl);

    /**
     * 更新用户简历基础数据
     *
     * @return UserBean
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userResume/update/user/resume/base/data")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserBean>>> updateResumeBaseData(@FieldMap Map<String, String> params);

    /**
     * 获取模块列表
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("plate/general/module/list")
    Observable<Response<BaseResponse<List<MePageModuleEntity>>>> getModuleList(@Field("param") String params);

    /**
     * 提交反馈
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("complaintCenter/userFeedback/serviceCenter/addFeedback")
    Observable<Response<BaseResponse>> requestSubmitFeedback(@FieldMap Map<String, String> params);

    /**
     * 获取认证信息
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/oauth/info")
    Observable<Response<BaseResponse<UserAuthBean>>> getAuthInfo(@FieldMap Map<String, String> params);

    /**
     * 身份证号认证
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/oauth/addNew")
    Observable<Response<BaseResponse>> verifyUserByIDNumber(@FieldMap Map<String, String> params);

    /**
     * 添加证书
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userCertificate/add")
    Observable<Response<BaseResponse<CertificateBean>>> addCertificate(@FieldMap Map<String, String> params);

    /**
     * 删除证书
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userCertificate/delete")
    Observable<Response<BaseResponse>> delCertificate(@FieldMap Map<String, String> params);


    /**
     * 更新用户标签
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/userTag/update/user/tag")
    Observable<Response<BaseResponse>> updateUserTag(@FieldMap Map<String, String> params);


    /**
     * 获取用户提现金额信息
     *
     * @return QtbMoneyInfoEntity
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("qtbUserCenter/qtb/userpay/obtain/money")
    @FormUrlEncoded
    Observable<Response<BaseResponse<QtbMoneyInfoEntity>>> getQtbMoneyInfo(@FieldMap Map<String, String> params);
}
