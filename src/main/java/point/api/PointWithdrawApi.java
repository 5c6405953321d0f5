package point.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.point.entity.GoldCoinHistoryResultEntity;
import com.obdatix.point.entity.WithdrawalsPageResultEntity;
import com.obdatix.point.entity.WithdrawalsResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/****************************************************************************************************
 * 金币记录获取服务
 *
 */
public interface PointWithdrawApi {

    /**
     * 金币流水记录
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/mjb/user/coinrecord")
    @FormUrlEncoded
    Observable<Response<BaseResponse<GoldCoinHistoryResultEntity>>> getCoinHistory(@FieldMap Map<String, String> paramsMap);

    /**
     * 获取提现初始化数据
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/mjb/withdraw/index")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WithdrawalsPageResultEntity>>> getWithdrawalsIndex(@FieldMap Map<String, String> paramsMap);

    /**
     * 提交提现
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/mjb/withdraw/draw")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WithdrawalsResult>>> withDrawals(@FieldMap Map<String, String> paramsMap);

    /**
     * 支付宝授权
     */
    @Headers("Multi-Domain-Name:api")
    @POST("qtsWeChat/alipay/app/login/auth/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> getAlipayAuthInfo(@FieldMap Map<String, String> paramsMap);
}
