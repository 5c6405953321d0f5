/*
 * Maps any message, null included, to the same fixed result without reading it.
 */
package app.im.util;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageUtils {

    /**
     * 目前不解析消息内容，始终返回空字符串。
     */
    public static String getContentFromMessage(V2TIMMessage message) {
        return "";
    }
}
