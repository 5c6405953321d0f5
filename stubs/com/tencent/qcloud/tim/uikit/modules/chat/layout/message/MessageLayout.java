// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/** The message list of a chat. */
public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onRetryClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onImageClick(View view, int position, MessageInfo messageInfo, List<V2TIMImageElem.V2TIMImage> imageList);

        void onLinkClick(View view, String url, MessageInfo messageInfo);
    }

    /** Draws custom messages: a holder for the message, or null for the default row. */
    public interface CustomHolderProvider {
        RecyclerView.ViewHolder onCreateCustomHolder(ViewGroup parent, MessageInfo messageInfo);

        void onBindCustomHolder(RecyclerView.ViewHolder holder, MessageInfo messageInfo, int position);
    }

    private final MessageListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lm.setStackFromEnd(true);
        setLayoutManager(lm);
        adapter = new MessageListAdapter(this);
        setAdapter(adapter);
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    public void setChatProvider(ChatProvider provider) {
        adapter.setChatProvider(provider);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setCustomHolderProvider(CustomHolderProvider provider) {
        adapter.setCustomHolderProvider(provider);
    }

    public void setRightChatContentFontColor(int color) {
        adapter.setRightTextColor(color);
    }

    public void setLeftChatContentFontColor(int color) {
        adapter.setLeftTextColor(color);
    }

    public void scrollToEnd() {
        if (adapter.getItemCount() > 0) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** The long-press menu of a row: copy its text, or delete the row from the list. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(Menu.NONE, 1, 0, "复制");
        }
        menu.getMenu().add(Menu.NONE, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                    }
                } else if (item.getItemId() == 2) {
                    // Delete only drops the row from the adapter, so it comes back on the next
                    // history load, whereas TUIKit's menu also deletes the message from local
                    // storage through the chat manager.
                    adapter.remove(messageInfo);
                }
                return true;
            }
        });
        menu.show();
    }
}
