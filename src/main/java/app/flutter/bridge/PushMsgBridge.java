/*
 * Answers Flutter's pushMsgManager calls, each with a code-200 ResponseMessage. app_push_state
 * reports whether notifications are enabled for the current activity, and go_app_push_set opens
 * the notification settings through NotificationUtils. Other method names also get code 200 with
 * no data, while a missing activity means no reply.
 */
package app.flutter.bridge;

import android.app.Activity;

import app.common.base.util.NotificationUtils;

import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MapMethodCallHandler;
import flutter.bridge.json.GsonUtils;

import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import app.activity.tracker.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

@BridgeRegister(targetName = "pushMsgManager")
public class PushMsgBridge extends MapMethodCallHandler {
    /**
     * These names are both the method names matched in onCall and the keys in the state reply.
     */
    public String pushStateAction = "app_push_state";
    public String pushTokenAction = "app_push_token";
    public String gotoSetAction = "go_app_push_set";

    @Override
    public void onCall(String str, Object o, MethodResult result) {
        Activity activity = ActivityTracker.instance().currentActivity();
        if (activity == null)
            return;
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(200);
        if (str.equals(pushStateAction)) {
            Map<String, Object> map = new HashMap<>();
            boolean pushState = NotificationUtils.isNotificationEnabled(activity);
            map.put(pushStateAction, pushState);
            // The token key always carries this fixed string, not a value read from a push
            // service.
            map.put(pushTokenAction, ("yeshired"));
            responseMessage.setData(map);
        } else if (str.equals(gotoSetAction)) {
            NotificationUtils.gotoSet(activity);
        }
        result.success(GsonUtils.Gson2Map(responseMessage));
    }

}
