/*
 * Declares the Retrofit endpoints behind the subsidy and wallet screens: the browse job list and
 * browse completion, the subsidy sign list and its finish task, the wallet index and withdrawal
 * draw, and Alipay authorization info. Each is a form-encoded POST with the api domain header that
 * returns an Observable of a Response-wrapped BaseResponse. The presenters pass each call through
 * DefaultTransformer, after which their observers receive the BaseResponse itself.
 */
package app.subsidy;

import com.galrarel.subsidy.entity.CashSubsidyInfo;
import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.point.entity.WithdrawalsResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Obtained through ApiFactory.create; each presenter in this package keeps its own instance.
 */
public interface SubsidyApi {

    /**
     * 获取浏览职位列表
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/jobBrowseList")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<WorkEntity>>>> jobBrowseList(@FieldMap Map<String, String> param);

    /**
     * 推返现任务完成接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/sign/finish")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> finishTask(@FieldMap Map<String, String> param);


    /**
     * 提现首页信息
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("drinkCenter/wallet/index")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WalletWithdrawalInfo>>> getWithdrawalIndex(@FieldMap Map<String, String> param);

    /**
     * 获取返现信息
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/sign/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CashSubsidyInfo>>> getCashSubsidyInfo(@FieldMap Map<String, String> param);


    /**
     * 钱包提现
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("drinkCenter/wallet/draw")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WithdrawalsResult>>> withdrawal(@FieldMap Map<String, String> param);

    /**
     * 获取支付宝授权信息
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("qtsWeChat/alipay/app/login/auth/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> getAlipayAuthInfo(@FieldMap Map<String, String> param);


    /**
     * 完成浏览任务
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/job/browse")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> finishJobBrowser(@FieldMap Map<String, String> param);

}
