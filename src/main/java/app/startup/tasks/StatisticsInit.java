/*
 * Sets up the client manager and the event tracker, then follows app foreground and background
 * changes to send session events. On entering the foreground it notes the time, restores the saved
 * start position into the tracker and starts heartbeats. On leaving it saves that position, stops
 * heartbeats and location, and uploads a usage event whose duration is measured from the noted
 * time. Exposure of the current page is reported once at the end of onInit, and onPrivacyInit
 * hands stored coordinates to the tracker.
 */
package app.startup.tasks;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.quanovan.qtracker.entity.EventEntity;

import app.startup3.BaseInitializer;
import app.util.CityLocator;
import app.util.ChannelConfig;
import app.net.ApiFactory;
import app.trace.util.TrackingHelper;
import config.remote.RemoteConfig;
import app.log.LogUtil;
import tracker.ApplyTracker;
import config.client.ClientManager;
import app.lifecycle.Foreground;

public class StatisticsInit extends BaseInitializer {
    public static final String appKey = "YOUR_APP_KEY";
    public static final String appSecret = "YOUR_APP_SECRET";
    /**
     * Static, so every instance shares it; the listener registered in onInit sets it to true in
     * onBecameForeground and to false in onBecameBackground.
     */
    public static boolean isForeground = false;
    /**
     * Milliseconds of the last foreground entry. It stays 0 until the first onBecameForeground,
     * and while it is 0 the background handlers leave the event's duration and timestamp as built.
     */
    public long foregroundTime = 0L;

    public static void initTracker(Application application) {
        // HTTP client the tracker posts through: base URL from remote config with the channel's
        // user host as fallback, a timeout value of 30, the login interceptor, a 20×1024×1024-byte
        // cache and a cache lifetime of 86400 s, which is one day.
        ApiFactory.HttpClientBuilder builder = new ApiFactory.HttpClientBuilder()
                .baseUrl(RemoteConfig.getValue("UserHost", ChannelConfig.userHost))
                .timeout(30)
                .isDebug(false)
                .addInterceptor(new CommonLoginInterceptor(application))
                .cacheSize(20971520L) // 20M
                .cacheInvalidSec(86400); // 缓存时间 s
        // Events are batched, with at least 20 before a post and at most 50 in one request; the
        // error listener ignores both callbacks.
        ApplyTracker.init(application, new ApplyTracker.Builder()
                .setDHBuilder(builder)
                .setMinPostEventSize(20)
                .setMaxOnceRequestEventCount(50)
                .setMaxWaitTime(5)//发送后到驻留时间，和时间单位（秒）每5秒1次
                .setHeartBeatsTime(60000)//心跳时间，每60秒
                .setSessionTimeout(7200000)//超过2小时作为新会话
                .setErrorListener(new ApplyTracker.ErrorListener() {
                    @Override
                    public void onError(String Error, int eventCurrentSize) {

                    }

                    @Override
                    public void onNextError(String nextError, int eventCurrentSize) {

                    }
                }).setDebug(false));
    }

