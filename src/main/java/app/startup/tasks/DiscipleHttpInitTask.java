/*
 * Builds the shared ApiFactory HTTP client and registers the named base URLs that requests pick by
 * key. Where a key is given, hosts come from RemoteConfig with ChannelConfig defaults as fallback,
 * so the values depend on what the remote config holds when this runs.
 */
package app.startup.tasks;

import android.app.Application;

import com.obdatix.common.http.ApiGatewayInterceptor;
import com.obdatix.common.http.CommonLoginInterceptor;

import app.startup.PrivacyChecker;
import common.base.sign.SignatureInterceptor;
import app.util.ChannelConfig;
import app.startup3.BaseInitializer;
import app.net.ApiFactory;
import config.remote.RemoteConfig;

/**
 * 网络请求初始化
 */
public class DiscipleHttpInitTask extends BaseInitializer {

    @Override public boolean needPermission() {
        return false;
    }

    @Override public String tag() {
        return "DiscipleHttpInit";
    }

    @Override public int process() {
        return 2;
    }

    @Override public void onInit(Application application) {
        initHttp(application);
    }

    private void initHttp(Application application) {
        // Interceptors are added in the order login, signature, gateway. The cache size works out
        // to 20*1024*1024 = 20,971,520, and the cache expiry to 60*60*24 = 86,400, which is one
        // day if counted in seconds as the setter name says. The stored privacy flag goes in as
        // the last argument.
        ApiFactory.init(application,new ApiFactory.HttpClientBuilder()
                .baseUrl(RemoteConfig.getValue("UserHost", ChannelConfig.defaultHost))
                .timeout(30)
                .isDebug(false)
                .addInterceptor(new CommonLoginInterceptor(application))
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(new ApiGatewayInterceptor(application))
                .isCache(true)
                .cacheSize(20*1024*1024)
                .cacheInvalidSec(60 * 60 * 24)
                .setNetCrashhCallback(t -> {
                }), PrivacyChecker.hasAgreePrivacy(application)
        );
        ApiFactory.getInstance().addBaseUrl("PERSONAL",ChannelConfig.personalHost);
        // "api" and "QTRACKER_HOST_URL" read the same "ApiHost" key with the same fallback, so
        // both resolve to one host. "upload", "PERSONAL", "promotion" and "QRCODE_DECODE_URL" use
        // ChannelConfig values only.
        ApiFactory.getInstance().addBaseUrl("api", RemoteConfig.getValue("ApiHost", ChannelConfig.defaultHost));
        ApiFactory.getInstance().addBaseUrl("upload", ChannelConfig.defaultHost);
        ApiFactory.getInstance().addBaseUrl("auth", RemoteConfig.getValue("AuthCredit", ChannelConfig.authHost));
        ApiFactory.getInstance().addBaseUrl("qtBao", RemoteConfig.getValue("QTBao", ChannelConfig.qtBaoHost));
        ApiFactory.getInstance().addBaseUrl("statistic", RemoteConfig.getValue("Statistics", ChannelConfig.statisticsHost)); //统计信息上报
        ApiFactory.getInstance().addBaseUrl("promotion", ChannelConfig.promotionHost);
        ApiFactory.getInstance().addBaseUrl("QTRACKER_HOST_URL", RemoteConfig.getValue("ApiHost", ChannelConfig.defaultHost)); //用户行为信息上报
        ApiFactory.getInstance().addBaseUrl("QRCODE_DECODE_URL", ChannelConfig.qrCodeDecodeHost);
    }
}
