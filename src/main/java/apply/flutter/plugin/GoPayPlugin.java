/*
 * Opens the Flutter payment page for bridge target apply_go_pay. onCall reads seven values from
 * the argument map into a GoPayEntity. openFlutterPage then passes that entity as JSON under
 * paramJson, with the route partJob/apply_pay, to the generic Flutter container.
 */
package apply.flutter.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.customer.flutter.plugins.applyresult.entity.GoPayEntity;

import app.activity.tracker.ActivityTracker;
import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import flutter.bridge.json.GsonUtils;
import app.router.ArouterNavigator;

import java.util.Map;

/**
 * 打开报名支付的 Flutter 页面
 */
@BridgeRegister(targetName = "apply_go_pay")
public class GoPayPlugin implements MethodCallHandler<Map<String, Object>> {
    public final String pathKey = "path";
    public Activity activity;

    private void openFlutterPage(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("flutterUrl", "partJob/apply_pay");
        bundle.putString("paramJson", json);
        ArouterNavigator.newInstance("/main/flutter").withBundle(bundle).navigation();
    }

    @Override
    public void onCall(Map<String, Object> methodCall, MethodResult methodResult) {
        activity = ActivityTracker.instance().currentActivity();
        if (activity == null) return;
        // applyId and companyId are turned into text and then parsed, so a missing key (text
        // "null") or a decimal such as 12.0 makes parseInt throw. The other five values become
        // strings, and a missing key becomes the text "null".
        GoPayEntity goPayEntity = new GoPayEntity(Integer.parseInt(methodCall.get("applyId") + ""),
                Integer.parseInt(methodCall.get("companyId") + ""),
                "" + methodCall.get("companyLogo"),
                "" + methodCall.get("companyName"),
                "" + methodCall.get("countdownTime"),
                "" + methodCall.get("price"),
                "" + methodCall.get("title"));
        openFlutterPage(GsonUtils.GsonString(goPayEntity));
    }
}
