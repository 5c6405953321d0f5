// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.Color;
import android.net.Uri;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Rows of the chat: text and image bubbles (right for own messages, left for the peer's, with an
 * avatar), centred tips, and custom messages drawn by the CustomHolderProvider when one is set.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ROW = 1;
    private static final int TYPE_CUSTOM_BASE = 100000;

    private final MessageLayout layout;
    private ChatProvider provider;
    private MessageLayout.CustomHolderProvider customHolderProvider;
    private int rightTextColor = Color.BLACK;
    private int leftTextColor = Color.BLACK;
    private final ChatProvider.DataChangeListener changeListener = new ChatProvider.DataChangeListener() {
        @Override
        public void onDataChanged() {
            notifyDataSetChanged();
        }
    };

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    void setChatProvider(ChatProvider provider) {
        if (this.provider != null) {
            this.provider.setDataChangeListener(null);
        }
        this.provider = provider;
        if (provider != null) {
            provider.setDataChangeListener(changeListener);
        }
        notifyDataSetChanged();
    }

    void setCustomHolderProvider(MessageLayout.CustomHolderProvider provider) {
        this.customHolderProvider = provider;
        notifyDataSetChanged();
    }

    void setRightTextColor(int color) {
        rightTextColor = color;
        notifyDataSetChanged();
    }

    void setLeftTextColor(int color) {
        leftTextColor = color;
        notifyDataSetChanged();
    }

    void remove(MessageInfo info) {
        if (provider != null) {
            provider.remove(info);
        }
    }

    public List<MessageInfo> getData() {
        return provider == null ? Collections.<MessageInfo>emptyList() : provider.getDataSource();
    }

    public MessageInfo getItem(int position) {
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && customHolderProvider != null) {
            return TYPE_CUSTOM_BASE + position;
        }
        return TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_CUSTOM_BASE && customHolderProvider != null) {
            int position = viewType - TYPE_CUSTOM_BASE;
            if (position < getItemCount()) {
                RecyclerView.ViewHolder holder = customHolderProvider.onCreateCustomHolder(parent, getItem(position));
                if (holder != null) {
                    return holder;
                }
            }
        }
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo info = getItem(position);
        if (holder instanceof RowHolder) {
            ((RowHolder) holder).bind(info, position);
        } else if (customHolderProvider != null) {
            customHolderProvider.onBindCustomHolder(holder, info, position);
        }
    }

    final class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView text;
        final ImageView image;
        final TextView retry;

        RowHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The avatar view is never given an image, and rows show no nickname or time; TUIKit's
            // rows load the sender's face into the avatar and can show the nickname and the
            // message time.
            avatar = new ImageView(parent.getContext());
            text = new TextView(parent.getContext());
            image = new ImageView(parent.getContext());
            retry = new TextView(parent.getContext());
            retry.setText("!");
        }

        void bind(final MessageInfo info, final int position) {
            row.removeAllViews();
            final MessageLayout.OnItemClickListener l = layout.getOnItemClickListener();
            boolean tip = info.getMsgType() == MessageInfo.MSG_TYPE_TIPS
                    || (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && info.getCustomMessage() != null && info.getCustomMessage().getType() == 1005);
            if (tip) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                text.setText(String.valueOf(info.getExtra()));
                text.setTextColor(Color.GRAY);
                row.addView(text);
                return;
            }
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            View content;
            if (info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
                if (info.getDataUri() != null) {
                    image.setImageURI(info.getDataUri());
                } else if (info.getDataPath() != null) {
                    image.setImageURI(Uri.parse(info.getDataPath()));
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l != null) {
                            List<V2TIMImageElem.V2TIMImage> images = info.getTimMessage() != null && info.getTimMessage().getImageElem() != null
                                    ? info.getTimMessage().getImageElem().getImageList() : Collections.<V2TIMImageElem.V2TIMImage>emptyList();
                            l.onImageClick(v, position, info, images);
                        }
                    }
                });
                content = image;
            } else {
                final String body = String.valueOf(info.getExtra());
                text.setText(body);
                text.setTextColor(info.isSelf() ? rightTextColor : leftTextColor);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Matcher m = Patterns.WEB_URL.matcher(body);
                        if (l != null && m.find()) {
                            l.onLinkClick(v, m.group(), info);
                        }
                    }
                });
                content = text;
            }
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (l != null) {
                        l.onMessageLongClick(v, position, info);
                    }
                    return true;
                }
            });
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onUserIconClick(v, position, info);
                    }
                }
            });
            retry.setVisibility(info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onRetryClick(v, position, info);
                    }
                }
            });
            if (info.isSelf()) {
                row.addView(retry);
                row.addView(content);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(content);
            }
        }
    }
}
