package shared.app.lib.route.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppConfig;

/**
 * Opens a WeChat mini program through the WeChat SDK.
 */
public class MiniProgramJumper {

    /**
     * With the app's own WeChat app id.
     */
    public static void jumpToWXMini(Context context, String miniProgramId, String path) {
        jumpToWXMini(context, miniProgramId, path, null);
    }

    /**
     * @param miniProgramId the mini program's original id (WeChat's "userName")
     * @param path          the page to open, with its query
     * @param appId         the WeChat app id to send from; the app's own when empty
     */
    public static void jumpToWXMini(Context context, String miniProgramId, String path, String appId) {
        // Without a context or an id nothing is sent and the caller is not told.
        if (context == null || TextUtils.isEmpty(miniProgramId)) {
            return;
        }
        // An empty appId falls back to the app's own WeChat app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(appId) ? AppConfig.APP_ID : appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // The boolean that sendReq returns is not checked.
        api.sendReq(req);
    }
}
