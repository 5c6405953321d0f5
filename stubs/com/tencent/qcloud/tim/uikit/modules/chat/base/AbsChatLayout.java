// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** A chat screen: title bar, message list and input bar over a ChatManagerKit. */
public abstract class AbsChatLayout extends LinearLayout {
    public interface AddPhraseAction {
        void onAddPhraseClick(String phrase);
    }

    public interface MessageListener {
        void onSendMessage(MessageInfo msg);

        void onSendSuccess(MessageInfo msg);

        void onBeforeSendMessage(MessageInfo msg);
    }

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private MessageListener qtsMessageListener;
    private ChatInfo chatInfo;

    public AbsChatLayout(Context context) {
        this(context, null);
    }

    public AbsChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract ChatManagerKit getChatManager();

    /** Wires the parts: back closes the activity, the input sends through this layout. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                AbsChatLayout.this.sendMessage(msg, false);
            }
        });
        messageLayout.setChatProvider(getChatManager().getChatProvider());
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /** Opens the chat: the title shows its name (or id) and the history loads from the store. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo == null) {
            return;
        }
        titleBar.setTitle(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        getChatManager().setCurrentChatInfo(chatInfo);
        messageLayout.setChatProvider(getChatManager().getChatProvider());
        loadMessages();
    }

    public void loadMessages() {
        getChatManager().loadChatMessages(null, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                messageLayout.scrollToEnd();
            }

            // A failed history load is ignored here, whereas TUIKit's chat layout shows the error
            // text as a toast.
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    public void setQtsMessageListener(MessageListener listener) {
        this.qtsMessageListener = listener;
    }

    public void sendMessage(final MessageInfo msg, boolean retry) {
        if (msg == null) {
            return;
        }
        final MessageListener l = qtsMessageListener;
        if (l != null) {
            l.onBeforeSendMessage(msg);
            l.onSendMessage(msg);
        }
        getChatManager().sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                messageLayout.scrollToEnd();
                if (l != null) {
                    l.onSendSuccess(msg);
                }
            }

            // A failed send shows nothing here, whereas TUIKit's chat layout shows the error text
            // as a toast; the row still turns failed through the chat manager.
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        messageLayout.scrollToEnd();
    }

    /** Shows a row kept only in the local history (not sent). */
    public void sendLocalMessage(MessageInfo msg) {
        getChatManager().sendLocalMessage(msg);
        messageLayout.scrollToEnd();
    }

    public void setBottomLayoutVisible(boolean visible) {
        inputLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
        getChatManager().destroyChat();
    }
}
