/*
 * Static handlers that the JS bridge calls on behalf of web pages. Most build a ResponseMessage,
 * fill it from login state, stored preferences, database values and app config, serialize it to
 * JSON and hand it to the CallBackFunction. addEventListener works the other way, subscribing to
 * native event-bus events and forwarding them to the page under the names in EventNames.
 * notifyFromJs turns a JS event name into a native event object by reflection and posts it on
 * QEventBus. setStartEvent and getStartEvent share the start position held by ApplyTracker's
 * builder: the first overwrites its three position ids, the second reads it back with device and
 * session fields added.
 */
package app.web.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.event.UserResumeInfoChangedEvent;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.bean.UserInfoBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.qtracker.entity.EventEntity;

import app.util.LoginUtil;
import app.util.ServiceChatUtil;
import app.util.ChannelConfig;
import app.util.ClipboardUtil;
import app.util.keys.AppKeyHolder;
import app.util.log.LogUtils;
import app.jsbridge.notify.JsBridgeNotifier;
import app.eventbus.QEventBus;
import flutter.bridge.json.GsonUtils;
import app.AppConfig;
import app.event.EasyTaskApplyEvent;
import route.util.JumpHelper;
import app.login.LoginStateEvent;
import tracker.ApplyTracker;

import java.util.Map;

/**
 * @Description Jsbridge调用的Api接口
 */

public class JsBridgeHandlers {

    /**
     * 获取用户信息
     *
     * @param context
     * @param callBack
     */
    public static void getUserInfo(Context context, CallBackFunction callBack) {
        // Code and msg are never set here, so the page receives only the data block with whatever
        // defaults ResponseMessage carries.
        ResponseMessage responseMessage = new ResponseMessage();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setAppKey(AppKeyHolder.appKey);
        // A logged-out user gets an empty token rather than whatever token is still stored, so the
        // page can treat "" as not logged in.
        if (!LoginUtil.isLogout(context)) {
            userInfoBean.setToken(DBUtil.getToken(context));
        } else {
            userInfoBean.setToken("");
        }
        userInfoBean.setDeviceId(AppUtil.getIMEI(context));
        userInfoBean.setTownName(SPUtil.getLocationCity(context));
        userInfoBean.setVersion(AppConfig.versionName);
        userInfoBean.setTownId(DBUtil.getCityId(context));
        userInfoBean.setLongitude(SPUtil.getLongitude(context));
        userInfoBean.setLatitude(SPUtil.getLatitude(context));
        userInfoBean.setJwtToken(DBUtil.getJwt(context));
        userInfoBean.setUserId(DBUtil.getUserId(context));
        userInfoBean.setChannel(ChannelConfig.channel);
        userInfoBean.setVersionCode(AppConfig.versionCode);
        responseMessage.setData(userInfoBean);
        String json = ClipboardUtil.GsonString(responseMessage);
        callBack.onCallBack(json);
    }

    /**
     * 界面跳转
     *
     * @param context
     * @param requestMsg
     * @param callBack
     */
    public static void commonJump(Context context, RequestMessage requestMsg, CallBackFunction callBack) {
        // Params are parsed with no try block, so malformed JSON throws out of this method and the
        // callback is never invoked.
        JumpEntity jumpEntity = JSON.parseObject(requestMsg.getParams(), JumpEntity.class);
        ResponseMessage responseMessage = new ResponseMessage();
        // The reply is sent only from inside JumpCallback, so the page hears nothing until
        // JumpHelper reports success or failure.
        JumpHelper.jump(context, jumpEntity, new JumpHelper.JumpCallback() {
            @Override
            public void onFailed() {
                // Failure is code -1 with the localized jumpFail text.
                responseMessage.setCode(-1);
                responseMessage.setMsg(context.getString(com.obdatix.common.R.string.jumpFail));
                String json = JSON.toJSONString(responseMessage);
                callBack.onCallBack(json);
            }

            @Override
            public void onSuccess() {
                // Success is code 0 with the localized jumpSuccess text.
                responseMessage.setCode(0);
                responseMessage.setMsg(context.getString(com.obdatix.common.R.string.jumpSuccess));
                String json = JSON.toJSONString(responseMessage);
                callBack.onCallBack(json);
            }
        }, -1, null);
    }

