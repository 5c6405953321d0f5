/*
 * Opens the Flutter order page for bridge target apply_go_order. onCall takes applyId from the
 * argument map, and openOrderPage passes it, together with the route partJob/apply_order, to the
 * generic Flutter container. The current activity is only checked for presence; navigation runs
 * without it.
 */
package apply.flutter.plugin;

import android.app.Activity;
import android.os.Bundle;

import app.activity.tracker.ActivityTracker;
import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import app.router.ArouterNavigator;

import java.util.Map;

/**
 * 打开报名订单的 Flutter 页面
 */
@BridgeRegister(targetName = "apply_go_order")
public class GoOrderPlugin implements MethodCallHandler<Map<String, Integer>> {
    public final String pathKey = "path";
    public Activity activity;

    private void openOrderPage(int applyId) {
        Bundle bundle = new Bundle();
        bundle.putString("flutterUrl", "partJob/apply_order");
        bundle.putInt("applyId", applyId);
        ArouterNavigator.newInstance("/main/flutter").withBundle(bundle).navigation();
    }

    @Override
    public void onCall(Map<String, Integer> methodCall, MethodResult methodResult) {
        activity = ActivityTracker.instance().currentActivity();
        if (activity == null) return;
        // get returns an Integer that is unboxed for openOrderPage, so a missing applyId throws.
        openOrderPage(methodCall.get("applyId"));
    }
}
