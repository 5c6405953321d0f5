// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

/** A C2C conversation of the store. Its id is "c2c_" + the peer's user id. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String userID;
    V2TIMMessage lastMessage;
    int unreadCount;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() { return "c2c_" + userID; }
    public int getType() { return V2TIM_C2C; }
    public String getUserID() { return userID; }
    public String getGroupID() { return null; }
    public String getShowName() {
        V2TIMUserFullInfo info = V2TIMManager.profile(userID);
        return info.getNickName() == null || info.getNickName().isEmpty() ? userID : info.getNickName();
    }
    public String getFaceUrl() { return V2TIMManager.profile(userID).getFaceUrl(); }
    public V2TIMMessage getLastMessage() { return lastMessage; }
    public int getUnreadCount() { return unreadCount; }
}
