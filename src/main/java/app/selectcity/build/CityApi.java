/*
 * Declares Retrofit endpoints for city data. Each one is a form-encoded POST whose fields come
 * from a map the caller builds, and each carries a Multi-Domain-Name header of api. Each call
 * returns an RxJava Observable of the raw HTTP Response, which wraps a BaseResponse holding
 * CityClass data.
 */
package app.selectcity.build;

import com.obdatix.common.entity.CityClass;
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
 * 城市接口
 *
 */
public interface CityApi {

    /**
     * 可用城市
     */
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/listTownOpened")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<CityClass>>>> postUseAbleCity(@FieldMap Map<String, String> map);

    /**
     * Same shape as the opened-cities call, but it posts to the town query path and returns the
     * matches as a list.
     */
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/getTownByQuery")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<CityClass>>>> searchCity(@FieldMap Map<String, String> map);

    /**
     * Unlike the other two calls, this yields a single CityClass rather than a list.
     */
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/findTown")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> map);
}
