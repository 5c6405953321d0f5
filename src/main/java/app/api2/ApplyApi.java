/*
 * Declares Retrofit POST endpoints that each return an RxJava Observable of the full Response, so
 * non-2xx HTTP codes arrive as normal emissions and only network or conversion failures surface as
 * errors. Nine of the thirteen methods carry the Multi-Domain-Name header with value api and
 * qrcodeDecodeNew uses another value. The remaining three use the client's default base URL or an
 * absolute URL.
 */
package app.api2;

import com.obdatix.common.entity.ApplySuccessEntity;
import com.obdatix.common.entity.CityClass;
import com.obdatix.common.entity.ContactsOpen;
import com.obdatix.common.entity.DingRobot;
import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.PayInfoEntity;
import com.obdatix.common.util.qrcode.QRCodeParser;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.mobile.qts_crash.CrashRequest;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApplyApi {

    /**
     * Retrofit turns every map entry into one form field; a null key or value in the map makes
     * request building fail.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/findTown")
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> requestParam);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/legal/check/imageCode")
    Observable<Response<BaseResponse>> verifyWarnCode(@FieldMap Map<String, String> requestParam);

    /**
     * Each Part in the varargs array becomes one section of the multipart body, in argument order.
     */
    @Multipart
    @Headers("Multi-Domain-Name:api")
    @POST("uploadCenter/file/log")
    Observable<Response<BaseResponse>> uploadLog(@Part MultipartBody.Part... file);

    /**
     * The leading slash makes Retrofit resolve the path against the host root, dropping any path
     * of the base URL; the image goes out as the single form field img.
     */
    @Headers("Multi-Domain-Name:QRCODE_DECODE_URL")
    @FormUrlEncoded
    @POST("/apis/up/deqrimg")
    Observable<Response<QRCodeParser.CliImDecodeRespose>> qrcodeDecodeNew(@Field("img") String img);

    @FormUrlEncoded
    @POST("imCenter/student/app/getCompanyImInfoByPartJobId")
    Observable<Response<BaseResponse<IMAccount>>> getCompanyImInfoByPartJobId(@Field("partJobId") long partJobId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN")
    Observable<Response<BaseResponse<String>>> apiSignFailed(@Body DingRobot dingRobot);

    @POST("robot/send")
    Observable<Response<BaseResponse>> postInfoToDingTalk(@Body CrashRequest emailCrashRequest);

    /**
     * Values are Objects here, so Retrofit converts each to text through its string converter, by
     * default toString.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("imCenter/student/app/getcontactno")
    Observable<Response<BaseResponse<ContactsOpen>>> getContactNo(@FieldMap Map<String, Object> requestParam);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/signUserContacted")
    Observable<Response<BaseResponse<Object>>> uploadUserContacted(@Field("partJobApplyId") String partJobApplyId);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/apply/contact/config")
    Observable<Response<BaseResponse<Integer>>> contactConfig(@FieldMap Map<String, String> requestParam);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/v2/jobApply")
    Observable<Response<BaseResponse<ApplySuccessEntity>>> apply(@FieldMap Map<String, String> parameter);


    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("jobApplyCenter/applyUserApp/apply/pay")
    Observable<Response<BaseResponse<PayInfoEntity>>> applyPay(@Field("appId") String appId, @Field("applyId") String applyId, @Field("payWay") int payWay);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("pushCenter/push/msgClick/addClick")
    Observable<Response<BaseResponse<String>>> sendNotificationMsg(@FieldMap Map<String, String> parameter);

}
