// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V2TIMConversationManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    V2TIMConversationManager() {
    }

    /** Takes "c2c_" + user id, or the bare user id. */
    public void getConversation(final String conversationID, final V2TIMValueCallback<V2TIMConversation> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String userID = conversationID != null && conversationID.startsWith("c2c_") ? conversationID.substring(4) : conversationID;
                V2TIMConversation c = V2TIMManager.store().conversation(userID, false);
                if (c == null) {
                    callback.onError(6004, "conversation not found: " + conversationID);
                } else {
                    callback.onSuccess(c);
                }
            }
        });
    }

    /** Conversations with the newest last message first. */
    public void getConversationList(final long nextSeq, final int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                List<V2TIMConversation> all = V2TIMManager.store().conversations();
                Collections.sort(all, new Comparator<V2TIMConversation>() {
                    @Override
                    public int compare(V2TIMConversation a, V2TIMConversation b) {
                        long ta = a.lastMessage == null ? 0 : a.lastMessage.getTimestamp();
                        long tb = b.lastMessage == null ? 0 : b.lastMessage.getTimestamp();
                        return Long.compare(tb, ta);
                    }
                });
                // nextSeq is used as an index into the sorted list, while the SDK's nextSeq is a
                // cursor to pass back, not a position.
                int from = (int) Math.min(nextSeq, all.size());
                int to = Math.min(all.size(), from + Math.max(0, count));
                callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
            }
        });
    }
}
