package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.Message;

import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipFile;

import app.eventbus.QEventBus;
import app.login.LoginStateEvent;
import lib.common.base.util.BrowserJumper;
import testsupport.AppTest;

/** The in-app web screen (/common/baseweb) and the page's calls through its JS bridge. */
public class WebContainerTest extends AppTest {

    /** Opens the web screen the way the app does (BrowserJumper -> /common/baseweb) and builds it from the Intent. */
    static BaseWebActivity open(String url) {
        BrowserJumper.jumpToBrowser(app(), url);
        Intent intent = next(null);
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    /** The page's "callNative" message {fnName, params} and the reply the native side gives it. */
    static JSONObject callNative(BridgeWebView web, String fnName, String params) {
        final String[] reply = new String[1];
        JSONObject msg = new JSONObject();
        msg.put("fnName", fnName);
        msg.put("params", params);
        web.dispatchFromJs("callNative", msg.toJSONString(), data -> reply[0] = data);
        idleUntil(() -> reply[0] != null);
        return JSON.parseObject(reply[0]);
    }

    String page() {
        return backend.getBaseUrl() + "h5/page.html";
    }

    /** The page loads its URL; "getUserInfo" answers the logged-in user's token, "obtainDeviceNo" a device id. */
    @Test
    public void pageLoadsAndReadsUserAndDevice() {
        login("13800170001");
        BaseWebActivity activity = open(page());
        assertEquals(page(), shadowOf(activity.webView).getLastLoadedUrl());
        JSONObject reply = callNative(activity.webView, "getUserInfo", "{}");
        assertEquals(0, reply.getIntValue("code"));
        assertTrue(reply.getJSONObject("data").getString("token").length() > 0);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        reply = callNative(activity.webView, "obtainDeviceNo", "{}");
        assertFalse(reply.getJSONObject("data").getString("deviceId").isEmpty());
    }

    /** A page with a certificate error is not loaded: the load is cancelled at once, and the dialog only tells why. */
    @Test
    public void certificateErrorCancelsTheLoad() {
        BaseWebActivity activity = open(page());
        final boolean[] answer = new boolean[2]; // proceeded, cancelled
        android.webkit.SslErrorHandler handler = new android.webkit.SslErrorHandler() {
            @Override public void proceed() { answer[0] = true; }
            @Override public void cancel() { answer[1] = true; }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler,
                new android.net.http.SslError(android.net.http.SslError.SSL_EXPIRED, (android.net.http.SslCertificate) null, page()));
        assertTrue(answer[1]);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(answer[0]);
    }

    /** With the phone permission denied, "obtainDeviceNo" offers the settings; the offer stays while the user is there and closes on the way back. */
    @Test
    public void deniedDevicePermissionOffersSettings() {
        BaseWebActivity activity = open(page());
        JSONObject msg = new JSONObject();
        msg.put("fnName", "obtainDeviceNo");
        msg.put("params", "{}");
        activity.webView.dispatchFromJs("callNative", msg.toJSONString(), data -> { });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        idleUntil(() -> activity.permissionDenyDialog.getDialog() != null && activity.permissionDenyDialog.getDialog().isShowing());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) activity.permissionDenyDialog.getDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertTrue(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idleUntil(() -> !dialog.isShowing());
    }

    /** A logged-out page asks to log in: the login screen opens for result 3; after a login the page gets the token. */
    @Test
    public void loginFromPage() {
        BaseWebActivity activity = open(page());
        final String[] reply = new String[1];
        activity.webView.dispatchFromJs("callNative", "{\"fnName\":\"login\",\"params\":\"{}\"}", data -> reply[0] = data);
        ShadowActivity shadow = shadowOf(activity);
        final ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (login[0] = shadow.getNextStartedActivityForResult()) != null && login[0].requestCode == 3);
        assertEquals(LoginActivity.class.getName(), login[0].intent.getComponent().getClassName());
        login("13800170003");
        shadow.receiveResult(login[0].intent, Activity.RESULT_OK, null);
        idleUntil(() -> reply[0] != null);
        assertEquals(0, JSON.parseObject(reply[0]).getIntValue("code"));
        assertTrue(JSON.parseObject(reply[0]).getJSONObject("data").getString("token").length() > 0);
    }

