// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.Collections;
import java.util.List;

/** Runs one chat over the IM store: loads its history, sends, and adds the peer's new messages. */
public abstract class ChatManagerKit {
    protected static final int MSG_PAGE_COUNT = 20;

    private final ChatProvider provider = new ChatProvider();
    private ChatInfo currentChatInfo;
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            ChatInfo chat = currentChatInfo;
            if (chat != null && chat.getId() != null && chat.getId().equals(msg.getUserID())) {
                provider.addMessageInfo(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            }
        }
    };

    public ChatProvider getChatProvider() {
        return provider;
    }

    public void setCurrentChatInfo(ChatInfo info) {
        this.currentChatInfo = info;
        provider.clear();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    /** Loads a page of history before lastMessage (or the newest page) into the front of the list. */
    public void loadChatMessages(MessageInfo lastMessage, final IUIKitCallBack callBack) {
        ChatInfo chat = currentChatInfo;
        if (chat == null || chat.getId() == null) {
            if (callBack != null) {
                callBack.onError("ChatManagerKit", -1, "no chat");
            }
            return;
        }
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chat.getId(), MSG_PAGE_COUNT,
                lastMessage == null ? null : lastMessage.getTimMessage(), new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        Collections.reverse(messages);
                        provider.addMessageList(MessageInfoUtil.TIMMessages2MessageInfos(messages), true);
                        if (callBack != null) {
                            callBack.onSuccess(provider);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) {
                            callBack.onError("ChatManagerKit", code, desc);
                        }
                    }
                });
    }

    /** Adds the row at once, then sends; the row turns sent or failed when the store answers. */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        ChatInfo chat = currentChatInfo;
        if (message == null || chat == null) {
            return;
        }
        message.setSelf(true);
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (!retry) {
            provider.addMessageInfo(message);
        } else {
            provider.updateMessageInfo(message);
        }
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), chat.getId(), null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                provider.updateMessageInfo(message);
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                provider.updateMessageInfo(message);
                if (callBack != null) {
                    callBack.onError("ChatManagerKit", code, desc);
                }
            }
        });
    }

    /** Shows a row that is kept in the local history only; it is not sent to the peer. */
    public void sendLocalMessage(MessageInfo message) {
        ChatInfo chat = currentChatInfo;
        if (message == null || chat == null || message.getTimMessage() == null) {
            return;
        }
        String sender = message.isSelf() ? V2TIMManager.getInstance().getLoginUser() : (message.getFromUser() == null ? chat.getId() : message.getFromUser());
        boolean self = message.isSelf();
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message.getTimMessage(), chat.getId(), sender, null);
        message.setSelf(self);
        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        provider.addMessageInfo(message);
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        currentChatInfo = null;
    }
}
