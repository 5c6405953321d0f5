// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;

/**
 * A custom message as the list sees it: its JSON (originData), the type and app key read from it,
 * the message it belongs to, and how to draw it (with the avatar, with a transparent bubble).
 */
public class CustomCommonMessage extends CustomBaseMessage {
    private String originData;
    private String appKey;
    private boolean withHead = true;
    public boolean translateBg;
    public transient MessageInfo rootMessageInfo;

    public String getOriginData() { return originData; }

    /** Keeps the JSON and takes the type from it. */
    public void setOriginData(String originData) {
        this.originData = originData;
        if (originData != null) {
            try {
                CustomBaseMessage base = new Gson().fromJson(originData, CustomBaseMessage.class);
                if (base != null) {
                    setType(base.getType());
                }
            } catch (RuntimeException ignored) {
                // not JSON: the type stays as it was
            }
        }
    }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public boolean isWithHead() { return withHead; }
    public void setWithHead(boolean withHead) { this.withHead = withHead; }

    /** The JSON read as the given message class. */
    public <T> T getRealMessage(Class<T> clazz) {
        if (originData == null) {
            return null;
        }
        return new Gson().fromJson(originData, clazz);
    }
}
