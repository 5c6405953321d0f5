/*
 * Opens WeChat's launcher screen through an explicit component, from any context.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Opens WeChat.
 */
public class WeChatUtils {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Opens WeChat's launcher screen; a toast tells when WeChat is not installed. */
    public static void jumpToWeChat(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortStr("请先安装微信");
        }
    }
}
