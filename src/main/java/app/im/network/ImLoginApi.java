/*
 * Retrofit declaration of one form-encoded POST that sends arbitrary field pairs. The parsed body
 * comes back inside the full HTTP Response, so callers can also read the status and headers.
 */
package app.im.network;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.mobile.qtstim.bean.IMLoginInfoResp;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ImLoginApi {

    @FormUrlEncoded
    @POST("imCenter/imbase/queryInfo")
    @Headers({
        "Multi-Domain-Name:api"
    })
    Observable<Response<BaseResponse<IMLoginInfoResp>>> qureyIMLoginInfo(@FieldMap Map<String, String> params);
}
