/*
 * List adapter that renders TaskBean entries as rows showing a logo, name, reward price and
 * remaining count. Each row is inflated once, and its child views are cached in a ViewHolder
 * stored as the view's tag, so recycled rows skip the view lookups. The reward text and style
 * depend on payType. The extra money badge shows only for pay types other than 1 that carry a
 * non-empty ticketMaxMsg.
 */
package task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.imageloader.ImageLoaderProvider;
import app.util.MoneyUtils;
import app.util.StringUtil2;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    public Context context;
    public List<TaskBean> tasks;

    public TaskAdapter(Context context, List<TaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing; getItem
        // matches this by returning null.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks == null ? null : tasks.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.task_item_task, null);
            holder.logo = convertView.findViewById(R.id.task_logo);
            holder.name = convertView.findViewById(R.id.task_name);
            holder.remainCount = convertView.findViewById(R.id.task_remain_tv);
            holder.price = convertView.findViewById(R.id.task_price);
            holder.addMoney = convertView.findViewById(R.id.tv_add_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskBean task = tasks.get(position);
        if (task != null) {
            if (!TextUtils.isEmpty(task.logoUrl)) {
                ImageLoaderProvider.getLoader().displayImage(holder.logo, task.logoUrl);
            }
            holder.name.setText(task.name);
            // payType 1 shows the score with unit 青豆 on the green shape; any other value shows the
            // price in 元 on the orange shape. Every path sets addMoney's visibility explicitly,
            // because a recycled row may still show the badge from a previous item.
            if (task.payType == 1) {
                holder.price.setText("领" + MoneyUtils.getPrice(StringUtil2.getNonNUllString(task.score), "青豆"));
                holder.price.setTextColor(this.context.getResources().getColor(R.color.colorAccent));
                holder.price.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_task_price_green));
                holder.addMoney.setVisibility(View.GONE);
            } else {
                holder.price.setText("领" + MoneyUtils.getPrice(StringUtil2.getNonNUllString(task.price), "元"));
                holder.price.setTextColor(this.context.getResources().getColor(R.color.c_ff8000));
                holder.price.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_task_price));
                if (!TextUtils.isEmpty(task.ticketMaxMsg)){
                    holder.addMoney.setText(task.ticketMaxMsg);
                    holder.addMoney.setVisibility(View.VISIBLE);
                }else{
                    holder.addMoney.setVisibility(View.GONE);
                }

            }
            // Not clamped at zero: quantity 10 and applyCnt 3 show 剩余7份, while an applyCnt above
            // quantity gives a negative count.
            int remain = task.quantity - task.applyCnt;
            holder.remainCount.setText("剩余" + remain + "份");
        }


        return convertView;
    }

    /**
     * Caches the row's child views; it is held in the row's tag and reused whenever getView
     * receives a non-null convertView.
     */
    public class ViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView remainCount;
        public TextView price;
        public TextView addMoney;

    }
}
