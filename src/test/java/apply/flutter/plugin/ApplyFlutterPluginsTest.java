/*
 * Drives the Flutter bridge from the Dart side for the apply-result page and for the apply pay and
 * order openers. It asserts the intents started, the replies returned, and the dialogs and toasts
 * shown. FlutterBridgeTest helpers open a Flutter page, build a method call and invoke a named
 * handler; a reply is a map with a code and a data map. The reSignDialog cases store a switch
 * through SwitchInfoUtil first. They then invoke with their own MethodChannel.Result, so the
 * dialog can be closed before the reply arrives.
 */
package apply.flutter.plugin;

import static flutter.bridge2.FlutterBridgeTest.call;
import static flutter.bridge2.FlutterBridgeTest.methodCall;
import static flutter.bridge2.FlutterBridgeTest.openFlutterPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrarel.customer.main.MainActivity;
import com.obdatix.common.util.DBUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.obdatix.common.control.SwitchInfoBean;
import app.config.SwitchInfoUtil;
import flutter.bridge.FlutterPageActivity;
import flutter.bridge2.FlutterBridgePlugin;
import flutter.bridge2.FlutterBridgeTest;
import io.flutter.plugin.common.MethodChannel;
import testsupport.AppTest;

/** The apply-result page's Flutter handlers and the pay/order page openers. */
public class ApplyFlutterPluginsTest extends AppTest {

    /**
     * Reads data.exitPage from a bridge reply. A missing or non-Boolean value counts as false
     * through Boolean.TRUE.equals, but a reply without a data map would throw on the cast result.
     */
    @SuppressWarnings("unchecked")
    static boolean exitPage(Map<String, Object> reply) {
        return Boolean.TRUE.equals(((Map<String, Object>) reply.get("data")).get("exitPage"));
    }

