// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

/** Every custom message's JSON carries its type. */
public class CustomBaseMessage implements Serializable {
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
