/*
 * Lists report reasons as rows of text with a check icon. Selection lives in each KVBean's
 * selected flag, not in the adapter, so it survives row recycling. Callers read the choice back
 * with getCheckedItems.
 */
package app.message.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.message.R;

import java.util.ArrayList;
import java.util.List;

public class AccuseReasonAdapter extends BaseAdapter {
    /**
     * The constructor's list replaces this empty default. beans must be non-null, since getCount
     * calls size() on it directly.
     */
    public List<KVBean> items = new ArrayList<KVBean>();
    public Context context;

    public AccuseReasonAdapter(Context context, List<KVBean> beans) {
        this.context = context;
        this.items = beans;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public KVBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the flags change here. Callers must call notifyDataSetChanged afterwards before the
     * checkmarks on screen disappear.
     */
    public void clearAllCheckStatus() {
        for (KVBean bean : items) {
            bean.setSelected(false);
        }
    }

    /**
     * Builds a new list of the selected beans in adapter order; it is empty when nothing is
     * selected.
     */
    public List<KVBean> getCheckedItems() {
        List<KVBean> beans = new ArrayList<KVBean>();
        for (KVBean bean : items) {
            if (bean.isSelected()) {
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accuse_reason, null);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KVBean bean = items.get(position);
        // INVISIBLE rather than GONE keeps the icon's space reserved, so a row's layout stays the
        // same whether it is checked or not.
        if (bean.isSelected()) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        holder.reasonView.setText(bean.getValue());
        return convertView;
    }

    public class ViewHolder {
        public TextView reasonView;
        public ImageView checkView;
    }
}