    /**
     * 登录成功
     *
     * @param context
     * @param callBack
     */
    public static void successLogin(Context context, CallBackFunction callBack) {
        // Unlike getUserInfo, the token is read without checking logout state, code is set to 0
        // explicitly, and channel and versionCode are left out of the data.
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(0);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setAppKey(AppKeyHolder.appKey);
        userInfoBean.setToken(DBUtil.getToken(context));
        userInfoBean.setDeviceId(AppUtil.getIMEI(context));
        userInfoBean.setTownName(SPUtil.getLocationCity(context));
        userInfoBean.setVersion(AppConfig.versionName);
        userInfoBean.setTownId(DBUtil.getCityId(context));
        userInfoBean.setLongitude(SPUtil.getLongitude(context));
        userInfoBean.setLatitude(SPUtil.getLatitude(context));
        userInfoBean.setJwtToken(DBUtil.getJwt(context));
        userInfoBean.setUserId(DBUtil.getUserId(context));
        responseMessage.setData(userInfoBean);
        String json = ClipboardUtil.GsonString(responseMessage);
        callBack.onCallBack(json);
    }

    /**
     * 联系客服
     *
     * @param context
     * @param callBack
     */
    public static void contactService(Context context, CallBackFunction callBack) {
        // The callback is never called, so the JS side gets no reply to this request.
        ServiceChatUtil.getInstance().toMeiqia(context);
    }

    /**
     * Event names the page receives through JsBridgeNotifier; the page must listen for exactly
     * these strings.
     */
    public interface EventNames {
        String applyPartJobSuccessNotification = "apply_partJob_success_notification";

        String login = "login";
        String logout = "logout";

        String partJobShareSuccess = "partJobShareSuccess";
        String easyTaskShareSuccess = "easyTaskShareSuccess";
        /**
         * 极速任务申请成功
         */
        String easyTaskApplySuccess = "easyTaskApplySuccess";

        /**
         * 用户简历更新了
         */
        String userResumeInfoDidChange = "userResumeInfoDidChange";
    }

    /**
     * 监听原生事件并通知到 js 侧
     */
    public static void addEventListener(Context context, LifecycleOwner owner, final BridgeWebView webView) {
        // The SignSuccessEvent itself is sent as the payload under the
        // apply_partJob_success_notification name.
        QEventBus.getInstance().toObservable(owner, SignSuccessEvent.class).subscribe(event -> {
            JsBridgeNotifier.Companion.post(webView, EventNames.applyPartJobSuccessNotification, event);
        });
        QEventBus.getInstance().toObservable(owner, LoginStateEvent.class).subscribe(event -> {
            // Login state is read again when the event arrives instead of from the event, so the
            // name sent, login or logout, matches the state at that moment.
            boolean isLogout = LoginUtil.isLogout(context);
            String eventName = isLogout ? EventNames.logout : EventNames.login;
            JsBridgeNotifier.Companion.post(webView, eventName, null);
        });
        QEventBus.getInstance().toObservable(owner, EasyTaskApplyEvent.class).subscribe(event -> {
            // The EasyTaskApplyEvent object is forwarded as the payload.
            JsBridgeNotifier.Companion.post(webView, EventNames.easyTaskApplySuccess, event);
        });
        QEventBus.getInstance().toObservable(owner, UserResumeInfoChangedEvent.class).subscribe(event -> {
            // No payload is sent, so the page must fetch the new resume data itself.
            JsBridgeNotifier.Companion.post(webView, EventNames.userResumeInfoDidChange, null);
        });
    }

