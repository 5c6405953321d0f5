/*
 * Declares the Retrofit endpoints for the featured screens: the featured jump list, the module
 * list, and a job application with its check. Each call is a form-encoded POST that carries the
 * same Multi-Domain-Name header. Each returns an RxJava Observable of the full Retrofit Response,
 * so callers can read the HTTP status as well as the BaseResponse body.
 */
package featured.api;

import com.galrarel.customer.featured.amodularization.entity.FeaturePageModleEntry;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FeatureApi {

    @POST("resourceCenter/userApp/android/resource/home/firstPage/second")
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<BaseList<JumpEntity>>>> getFeatured(@FieldMap Map<String, String> map);

    @POST("plate/general/module/list")
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<List<FeaturePageModleEntry>>>> getModuleList(@Field("param") String param);

    /**
     * 申请职位
     */
    @POST("jobApplyCenter/applyUserApp/jobApply")
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> map);

    /**
     * 申请职位校验
     */
    @POST("jobApplyCenter/applyUserApp/jobApplyVerify/v2")
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyJobAppValidate(@FieldMap Map<String, String> map);
}
