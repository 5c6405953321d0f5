// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.message;

/** A grey tip line in the chat (custom type 1005). */
public class TipsMessage extends CustomBaseMessage {
    private String tips;

    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
}
