/*
 * Brings up the Flutter side of the app in two stages: onInit runs FlutterBoostHelper.boostInit,
 * and onAsyncInit wires the native bridge and the event channel. The bridge step subscribes the
 * MessageDispatcher globally, then gives its "requestHttpInfo" subscriber a
 * CommonLoginInterceptor. The channel step installs a QEventBus listener, so native code can post
 * ordinary bus events and have annotated ones reach Dart under a method name.
 */
package app.startup;

import android.app.Application;

import com.obdatix.bus_annotation.FlutterEventName;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.common.http.CommonLoginInterceptor;

import common.base.util.FlutterBoostHelper;
import app.http.request.HttpSubscriber;
import app.startup3.BaseInitializer;
import app.eventbus.QEventBus;
import lib.flutter.FlutterChannel;
import flutter.bridge.dispatch.MessageDispatcher;
import flutter.bridge.json.GsonUtils;
import bridge.api.BridgeManager;

import java.util.Map;

public class FlutterInit extends BaseInitializer {

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "FlutterBoost";
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public void onInit(Application application) {
        initBoost(application);
    }

    @Override public void onAsyncInit(Application application) {
        initFlutter(application);
    }

    private void initBoost(Application application) {
        FlutterBoostHelper.boostInit(application);
    }

    private void initFlutter(Application application) {
        //桥
        BridgeManager.init(false);
        MessageDispatcher.getInstance().subscribeGlobal();
        // The subscriber is looked up only after subscribeGlobal() has run, and the cast requires
        // that the object registered under "requestHttpInfo" is an HttpSubscriber.
        HttpSubscriber subscriber = (HttpSubscriber) MessageDispatcher.getInstance()
                .getGlobalSubscriber("requestHttpInfo");
        subscriber.init(new CommonLoginInterceptor(application));
        //通道
        FlutterNativeEventMap.init(false);
        setupEventListener();
    }

    private void setupEventListener(){
        QEventBus.getInstance().setEventListener(new QEventBus.EventListener() {
            @Override public void onPostEvent(Object event) {
                // Only events whose class carries @FlutterEventName go on to Flutter. For an event
                // class annotated with value "x", the event is turned into a Map by
                // GsonUtils.Gson2Map and sent as a call to method "x" with an empty reply
                // callback.
                FlutterEventName flutterEventName = event.getClass().getAnnotation(FlutterEventName.class);
                if (flutterEventName != null){
                    Map<String, Object> map = GsonUtils.Gson2Map(event);
                    FlutterChannel.invokeMethod(flutterEventName.value(), map, message -> {});
                }
            }

            @Override public void onObservable(Class... clazz) { }

            @Override public void onObservableDispose(Class... clazz) { }
        });
    }

}
