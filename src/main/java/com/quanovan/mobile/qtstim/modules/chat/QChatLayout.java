package com.quanovan.mobile.qtstim.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanovan.mobile.qtstim.modules.message.InfoBaseMessage;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.List;

/**
 * The app's chat layout: TUIKit's chat plus a bar on top (the job card and exchange actions), a view
 * over the input (the safety tip), a phrase panel under the input, the block state of the peer and
 * the 30-day state of the chat, and the chat's business info attached to every message sent.
 */
public class QChatLayout extends ChatLayout {

    /** The state of the chat with the peer. */
    public interface ChatLayoutStatusListener {
        /**
         * Neither blocked nor out of time.
         */
        void onNormal();

        /** The peer is on the blacklist. */
        void onBlack();

        /** The student has not applied to the employer within 30 days. */
        void onOutTime();

        void onBroken();
    }

    private ChatLayoutStatusListener statusListener;
    private TextView blackBar;
    private FrameLayout phrasePanel;
    private OnClickListener blackUpdateClick;
    private InfoBaseMessage infoBaseMessage;
    /**
     * black and outTime are kept apart; notifyStatus reports only the stronger one.
     */
    private boolean black;
    private boolean outTime;

    public QChatLayout(Context context) {
        super(context);
        init();
    }

    public QChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        blackBar = new TextView(getContext());
        blackBar.setText("你已拉黑对方，点击管理");
        blackBar.setGravity(Gravity.CENTER);
        blackBar.setTextColor(Color.WHITE);
        blackBar.setBackgroundColor(0xFFFF8000);
        int pad = ScreenUtil.dip2px(8);
        blackBar.setPadding(pad, pad, pad, pad);
        blackBar.setVisibility(GONE);
        blackBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setBlackUpdateClick does nothing.
                if (blackUpdateClick != null) {
                    blackUpdateClick.onClick(v);
                }
            }
        });
        // indexOfChild is read now, so the title bar must already be a child; if it were not, -1 +
        // 1 puts the bar first.
        addView(blackBar, indexOfChild(getTitleBar()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        phrasePanel = new FrameLayout(getContext());
        phrasePanel.setId(View.generateViewId());
        phrasePanel.setVisibility(GONE);
        // Appended after every child added so far, 220 dp tall and hidden until toggled.
        addView(phrasePanel, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(220)));
    }

    /**
     * Puts the top bar under the title (and the block bar); listener hears every change of the chat
     * state, and at once when the chat is already blocked or out of time.
     */
    public void addTopActionLayout(View view, ChatLayoutStatusListener listener) {
        this.statusListener = listener;
        // addView throws for a view that already has a parent, so such a view is skipped; a second
        // call with the same view adds nothing.
        if (view != null && view.getParent() == null) {
            // Order from the top: title bar, block bar, then this view.
            addView(view, indexOfChild(blackBar) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A listener set after the blacklist answer or updateTimeState still learns the current
        // state; in the normal state it waits for the next change.
        if (black || outTime) {
            notifyStatus();
        }
    }

    /** Puts a view right above the input bar. */
    public void addTopInputLayout(View view) {
        if (view != null && view.getParent() == null) {
            // Inserting at the input layout's index pushes the input down, so the view sits just
            // above it.
            addView(view, indexOfChild(getInputLayout()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBlackUpdateClick(OnClickListener listener) {
        this.blackUpdateClick = listener;
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        super.setChatInfo(chatInfo);
        if (chatInfo != null) {
            // Each new chat info reads the blacklist again; an empty id skips the read and leaves
            // the previous block state as it was.
            checkBlack(chatInfo.getId());
        }
    }

    /** Reads the IM blacklist: a blocked peer shows the block bar instead of the input. */
    public void checkBlack(final String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                boolean found = false;
                if (list != null) {
                    for (V2TIMFriendInfo info : list) {
                        if (accountId.equals(info.getUserID())) {
                            found = true;
                            break;
                        }
                    }
                }
                // Taken from the full list, so a peer removed from the blacklist is cleared on the
                // next check.
                black = found;
                blackBar.setVisibility(black ? VISIBLE : GONE);
                // A blocked chat hides the input area; the block bar is the way out of that state.
                setBottomLayoutVisible(!black);
                notifyStatus();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** true: the student applied to the employer within 30 days; false: the chat is out of time. */
    public void updateTimeState(Boolean inTime) {
        // Null counts as in time: only an explicit false marks the chat out of time.
        outTime = inTime != null && !inTime;
        notifyStatus();
    }

    private void notifyStatus() {
        if (statusListener == null) {
            return;
        }
        // Blocked wins: a chat both blocked and out of time reports only onBlack.
        if (black) {
            statusListener.onBlack();
        } else if (outTime) {
            statusListener.onOutTime();
        } else {
            statusListener.onNormal();
        }
    }

    /** Redraws the row of one message (its state changed); an empty id redraws all rows. */
    public void notifyUpdateDataSource(String messageId) {
        MessageListAdapter adapter = getMessageLayout().getMessageAdapter();
        if (TextUtils.isEmpty(messageId)) {
            adapter.notifyDataSetChanged();
            return;
        }
        List<MessageInfo> data = adapter.getData();
        // Linear search; an id not in the list changes nothing, and only the first matching row is
        // redrawn.
        for (int i = 0; i < data.size(); i++) {
            if (messageId.equals(data.get(i).getId())) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /** The business info every message sent from now on carries (as its cloud custom data). */
    public void setupInfoBaseMessage(InfoBaseMessage infoBaseMessage) {
        this.infoBaseMessage = infoBaseMessage;
    }

    @Override
    public void sendMessage(MessageInfo msg, boolean retry) {
        // Messages sent before setupInfoBaseMessage carry no custom data; a retry gets the info
        // current at the time of the retry.
        if (msg != null && msg.getTimMessage() != null && infoBaseMessage != null) {
            // Serialized by field name, e.g. {"partJobApplyId":1,"partJobId":2,...}; this replaces
            // any cloud custom data the message already had.
            msg.getTimMessage().setCloudCustomData(new Gson().toJson(infoBaseMessage));
        }
        super.sendMessage(msg, retry);
    }

    /** The panel under the input that holds the phrases. */
    public FrameLayout getPhrasePanel() {
        return phrasePanel;
    }

    public void togglePhrasePanel() {
        // Switches only between VISIBLE and GONE; an INVISIBLE panel becomes VISIBLE.
        phrasePanel.setVisibility(phrasePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
