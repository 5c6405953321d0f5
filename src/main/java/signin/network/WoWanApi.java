/*
 * Declares calls to an external task wall through four absolute URLs, which Retrofit uses as given
 * instead of joining them to the base URL, plus one call to the app's own api host.
 */
package signin.network;

import com.galrarel.customer.signin.entity.BaseWoWanResponse;
import com.galrarel.customer.signin.entity.RecommendTaskEntity;
import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanHostTaskEntity;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.customer.signin.entity.WoWanUserInfoEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WoWanApi {
    /**
     * This URL is https like the others.
     */
    @POST("https://m.playmy.cn/View/Wall_AdList_Custor.aspx")
    @FormUrlEncoded
    Observable<Response<BaseWoWanResponse<List<WoWanHostTaskEntity>>>> getHostTaskList(@FieldMap HashMap<String, String> body);


    /**
     * Same URL as getTaskTypeList; only the declared result type differs, so the fields in the map
     * decide which list the server returns.
     */
    @POST("https://m.playmy.cn/Controller/Wall_AdList.ashx")
    @FormUrlEncoded
    Observable<Response<BaseWoWanResponse<List<WoWanTaskEntity>>>> getTaskList(@FieldMap HashMap<String, String> body);


    @POST("https://m.playmy.cn/Controller/Wall_AdList.ashx")
    @FormUrlEncoded
    Observable<Response<BaseWoWanResponse<List<TaskTypeEntity>>>> getTaskTypeList(@FieldMap HashMap<String, String> body);

    /**
     * Shares its URL with getHostTaskList, so here too the map must request the data this element
     * type expects.
     */
    @POST("https://m.playmy.cn/View/Wall_AdList_Custor.aspx")
    @FormUrlEncoded
    Observable<Response<BaseWoWanResponse<List<RecommendTaskEntity>>>> getRecommendTaskList(@FieldMap HashMap<String, String> body);


    /**
     * The only call here with a relative path and the Multi-Domain-Name header, and the only one
     * wrapped in BaseResponse rather than BaseWoWanResponse.
     */
    @POST("taskThird/playmy/userInfo")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<WoWanUserInfoEntity>>> getUserInfo(@FieldMap HashMap<String, String> body);

}
