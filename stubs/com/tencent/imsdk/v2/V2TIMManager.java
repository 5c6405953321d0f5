// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.manager.BaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The IM entry: init, login and the managers, over one in-memory store. */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final Store STORE = new Store();
    private static final Map<String, V2TIMUserFullInfo> PROFILES = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String loginUser;
    private int sdkAppID;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    /**
     * Config and listener are ignored and true is always returned, whereas the SDK uses both and
     * can report a failed init.
     */
    public boolean initSDK(Context context, int sdkAppID, Object config, Object listener) {
        this.sdkAppID = sdkAppID;
        BaseManager.getInstance().setInited(true);
        return true;
    }

    public void unInitSDK() {
        BaseManager.getInstance().setInited(false);
    }

    /**
     * The userSig is ignored here, so any non-empty user id logs in, unlike the SDK, which checks
     * the signature with its server before login succeeds.
     */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (userID == null || userID.isEmpty()) {
                    if (callback != null) {
                        callback.onError(6017, "empty user id");
                    }
                    return;
                }
                loginUser = userID;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * V2TIM_STATUS_LOGINING is never returned, since login sets the user in a single posted step
     * rather than passing through a logging-in state as the SDK does.
     */
    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    /** Stand-in hook (not in the SDK): sets the profile the store answers for a user. */
    public static void putUserProfile(V2TIMUserFullInfo info) {
        synchronized (PROFILES) {
            PROFILES.put(info.getUserID(), info);
        }
    }

    /** Stand-in hook (not in the SDK): empties the store (conversations, messages and profiles). */
    public static void resetStore() {
        STORE.clear();
        synchronized (PROFILES) {
            PROFILES.clear();
        }
    }

    static V2TIMUserFullInfo profile(String userID) {
        synchronized (PROFILES) {
            V2TIMUserFullInfo info = PROFILES.get(userID);
            if (info == null) {
                info = new V2TIMUserFullInfo();
                info.setUserID(userID);
                info.setNickname(userID);
            }
            return info;
        }
    }

    static Store store() {
        return STORE;
    }

    /** Conversations and their messages, oldest message first. */
    static final class Store {
        private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
        private final Map<String, List<V2TIMMessage>> messages = new HashMap<>();

        synchronized V2TIMConversation conversation(String userID, boolean create) {
            V2TIMConversation c = conversations.get(userID);
            if (c == null && create) {
                c = new V2TIMConversation(userID);
                conversations.put(userID, c);
                messages.put(userID, new ArrayList<V2TIMMessage>());
            }
            return c;
        }

        synchronized void add(String userID, V2TIMMessage m, boolean unread) {
            V2TIMConversation c = conversation(userID, true);
            messages.get(userID).add(m);
            c.lastMessage = m;
            if (unread) {
                c.unreadCount++;
            }
        }

        synchronized List<V2TIMMessage> history(String userID, int count, V2TIMMessage before) {
            List<V2TIMMessage> all = messages.get(userID);
            List<V2TIMMessage> out = new ArrayList<>();
            if (all == null) {
                return out;
            }
            int end = all.size();
            if (before != null) {
                int i = all.indexOf(before);
                if (i >= 0) {
                    end = i;
                }
            }
            for (int i = end - 1; i >= 0 && out.size() < Math.max(0, count); i--) {
                out.add(all.get(i));
            }
            return out;
        }

        synchronized void markRead(String userID) {
            V2TIMConversation c = conversations.get(userID);
            if (c != null) {
                c.unreadCount = 0;
                for (V2TIMMessage m : messages.get(userID)) {
                    m.read = true;
                }
            }
        }

        synchronized List<V2TIMConversation> conversations() {
            return new ArrayList<>(conversations.values());
        }

        synchronized void clear() {
            conversations.clear();
            messages.clear();
        }
    }
}
