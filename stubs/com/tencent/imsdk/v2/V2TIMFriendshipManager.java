// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Profiles come from the store (V2TIMManager.putUserProfile); an unknown user is named by its id. */
public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void getFriendsInfo(final List<String> userIDList, final V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                List<V2TIMFriendInfoResult> results = new ArrayList<>();
                if (userIDList != null) {
                    for (String id : userIDList) {
                        results.add(new V2TIMFriendInfoResult(new V2TIMFriendInfo(V2TIMManager.profile(id))));
                    }
                }
                callback.onSuccess(results);
            }
        });
    }

    /** The blocked users, kept in the store for this session. */
    private final java.util.LinkedHashSet<String> blackList = new java.util.LinkedHashSet<>();

    public void getBlackList(final V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<V2TIMFriendInfo> infos = new ArrayList<>();
                for (String id : blackList) {
                    infos.add(new V2TIMFriendInfo(V2TIMManager.profile(id)));
                }
                if (callback != null) {
                    callback.onSuccess(infos);
                }
            }
        });
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        changeBlackList(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        changeBlackList(userIDList, false, callback);
    }

    private void changeBlackList(final List<String> userIDList, final boolean add, final V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<V2TIMFriendOperationResult> results = new ArrayList<>();
                if (userIDList != null) {
                    for (String id : userIDList) {
                        if (add) {
                            blackList.add(id);
                        } else {
                            blackList.remove(id);
                        }
                        results.add(new V2TIMFriendOperationResult(id));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(results);
                }
            }
        });
    }
}