    /** Closing the login screen without logging in answers the page 4002. */
    @Test
    public void loginCancelledAnswers4002() {
        BaseWebActivity activity = open(page());
        final String[] reply = new String[1];
        activity.webView.dispatchFromJs("callNative", "{\"fnName\":\"login\",\"params\":\"{}\"}", data -> reply[0] = data);
        ShadowActivity shadow = shadowOf(activity);
        final ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (login[0] = shadow.getNextStartedActivityForResult()) != null && login[0].requestCode == 3);
        shadow.receiveResult(login[0].intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> reply[0] != null);
        assertEquals(4002, JSON.parseObject(reply[0]).getIntValue("code"));
    }

    /** "showJumpButton" puts a link on the title bar; tapping it opens another web screen on that link. */
    @Test
    public void rightLinkButtonOpensPage() {
        BaseWebActivity activity = open(page());
        callNative(activity.webView, "showJumpButton", "{\"text\":\"规则\",\"url\":\"" + page() + "?rule\",\"showBtn\":true}");
        assertEquals(View.VISIBLE, activity.rightTextView.getVisibility());
        assertEquals("规则", activity.rightTextView.getText().toString());
        activity.rightTextView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page() + "?rule", next.getExtras().getString("prdUrl"));
    }

    /** "showDownload" opens the app download screen; its button downloads the APK from the stand-in and hands it to the installer. */
    @Test
    public void showDownloadDownloadsAndInstalls() throws Exception {
        BaseWebActivity activity = open(page());
        JSONObject msg = new JSONObject();
        msg.put("fnName", "showDownload");
        msg.put("params", "{\"packageName\":\"com.example.qts\",\"targetUrl\":\"" + backend.getBaseUrl() + "download/com.example.qts.apk\",\"title\":\"示例应用\"}");
        activity.webView.dispatchFromJs("callNative", msg.toJSONString(), data -> { });
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, next(activity)).setup().get();
        assertEquals("示例应用", download.titleView.getText().toString());
        download.button.performClick();
        Intent install = next(download);
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(download.downloadApp.getFile("com.example.qts.apk"))) {
            assertTrue(apk.getEntry("package") != null);
        }
    }

    /** "commonJump" with a key that nothing handles answers the failure. */
    @Test
    public void commonJumpUnknownKeyFails() {
        BaseWebActivity activity = open(page());
        assertEquals(-1, callNative(activity.webView, "commonJump", "{\"jumpKey\":\"NO_SUCH_PAGE\"}").getIntValue("code"));
    }

    /** The page sets the share content, then "share" shows the share sheet; "copy link" puts the link on the clipboard. */
    @Test
    public void shareSheetCopiesLink() {
        BaseWebActivity activity = open(page());
        callNative(activity.webView, "showShareButton", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + page() + "?s\",\"showBtn\":true,\"showCopyUrl\":true}");
        callNative(activity.webView, "share", "{}");
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, sheet.getListView().getCount());
        shadowOf(sheet).clickOnItem(4);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page() + "?s", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Without Alipay installed the payout authorisation answers 3 after fetching the auth info. */
    @Test
    public void alipayAuthWithoutAlipayAnswers3() {
        login("13800170006");
        BaseWebActivity activity = open(page());
        assertEquals(3, callNative(activity.webView, "alipayAuth", "{}").getIntValue("code"));
    }

    /** The page sets the title and hides the head; an empty title is refused with -1. */
    @Test
    public void titleAndHead() {
        BaseWebActivity activity = open(page());
        assertEquals(0, callNative(activity.webView, "setNativeTitle", "{\"title\":\"活动\"}").getIntValue("code"));
        assertEquals("活动", activity.titleView.getText().toString());
        assertEquals(-1, callNative(activity.webView, "setNativeTitle", "{\"title\":\"\"}").getIntValue("code"));
        callNative(activity.webView, "displayHead", "{\"show\":false}");
        assertEquals(View.GONE, activity.titleLayout.getVisibility());
    }

    /** A native login event reaches the page as callJS "login". */
    @Test
    public void nativeEventReachesPage() {
        BaseWebActivity activity = open(page());
        login("13800170007");
        QEventBus.getInstance().post(new LoginStateEvent());
        idleUntil(() -> {
            for (Message m : activity.webView.getJsCalls()) {
                if ("callJS".equals(m.getHandlerName()) && "login".equals(JSON.parseObject(m.getData()).getString("fnName"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** "contactService" opens the customer-service chat page, which the backend serves. */
    @Test
    public void contactService() throws Exception {
        BaseWebActivity activity = open(page());
        activity.webView.dispatchFromJs("callNative", "{\"fnName\":\"contactService\",\"params\":\"{}\"}", data -> { });
        Intent chat = next(null);
        assertEquals(BaseWebActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(backend.getBaseUrl() + "service/chat", chat.getExtras().getString("prdUrl"));
        assertEquals(200, ((HttpURLConnection) new URL(chat.getExtras().getString("prdUrl")).openConnection()).getResponseCode());
    }

    /** An unknown fnName is answered 3002. */
    @Test
    public void unknownFunctionAnswered3002() {
        BaseWebActivity activity = open(page());
        assertEquals(3002, callNative(activity.webView, "noSuchFn", "{}").getIntValue("code"));
    }

    /** No host names it: the container as a Fragment in a screen answers the page as the activity does; title set, empty title refused. */
    @Test
    public void fragmentAnswersPage() {
        login("13800170009");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("prdUrl", page());
        BaseWebFragment fragment = BaseWebFragment.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleUntil(() -> fragment.webView != null);
        assertTrue(callNative(fragment.webView, "getUserInfo", "{}").getJSONObject("data").getString("token").length() > 0);
        assertEquals(0, callNative(fragment.webView, "setNativeTitle", "{\"title\":\"活动\"}").getIntValue("code"));
        assertEquals(-1, callNative(fragment.webView, "setNativeTitle", "{}").getIntValue("code"));
    }

    /** Route /common/third_part_web, no caller: the page's "android" interface checks an installed app and closes the screen. */
    @Test
    public void thirdPartyPageInterface() {
        app.router.ArouterNavigator.newInstance("/common/third_part_web").withString("targetUrl", page()).withInt("thirdPartJsType", 1).navigation(app());
        Intent intent = next(null);
        ThirdPartWebActivity activity = Robolectric.buildActivity(ThirdPartWebActivity.class, intent).setup().get();
        Object js = shadowOf(activity.getWebView()).getJavascriptInterface("android");
        ((ThirdPartWebActivity) js).CheckAppIsInstall(app().getPackageName());
        idleUntil(() -> true);
        assertEquals("javascript:CheckAppIsInstallResult('" + app().getPackageName() + "', 1)", shadowOf(activity.getWebView()).getLastLoadedUrl());
        ((ThirdPartWebActivity) js).goback();
        assertTrue(activity.isFinishing());
    }
}
