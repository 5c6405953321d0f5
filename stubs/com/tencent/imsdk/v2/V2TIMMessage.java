// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

/** A C2C message: one element (text, custom or image), its sender, peer and status. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    private static long counter;

    private final String msgID;
    private final long timestamp;
    private final int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private V2TIMImageElem imageElem;
    String sender;
    String userID;
    boolean self;
    boolean read = true;
    int status = V2TIM_MSG_STATUS_SENDING;
    private String localCustomData;
    private String cloudCustomData;

    public String getCloudCustomData() { return cloudCustomData; }

    public void setCloudCustomData(String data) { this.cloudCustomData = data; }

    V2TIMMessage(int elemType) {
        synchronized (V2TIMMessage.class) {
            this.msgID = "standin-msg-" + (++counter);
        }
        // Local clock in seconds, where the SDK gives the server's time for the message.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.elemType = elemType;
    }

    static V2TIMMessage text(String text) {
        V2TIMMessage m = new V2TIMMessage(V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    static V2TIMMessage custom(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage(V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(data, description, extension);
        return m;
    }

    static V2TIMMessage image(String path) {
        V2TIMMessage m = new V2TIMMessage(V2TIM_ELEM_TYPE_IMAGE);
        m.imageElem = new V2TIMImageElem(path);
        return m;
    }

    public String getMsgID() { return msgID; }
    public long getTimestamp() { return timestamp; }
    public int getElemType() { return elemType; }
    public V2TIMTextElem getTextElem() { return textElem; }
    public V2TIMCustomElem getCustomElem() { return customElem; }
    public V2TIMImageElem getImageElem() { return imageElem; }
    public String getSender() { return sender; }
    /** The peer of the C2C conversation this message belongs to. */
    public String getUserID() { return userID; }
    public String getGroupID() { return null; }
    public boolean isSelf() { return self; }
    public boolean isRead() { return read; }
    /**
     * Always false here, while the SDK reports the peer's read receipt.
     */
    public boolean isPeerRead() { return false; }
    public int getStatus() { return status; }
    public String getLocalCustomData() { return localCustomData; }
    public void setLocalCustomData(String data) { this.localCustomData = data; }
}
