/*
 * One form-encoded POST on the api domain key that sends the caller's map as fields to a resume
 * save path; BaseResponse is declared without a type argument, so no typed payload is expected.
 */
package app.api2;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ResumeApi {

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/resume/mjb/save")
    Observable<Response<BaseResponse>> updateCustomJobInfo(@FieldMap Map<String, String> requestParam);

}
