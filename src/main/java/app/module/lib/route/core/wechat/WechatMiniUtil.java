package app.module.lib.route.core.wechat;

import android.content.Context;

import shared.app.lib.route.core.util.MiniProgramJumper;

/**
 * Opens a WeChat mini program.
 */
public class WechatMiniUtil {

    /**
     * @param miniProgramId the mini program's original id
     * @param path          the page to open, with its query
     * @param appId         the WeChat app id to send from; the app's own when empty
     */
    public static void jumpToWXMini(Context context, String miniProgramId, String path, String appId) {
        // Passes every argument on unchanged; the fall-back for an empty appId happens in
        // MiniProgramJumper.
        MiniProgramJumper.jumpToWXMini(context, miniProgramId, path, appId);
    }
}
