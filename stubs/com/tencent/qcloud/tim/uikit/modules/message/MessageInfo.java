// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/** One row of the chat list and the IM message behind it. */
public class MessageInfo implements Serializable {
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_CUSTOM = 0x80;
    public static final int MSG_TYPE_TIPS = 0x100;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;

    private String id;
    private String fromUser;
    private boolean self;
    private int msgType;
    private int status;
    private long msgTime;
    private boolean read;
    private Object extra;
    private String dataPath;
    private transient Uri dataUri;
    private transient V2TIMMessage timMessage;
    private CustomCommonMessage customMessage;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFromUser() { return fromUser; }
    public void setFromUser(String fromUser) { this.fromUser = fromUser; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    /** The text shown for the message. */
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public String getDataPath() { return dataPath; }
    public void setDataPath(String dataPath) { this.dataPath = dataPath; }
    public Uri getDataUri() { return dataUri; }
    public void setDataUri(Uri dataUri) { this.dataUri = dataUri; }
    public V2TIMMessage getTimMessage() { return timMessage; }
    public void setTimMessage(V2TIMMessage timMessage) { this.timMessage = timMessage; }
    /** For a custom message, its parsed form; null otherwise. */
    public CustomCommonMessage getCustomMessage() { return customMessage; }
    public void setCustomMessage(CustomCommonMessage customMessage) {
        this.customMessage = customMessage;
        if (customMessage != null) {
            customMessage.rootMessageInfo = this;
        }
    }
}
