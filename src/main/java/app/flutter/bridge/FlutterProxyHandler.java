/*
 * Answers Flutter's flutterProxy call with the device's HTTP proxy setting. addProxyInfo adds
 * proxy entries to a map when it finds a non-empty host, and onCall adds a fixed isTest flag. The
 * map then goes into a code-200 ResponseMessage, which GsonUtils.Gson2Map converts for
 * result.success.
 */
package app.flutter.bridge;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import flutter.bridge.json.GsonUtils;

import com.galrarel.QtsUserApplication;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

@BridgeRegister(targetName = "flutterProxy")
public class FlutterProxyHandler implements MethodCallHandler<String>{
    @Override
    public void onCall(String o, MethodResult result) {
        String LOG_TAG = "flutterProxy:";
        LOG_TAG += o;
        ResponseMessage<Map<String, Object>> responseMessage = new ResponseMessage();
        responseMessage.setCode(200);
        Map<String, Object> map = new HashMap<>();
        // The Context comes from the application instance, and the argument o takes no part in the
        // returned data.
        addProxyInfo(QtsUserApplication.getInstance(), map);
        map.put("isTest", "0");
        LOG_TAG += map.toString();
        responseMessage.setData(map);
        result.success(GsonUtils.Gson2Map(responseMessage));
    }

    private void addProxyInfo(Context context, Map<String, Object> map) {
        String proxyHost = null;
        int proxyPort = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyHost = System.getProperty("http.proxyHost");
                String portStr;
                // If there is a host but no port property, the port becomes -1, so host h is
                // reported as "h:-1".
                if ((portStr = System.getProperty("http.proxyPort")) == null) {
                    portStr = "-1";
                }
                proxyPort = Integer.parseInt(portStr);
            } else {
                proxyHost = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
        } catch (Exception e) {
            // Any failure blanks the host, so no proxy entries are added. For example, a
            // non-numeric port makes parseInt throw after the host was already read.
            proxyHost = "";
        }
        if (!TextUtils.isEmpty(proxyHost)) {
            map.put("proxySwitch", true);
            map.put("proxyIp", proxyHost + ":" + proxyPort);
        }
    }

}
