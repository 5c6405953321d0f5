// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; not served by Maven Central): a small working native side of the bridge. Pages talk to it through yy:// URLs; under Robolectric a test can play the page by handing such URLs to the BridgeWebViewClient.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String EMPTY_STR = "";
    public static final String UNDERLINE_STR = "_";
    public static final String SPLIT_MARK = "/";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JAVASCRIPT_STR = "javascript:";
    public static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    private BridgeUtil() {
    }

    /** "yy://return/name/data" gives "data". */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.substring(YY_FETCH_QUEUE.length());
        }
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf(SPLIT_MARK);
        // Data with no slash gives an empty string here, and slashes inside the data are kept. The
        // library returns null instead and drops those slashes.
        return slash < 0 ? EMPTY_STR : rest.substring(slash + 1);
    }

    /** "yy://return/name/data" gives "name". */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf(SPLIT_MARK);
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /** Injects the page-side script from the app's assets, when the app ships it. */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile(view.getContext(), path);
        if (js != null) {
            view.loadUrl(JAVASCRIPT_STR + js);
        }
    }

    public static String assetFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
