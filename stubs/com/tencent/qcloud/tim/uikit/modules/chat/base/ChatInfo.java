// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** Who the chat is with: the peer's IM id, the chat type (1 = one-to-one) and its name. */
public class ChatInfo implements Serializable {
    private String id;
    private int type = 1;
    private String chatName;
    private boolean topChat;
    private long partJobId;
    private long partJobApplyId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getChatName() { return chatName; }
    public void setChatName(String chatName) { this.chatName = chatName; }
    public boolean isTopChat() { return topChat; }
    public void setTopChat(boolean topChat) { this.topChat = topChat; }
    public long getPartJobId() { return partJobId; }
    public void setPartJobId(long partJobId) { this.partJobId = partJobId; }
    public long getPartJobApplyId() { return partJobApplyId; }
    public void setPartJobApplyId(long partJobApplyId) { this.partJobApplyId = partJobApplyId; }
}
