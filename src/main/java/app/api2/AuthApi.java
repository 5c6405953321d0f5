/*
 * Two form-encoded POST endpoints on the api domain key, each wrapping the decoded BaseResponse in
 * a Retrofit Response so the HTTP status stays visible; getAlipayAuthInfo yields a String payload
 * and getWebSkipButton a WebEntity.
 */
package app.api2;

import com.obdatix.common.entity.WebEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthApi {

    @Headers("Multi-Domain-Name:api")
    @POST("qtsWeChat/alipay/app/login/auth/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> getAlipayAuthInfo(@FieldMap Map<String, String> alipayPostMap);

    @Headers("Multi-Domain-Name:api")
    @POST("qtbUserCenter/qtb/baseData/webview/showed")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WebEntity>>> getWebSkipButton(@FieldMap Map<String, String> countUserParameter);
}
