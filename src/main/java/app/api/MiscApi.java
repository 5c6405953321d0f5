/*
 * Declares Retrofit calls for assorted backend endpoints: city lookup by IP or by location,
 * new-user guidance, third-party and push jump URLs, batch ad sources, and a conversion postback.
 * Every method is a form-encoded POST whose fields come from a map the caller builds, and each
 * carries the "Multi-Domain-Name:api" header. Each returns an RxJava Observable of the raw
 * Retrofit Response wrapping a BaseResponse, so callers can check both the HTTP status and the
 * body. No request is sent until a caller subscribes.
 */
package app.api;

import com.galrarel.customer.entity.IpCityEntity;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.common.entity.ADSourceResp;
import com.obdatix.common.entity.CityClass;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 通用接口
 *
 */
public interface MiscApi {

    /**
     * 根据IP获取城市
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("misc/ip/obtainTown")
    @FormUrlEncoded
    Observable<Response<BaseResponse<IpCityEntity>>> getCityByIp(@FieldMap Map<String, String> param);

    /**
     * 新手引导
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/ttzlh/mjb/newComer/entrance")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewComer>>> getNewComer(@FieldMap Map<String, String> parms);


    /**
     * Posts the caller's location fields to misc/town/findTown and yields a CityClass. The field
     * names come entirely from the caller's map.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("misc/town/findTown")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> param);


    /**
     * 获取第三方跳转链接
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/taskList/get/jumpUrl")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> requestThirdJumpUrl( @FieldMap Map<String, String> parms);

    /**
     * 获取推适配置
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/tuia/get/jumpUrl")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> requestTuiJumpUrl( @FieldMap Map<String, String> parms);


    /**
     * 获取广告源
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/interactive/getAdSourceBath")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Map<String, ADSourceResp>>>> getAdSource(@FieldMap Map<String, String> parms);

    /**
     * 转化回传接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/pangolin/information/postback")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> adDiagnose(@FieldMap Map<String, String> parms);

}
