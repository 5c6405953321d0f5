package point.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.point.entity.AdDoneResp;
import com.obdatix.point.entity.GoldCoinHistoryResultEntity;
import com.obdatix.point.entity.GoldCoinInfoResp;
import com.obdatix.point.entity.GoldCoinsRecordListEntity;
import com.obdatix.point.entity.RedMoneyResp;
import com.obdatix.point.entity.SignDetailResp;
import com.obdatix.point.entity.SignResultResp;
import com.obdatix.point.entity.TaskDetailResp;
import com.obdatix.point.entity.WithdrawalsResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/****************************************************************************************************
 * 金币领取服务
 *
 */
public interface DrinkCenterApi {

    /**
     * 任务详情
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/user/taskrecord")
    @FormUrlEncoded
    Observable<Response<BaseResponse<TaskDetailResp>>> getTaskDetail(@FieldMap Map<String, String> paramsMap);

    /**
     * 签到详情
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/activity/sign/index")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignDetailResp>>> getSignDetail(@FieldMap Map<String, String> paramsMap);


    /**
     * 签到
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/activity/punchCard")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignResultResp>>> postSign(@FieldMap Map<String, String> paramsMap);


    /**
     * 领取广告结果
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/sign/redouble")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AdDoneResp>>> postAdDone(@FieldMap Map<String, String> paramsMap);


    /**
     * 获取广告订单
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/sign/get/order/id")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> getAdOrder(@FieldMap Map<String, String> paramsMap);


    /**
     * 获取红包信息
     */
    @Headers("Multi-Domain-Name:api")
    @POST("qtbUserCenter/edition/home/page/get/userPay")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RedMoneyResp>>> getRedPackageInfo(@FieldMap Map<String, String> paramsMap);

    /**
     * 获取记录信息
     */
    @Headers("Multi-Domain-Name:api")
    @POST("qtbUserCenter/edition/home/page/page/bill")
    @FormUrlEncoded
    Observable<Response<BaseResponse<GoldCoinsRecordListEntity>>> getRedPackageRecord(@FieldMap Map<String, String> paramsMap);

    /**
     * 金币流水
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/user/coinrecord")
    @FormUrlEncoded
    Observable<Response<BaseResponse<GoldCoinHistoryResultEntity>>> getGoldCoinList(@FieldMap Map<String, String> paramsMap);

    /**
     * 金币基本信息
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/user/memberAccount")
    @FormUrlEncoded
    Observable<Response<BaseResponse<GoldCoinInfoResp>>> getGoldCoinInfo(@FieldMap Map<String, String> paramsMap);

    /**
     * 金币兑换
     */
    @Headers("Multi-Domain-Name:api")
    @POST("drinkCenter/primary/withdraw/exchange")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WithdrawalsResult>>> exchangeCoins(@FieldMap Map<String, String> paramsMap);
}
