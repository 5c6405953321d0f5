/*
 * Four form-encoded POST endpoints on the api domain key that return ArrayList payloads: school
 * tags by town, schools by tag, a school search and jump entries. Each sends the caller's
 * parameter map unchanged as form fields, so this interface fixes no field names and every key
 * comes from the caller.
 */
package app.api2;

import com.obdatix.common.entity.SchoolClass;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SchoolApi {


    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/schoolTag/byTown")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<SchoolTagVO>>>> getSchoolTag(@FieldMap Map<String, String> parameter);

    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/schoolTag/bySchoolTag")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<SchoolClass>>>> getSchoolByTag(@FieldMap Map<String, String> parameter);

    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/school/find")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<SchoolClass>>>> getSchoolList(@FieldMap Map<String, String> parameter);

    /**
     * Same request shape as the school queries but under the resource path, decoding JumpUrlEntity
     * items.
     */
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/jump/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<JumpUrlEntity>>>> getJumpMap(@FieldMap Map<String, String> parameter);

}