    /**
     * 设置跟踪事件
     *
     * @param context
     * @param requestMsg
     * @param callBack
     */
    public static void setStartEvent(Context context, RequestMessage requestMsg, CallBackFunction callBack) {
        // A null context returns before the callback, so the JS side never gets a reply.
        if (context == null) {
            return;
        }
        ResponseMessage responseMessage = new ResponseMessage();
        // Empty params skip parsing and reply with "操作失败".
        if (!TextUtils.isEmpty(requestMsg.getParams())) {
            LogUtils.d("Web", "-->requestMsg.getParams() =" + requestMsg.getParams());
            try {
                EventEntity eventEntity = JSON.parseObject(requestMsg.getParams(), EventEntity.class);
                // All three position ids must be non-empty; if any is missing no exception occurs
                // and msg stays unset, so the reply carries no message.
                if (eventEntity != null && !TextUtils.isEmpty(eventEntity.getPositionIdFir()) && !TextUtils.isEmpty(eventEntity.getPositionIdSec()) && !TextUtils.isEmpty(eventEntity.getPositionIdThi())) {
                    EventEntity startEventEntity = ApplyTracker.getInstance().getBuilder().getStartPosition();
                    // With no stored start position the ids are dropped, yet the reply still says
                    // "操作成功".
                    if (startEventEntity != null) {
                        startEventEntity.setPositionIdFir(eventEntity.getPositionIdFir());
                        startEventEntity.setPositionIdSec(eventEntity.getPositionIdSec());
                        startEventEntity.setPositionIdThi(eventEntity.getPositionIdThi());
                        // The mutated entity is written back through the builder so later reads
                        // see the new ids.
                        ApplyTracker.getInstance().getBuilder().setStartPosition(startEventEntity);
                    }
                    responseMessage.setMsg("操作成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or tracker exception is logged and reported as failure instead of
                // escaping to the bridge.
                responseMessage.setMsg("操作失败");
            }
        } else {
            responseMessage.setMsg("操作失败");
        }
        String json = ClipboardUtil.GsonString(responseMessage);
        LogUtils.d("Web", "-->callBack json =" + json);
        callBack.onCallBack(json);
    }

    /**
     * 获取跟踪事件
     *
     * @param context
     * @param callBack
     */
    public static void getStartEvent(Context context, CallBackFunction callBack) {
        if (context == null) {
            return;
        }
        ResponseMessage responseMessage = new ResponseMessage();
        // A null start position yields a failure message and no data.
        EventEntity eventEntity = ApplyTracker.getInstance().getBuilder().getStartPosition();
        if (eventEntity != null) {
            try {
                // The entity is round-tripped through JSON into a JSONObject so extra keys can sit
                // beside its own fields; put replaces any field with the same key.
                JSONObject object = JSON.parseObject(JSON.toJSONString(eventEntity));
                object.put("version", AppConfig.versionName);
                object.put("jwtToken", DBUtil.getJwt(context));
                object.put("deviceId", AppUtil.getIMEI(context));
                object.put("latitude", SPUtil.getLatitude(context));
                object.put("longitude", SPUtil.getLongitude(context));
                object.put("channel", ChannelConfig.channel);
                responseMessage.setData(object);
                responseMessage.setMsg("操作成功");
            } catch (Exception e) {
                e.printStackTrace();
                responseMessage.setMsg("操作失败");
            }
        } else {
            responseMessage.setMsg("操作失败");
        }

        String json = ClipboardUtil.GsonString(responseMessage);
        // 回传内容含 jwtToken，日志中只记录长度
        LogUtils.d("Web", "-->callBack json length =" + json.length());
        callBack.onCallBack(json);

    }

    /**
     * js 侧调用 native 侧的方法
     *
     * @param eventName
     * @param args
     */
    public static void notifyFromJs(String eventName, String args) {
        // An empty event name is ignored silently.
        if (TextUtils.isEmpty(eventName)) return;
        Map<String, String> eventMap = FlutterNativeEventMap.getEventMap();
        try {
            String clsName = eventMap.get(eventName);
            // Names not present in the map are dropped with no error or reply.
            if (clsName == null) return;
            Class<?> eventCls = Class.forName(clsName);
            Object eventObj = null;
            if (!TextUtils.isEmpty(args)) {
                // 尝试把 json 参数解析成 Event 对象
                try {
                    // A parse failure is swallowed so the code falls through to building a default
                    // instance.
                    eventObj = GsonUtils.GsonToBean(args, eventCls);
                } catch (Exception ignore) {
                }
            }
            if (eventObj == null) {
                // 如果参数解析不为 Event 对象，就构造 Event 对象
                eventObj = eventCls.getConstructor().newInstance();
            }
            QEventBus.getInstance().postWithoutCallback(eventObj);
        } catch (Exception ignore) {
            // 忽略反射过程中 可能发生的异常
        }
    }
}
