/*
 * Resolves the user's city from their IP address during the app's privacy-gated async init and
 * publishes it as common request parameters. onPrivacyAsyncInit calls requestCityByIP. That method
 * makes no request when SPUtil already holds a located city. Otherwise it posts an empty form to
 * getCityByIp on the IO scheduler and handles the reply on the main thread. A complete reply
 * writes the town id and type into GeneralModule, ModuleParams and ExtraCommonParamEntity. It
 * posts IpCityChangeEvent when the town differs from the stored city id, and it may overwrite the
 * stored city.
 */
package app.startup2;

import android.app.Application;
import android.text.TextUtils;

import com.galrarel.customer.entity.IpCityEntity;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.util.ResponseHelper;
import app.common.event.city.IpCityChangeEvent;
import app.net.ApiFactory;
import app.startup3.BaseInitializer;
import app.eventbus.QEventBus;
import app.api.MiscApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 各种初始化信息
 *
 */
public class OtherInfoInit extends BaseInitializer {

    /**
     * Public and static, so it can run without an OtherInfoInit instance. The application is used
     * both for storage lookups and as the observer's context.
     */
    public static void requestCityByIP(Application application) {
        String currentCity = SPUtil.getLocationCity(application, "");
        // A stored location city ends the call here, with no request and no change to the common
        // parameters.
        if (!TextUtils.isEmpty(currentCity)) {
            return;
        }
        ApiFactory.create(MiscApi.class)
                .getCityByIp(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<IpCityEntity>>>(application) {
                    @Override
                    public void onNext(Response<BaseResponse<IpCityEntity>> baseResponseResponse) {
                        if (!ResponseHelper.isResultSuccess(baseResponseResponse)) {
                            return;
                        }
                        // Body and data are checked separately because getData() on a null body
                        // would throw.
                        if (baseResponseResponse.body() == null || baseResponseResponse.body().getData() == null) {
                            return;
                        }
                        IpCityEntity ipCityEntity = baseResponseResponse.body().getData();
                        // Both fields must be non-empty: townId becomes the city id and parameter
                        // value, and ipAddress becomes the stored city name below.
                        if (ipCityEntity == null || TextUtils.isEmpty(ipCityEntity.ipAddress) || TextUtils.isEmpty(ipCityEntity.townId)) {
                            return;
                        }
                        //给generalModule赛道层注册公共参数
                        GeneralModule.addCommonParams("userIpTownId", ipCityEntity.townId);
                        // Each value goes to both parameter registries and to the static fields,
                        // so every path that reads any of them sees the same IP town. The type is
                        // stringified with String.valueOf.
                        ModuleParams.addCommonParams("userIpTownId", ipCityEntity.townId);
                        GeneralModule.addCommonParams("userIpTownType", String.valueOf(ipCityEntity.type));
                        ModuleParams.addCommonParams("userIpTownType", String.valueOf(ipCityEntity.type));
                        ExtraCommonParamEntity.sIpTownId = ipCityEntity.townId;
                        ExtraCommonParamEntity.sUserIpTownType = String.valueOf(ipCityEntity.type);
                        // Compares as strings. A stored id of 310 matches townId "310", but a
                        // townId of "0310" counts as a change and posts the event.
                        if (!String.valueOf(DBUtil.getCityId(application)).equals(ipCityEntity.townId)) {
                            QEventBus.getInstance().post(new IpCityChangeEvent());
                        }
                        try {
                            // Re-reads the location city because it may have been stored while the
                            // request was in flight. The stored city is replaced only when no
                            // location city exists, no manual city was chosen (id 0) and the ids
                            // differ.
                            if (TextUtils.isEmpty(SPUtil.getLocationCity(application, "")) && DBUtil.getManualSelectCityId(application) == 0
                                    && !String.valueOf(DBUtil.getCityId(application)).equals(ipCityEntity.townId)) {
                                // Integer.parseInt throws on a non-numeric townId. The catch
                                // swallows it, and because the name is written after the id,
                                // neither value changes in that case.
                                DBUtil.setCityId(application, Integer.parseInt(ipCityEntity.townId));
                                DBUtil.setCityName(application, ipCityEntity.ipAddress);
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * The base init runs first, then the IP lookup starts; the lookup is asynchronous, so this
     * method returns at once.
     */
    @Override
    public void onPrivacyAsyncInit(Application context) {
        super.onPrivacyAsyncInit(context);
        requestCityByIP(context);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public String tag() {
        return "OtherInfoInit";
    }
}