    /** "goApplyResult" opens the Flutter result page with the ids; "goHome" opens the main screen. */
    @Test
    public void goApplyResultAndHome() {
        openFlutterPage("partJob/apply_pay");
        // The method's arguments are a JSON string carrying the ids. A reply code of 200 marks
        // success.
        Map<String, Object> reply = call("applyResultPage", methodCall("goApplyResult", "{\"mainPartJobId\":\"101\",\"mainPartJobApplyId\":\"55\",\"contactNo\":\"wx1\"}"));
        assertEquals(200, ((Number) reply.get("code")).intValue());
        // next(null) yields the next started intent. The result page gets its route in flutterUrl
        // and the ids plus applyResult=true as JSON in paramJson.
        Intent page = next(null);
        assertEquals(FlutterPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("partJob/apply_result", page.getStringExtra("flutterUrl"));
        JSONObject entity = JSON.parseObject(page.getStringExtra("paramJson"));
        assertEquals("101", entity.getString("mainPartJobId"));
        assertTrue(entity.getBooleanValue("applyResult"));
        call("applyResultPage", methodCall("goHome", null));
        assertEquals(MainActivity.class.getName(), next(null).getComponent().getClassName());
    }

    /** "imOnline" from the Flutter result page answers; a Flutter page hosts no chat, which the user is told. */
    @Test
    public void imOnlineFromFlutterPageAnswers() {
        // Consent and login come first, and the wait makes sure a chat user id is stored before
        // imOnline is called.
        consent();
        login("13800171011");
        idleUntil(() -> !TextUtils.isEmpty(DBUtil.getTIMUserId(app())));
        openFlutterPage("partJob/apply_result");
        Map<String, Object> reply = call("applyResultPage", methodCall("imOnline", "{\"mainPartJobId\":\"101\",\"mainPartJobApplyId\":\"55\"}"));
        assertEquals(200, ((Number) reply.get("code")).intValue());
        assertEquals("暂时无法进行在线聊天", ShadowToast.getTextOfLatestToast());
    }

    /** With the exit-dialog switch off, "reSignDialog" lets the page leave at once. */
    @Test
    public void reSignDialogSwitchOffExits() {
        // No switch is saved in this test, so signSuccessExitDialog is not on, and the direct
        // reply from call already carries exitPage=true.
        openFlutterPage("partJob/apply_result");
        assertTrue(exitPage(call("applyResultPage", methodCall("reSignDialog", "1"))));
    }

    /** Switch on: a recommended job from applySuccess shows the dialog; closing it answers exitPage. */
    @Test
    public void reSignDialogShowsRecommendationThenExits() {
        // Closes the dialog with its close icon.
        assertTrue(exitPage(reSignDialogClosedBy("13800171010", dialog -> dialog.findViewById(com.obdatix.point.R.id.iv_close).performClick())));
    }

    /** The recommendation dialog closed with the back key answers exitPage too. */
    @Test
    public void reSignDialogCancelledExits() {
        // Dialog.cancel is the route the back key takes to close a dialog.
        assertTrue(exitPage(reSignDialogClosedBy("13800171013", Dialog::cancel)));
    }

    /** With the switch on, asks reSignDialog, closes the dialog it shows as given, and returns the reply. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> reSignDialogClosedBy(String mobile, java.util.function.Consumer<Dialog> close) {
        login(mobile);
        // This is a single open switch with key signSuccessExitDialog and value 1. Saving it as
        // the whole list turns the exit dialog on for the page opened next.
        SwitchInfoBean on = new SwitchInfoBean();
        on.setKey("signSuccessExitDialog");
        on.setValue("1");
        on.setOpen(true);
        SwitchInfoUtil.saveSwitchInfoList(app(), Collections.singletonList(on));
        openFlutterPage("partJob/apply_result");
        // The one-slot array lets the anonymous Result write out of an effectively final local. It
        // stays null until success runs.
        final Object[] reply = new Object[1];
        // Unlike call, an explicit Result lets the test go on while the handler holds its answer
        // until the dialog is closed.
        FlutterBridgeTest.dart().invokeFromDart(FlutterBridgePlugin.CHANNEL_NAME, "applyResultPage", methodCall("reSignDialog", "1"), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            // error and notImplemented leave reply[0] null, so the final wait never sees a reply.
            @Override
            public void error(String code, String msg, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        });
        // The close action is applied only once ShadowDialog's latest dialog is actually showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        close.accept(ShadowDialog.getLatestDialog());
        idleUntil(() -> reply[0] != null);
        return (Map<String, Object>) reply[0];
    }

    /** "apply_go_pay" opens the Flutter pay page with the application as JSON; "apply_go_order" the order page. */
    @Test
    public void goPayAndGoOrder() {
        openFlutterPage("partJob/apply_result");
        // The arguments are integer ids and string name, price and title. The pay page receives
        // them as its paramJson, which is read back below.
        Map<String, Object> args = new HashMap<>();
        args.put("applyId", 12);
        args.put("companyId", 3);
        args.put("companyName", "某公司");
        args.put("price", "9.9");
        args.put("title", "传单");
        // A null Result means no reply is checked, only the intent that was started.
        FlutterBridgeTest.dart().invokeFromDart(FlutterBridgePlugin.CHANNEL_NAME, "apply_go_pay", args, null);
        Intent pay = next(null);
        assertEquals("partJob/apply_pay", pay.getStringExtra("flutterUrl"));
        JSONObject entity = JSON.parseObject(pay.getStringExtra("paramJson"));
        assertEquals(12, entity.getIntValue("applyId"));
        assertEquals("某公司", entity.getString("companyName"));
        Map<String, Object> order = new HashMap<>();
        order.put("applyId", 12);
        FlutterBridgeTest.dart().invokeFromDart(FlutterBridgePlugin.CHANNEL_NAME, "apply_go_order", order, null);
        // A map holding applyId alone is enough here to open the order route.
        assertEquals("partJob/apply_order", next(null).getStringExtra("flutterUrl"));
    }
}
