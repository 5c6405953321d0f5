/*
 * Feeds message beans into a ListView, reusing rows from the message_item layout through a tagged
 * view holder. setmList swaps the whole list and asks the list view to redraw. Each row shows time
 * and content. A title and logo appear only for message type 2, and an arrow area appears only for
 * open types 1 and 2.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.MessageBean;

import app.imageloader.ImageLoaderProvider;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    public Context context;
    public List<MessageBean> messages;

    public MessageListAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * The list is kept by reference. notifyDataSetChanged makes the ListView call getCount and
     * getView again, so the new data shows up.
     */
    public void setmList(List<MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setmList(null) clears the rows without error.
        if (messages != null)
            return messages.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; a position past the end still throws from List.get.
        if (messages != null)
            return messages.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        // A row is inflated only when there is no recycled view. The holder keeps the found child
        // views on the row's tag, so later calls skip findViewById.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.noticeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_noview);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_noti_logo);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_noti_title);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // getView is called only for positions below getCount, so the list is non-null here.
        MessageBean bean = messages.get(position);
        if (bean != null) {
            holder.timeView.setText(bean.getFinishTime());
            holder.contentView.setText(bean.getContent());
            // Title and logo are shown only when msgType is 2 and both logo and title are
            // non-empty. Every other case hides both explicitly, because a recycled row may still
            // show another message's logo.
            if (bean.getMsgType() == 2) {
                if (!TextUtils.isEmpty(bean.getLogo()) && !TextUtils.isEmpty(bean.getTitle())) {
                    holder.titleView.setText(bean.getTitle());
                    holder.logoView.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    ImageLoaderProvider.getLoader().displayImage(holder.logoView,bean.getLogo());
                } else {
                    holder.titleView.setVisibility(View.GONE);
                    holder.logoView.setVisibility(View.GONE);
                }
            } else {
                holder.titleView.setVisibility(View.GONE);
                holder.logoView.setVisibility(View.GONE);
            }
            // open types 1 and 2 are clickable and show the arrow layout
            if (bean.getOpenType() == 1 || bean.getOpenType() == 2)
                holder.noticeLayout.setVisibility(View.VISIBLE);
            else
                holder.noticeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class MessageViewHolder {
        public TextView timeView;
        public TextView contentView;
        public ImageView logoView;
        public TextView titleView;
        public RelativeLayout noticeLayout;
    }
}
