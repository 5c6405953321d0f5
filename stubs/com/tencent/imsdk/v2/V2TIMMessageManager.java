// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return own(V2TIMMessage.text(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return own(V2TIMMessage.custom(data, null, null));
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return own(V2TIMMessage.custom(data, description, extension));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return own(V2TIMMessage.image(imagePath));
    }

    private static V2TIMMessage own(V2TIMMessage m) {
        m.self = true;
        m.sender = V2TIMManager.getInstance().getLoginUser();
        return m;
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in the C2C conversation with receiver and reports it sent. */
    public String sendMessage(final V2TIMMessage message, final String receiver, String groupID, int priority, boolean onlineUserOnly, Object offlinePushInfo, final V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null || receiver == null || receiver.isEmpty()) {
            if (callback != null) {
                callback.onError(6017, "invalid message or receiver");
            }
            return null;
        }
        message.userID = receiver;
        message.self = true;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        V2TIMManager.store().add(receiver, message, false);
        main.post(new Runnable() {
            @Override
            public void run() {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(message);
                }
            }
        });
        return message.getMsgID();
    }

    /** Keeps a message in the local history only (not sent). */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, final V2TIMValueCallback<V2TIMMessage> callback) {
        message.userID = userID;
        message.sender = sender;
        message.self = sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        V2TIMManager.store().add(userID, message, false);
        if (callback != null) {
            final V2TIMMessage m = message;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(m);
                }
            });
        }
        return message.getMsgID();
    }

    /** Up to count messages older than lastMsg (newest first), as the SDK answers. */
    public void getC2CHistoryMessageList(final String userID, final int count, final V2TIMMessage lastMsg, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(V2TIMManager.store().history(userID, count, lastMsg));
                }
            }
        });
    }

    public void markC2CMessageAsRead(final String userID, final V2TIMCallback callback) {
        V2TIMManager.store().markRead(userID);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Stand-in hook (not in the SDK): what the IM server does when a peer sends a message to the
     * logged-in user. The message joins that peer's conversation as unread and the listeners hear it.
     */
    public void deliverFromPeer(String peerUserID, V2TIMMessage message) {
        message.userID = peerUserID;
        message.sender = peerUserID;
        message.self = false;
        message.read = false;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMManager.store().add(peerUserID, message, true);
        List<V2TIMAdvancedMsgListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (V2TIMAdvancedMsgListener l : copy) {
            l.onRecvNewMessage(message);
        }
    }
}