    @Override
    public void onInit(final Application application) {
        // Both listener callbacks call ApplyTracker.getInstance(), so initTracker runs before the
        // listener is added.
        ClientManager.getInstance().init(application, false, appKey, appSecret);
        initTracker(application);
        Foreground.init(application);
        Foreground.get().addListener(new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                foregroundTime = System.currentTimeMillis();
                // Failures while restoring the start position are only logged, so heartbeats and
                // the foreground event below are still sent.
                try {
                    isForeground = true;
                    EventEntity startPosition = ApplyTracker.getInstance().getBuilder().getStartPosition();
                    String appStartEventStr = SPUtil.getStartPosition(application);
                    EventEntity appStartEvent = null;
                    if (!TextUtils.isEmpty(appStartEventStr)){
                        appStartEvent = JSON.parseObject(appStartEventStr, EventEntity.class);
                    }
                    // The saved event replaces the tracker's start position when the tracker has
                    // none, which sets null again if nothing was saved, or when both exist and
                    // their position ids differ; an equal id keeps the current object.
                    if (startPosition == null) {
                        ApplyTracker.getInstance().getBuilder().setStartPosition(appStartEvent);
                    } else if (appStartEvent!= null && !appStartEvent.getPositionId().equals(startPosition.getPositionId())){
                        ApplyTracker.getInstance().getBuilder().setStartPosition(appStartEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(e.getMessage());
                }
               
                // Each foreground entry restarts heartbeats, records a simple statistics action
                // and uploads a type-3 event at once, with no duration.
                ApplyTracker.getInstance().startSendHeartBeats();//启动心跳
                StatisticsUtil.simpleStatisticsAction(application,"P0740001");
                EventEntity.EventBuider eventBuider = new EventEntity.EventBuider()
                        .setThreePositionId(1000L, 1001L, 1001L)
                        .setEventType(3);
                ApplyTracker.getInstance().uploadEventNow(eventBuider.builder(false));
            }

            @Override
            public void onBecameBackground() {
                try {
                    isForeground = false;
                    EventEntity startPosition = ApplyTracker.getInstance().getBuilder().getStartPosition();
                    if (startPosition != null){
                        SPUtil.setStartPosition(application,JSON.toJSONString(startPosition));
                    }
                    CityLocator.getInstance(application).stopLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(e.getMessage());
                }
                ApplyTracker.getInstance().stopSendHeartBeats();//停止心跳
                EventEntity.EventBuider applicationUsingTime = new EventEntity.EventBuider()
                        .setThreePositionId(1000L, 1001L, 1001L)
                        .setEventType(4);
                EventEntity eventEntity = applicationUsingTime.builder(false);
                // Duration runs from the last foreground entry to now. For example, entering at
                // 1,000,000 ms and leaving at 1,060,000 ms gives a duration of 60,000 and a
                // timestamp of 1,000,000.
                if (foregroundTime > 0){
                    eventEntity.setDuration(System.currentTimeMillis() - foregroundTime);
                    eventEntity.setTimestamp(foregroundTime);
                }
                ApplyTracker.getInstance().uploadEventNow(eventEntity);
                // postEvent gets a copy, so its relabelling does not touch the type-4 event
                // already uploaded.
                postEvent(eventEntity.copyEvent());
                // When the privacy flag is not set, each background entry sends one more type-4
                // event with its own position ids.
                if (!SPUtil.getPrivacy(application)){
                    EventEntity.EventBuider privacEvent = new EventEntity.EventBuider()
                            .setThreePositionId(1500L, 1001L, 1009L)
                            .setEventType(4);

                    ApplyTracker.getInstance().uploadEventNow(privacEvent.builder(false));
                }
            }
        });
        traceStartupExposure();
    }

    /**
     * Relabels a copied usage event as type 6 with current id "applicationUsingTime", stamps it
     * with the foreground time when one exists, and uploads it at once.
     */
    private void postEvent(EventEntity eventEntity) {
        eventEntity.setCurrentId("applicationUsingTime");
        eventEntity.setEventType(6);
        if (foregroundTime > 0){
            eventEntity.setTimestamp(foregroundTime);
        }
        ApplyTracker.getInstance().uploadEventNow(eventEntity);
    }

    @Override
    public String tag() {
        return "StatisticsInit";
    }

    @Override
    public int process() {
        return 1;
    }

    /**
     * 上报启动时当前页的曝光事件
     */
    private void traceStartupExposure() {
        // Uses the tracker's current page id as it stands when onInit reaches this call, event
        // type 1, and goes through TrackingHelper rather than a direct upload.
        EventEntity eventEntity = new EventEntity.EventBuider()
                .setThreePositionId(1000L, 1001L, 1001L)
                .setCurrentId(ApplyTracker.getCurrentPageId())
                .setEventType(1)
                .builder(false);
        TrackingHelper.traceExposureEvent(eventEntity);
    }

    @Override
    public void onPrivacyInit(Application application) {
        try {
            // Longitude and latitude are passed as SPUtil stores them; any exception is printed
            // and ignored.
            ApplyTracker.getInstance().setLonAndLat(SPUtil.getLongitude(application), SPUtil.getLatitude(application));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needPermission() {
        return false;
    }
}
