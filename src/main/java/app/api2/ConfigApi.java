/*
 * Three form-encoded POST endpoints on the api domain key, each decoding a List payload inside
 * BaseResponse and wrapping it in a Retrofit Response so non-2xx statuses still emit.
 */
package app.api2;

import com.obdatix.common.control.SwitchInfoBean;
import com.obdatix.common.entity.ABGroupBean;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ConfigApi {


    /**
     * The caller's map is sent unchanged as form fields, so this interface fixes no field names; a
     * null key or value makes the call fail.
     */
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/applet/switch/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<SwitchInfoBean>>>> getSwitchInfo(@FieldMap Map<String, String> parameter);

    @Headers("Multi-Domain-Name:api")
    @POST("plate/user/moduleLayout/userModuleLayout")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<ABGroupBean>>>> getRecommedAB(@FieldMap Map<String, String> parameter);

    @Headers("Multi-Domain-Name:api")
    @POST("ticketsCenter/app/user/ticket/orienteer/receive")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<TicketDetailBean>>>> receiveTicket(@FieldMap Map<String, String> requestParam);

}
