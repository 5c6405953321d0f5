/*
 * Backs an AdapterView with one row per application record. getCount and getItem read the list
 * given to the constructor. getView builds each row in code the first time: a vertical
 * LinearLayout with a 14sp value line above a 12sp time line. Later calls reuse the row through
 * the Holder kept in its tag.
 */
package app.main.feature.jobs.job.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.jobs.job.entity.WApplyRecordBean;

import java.util.List;

/**
 * The progress records of an application (newest first as the server sends them): what happened
 * and when.
 */
public class ApplyRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<WApplyRecordBean> records;

    public ApplyRecordAdapter(Context context, List<WApplyRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return records == null ? 0 : records.size();
    }

    @Override
    public WApplyRecordBean getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Padding is given in dp and converted to pixels; at density 2.0, 8dp becomes 16px
            // above and below the row.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            holder = new Holder();
            holder.value = new TextView(context);
            holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            holder.value.setTextColor(Color.parseColor("#FF172238"));
            row.addView(holder.value);
            holder.time = new TextView(context);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            holder.time.setTextColor(Color.parseColor("#FF9C9C9C"));
            row.addView(holder.time);
            // The tag carries the holder, so a recycled row finds its two TextViews again without
            // looking them up.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        WApplyRecordBean record = getItem(position);
        // A null element gives two blank lines rather than a NullPointerException.
        holder.value.setText(record == null ? "" : record.getRecordTypeValue());
        holder.time.setText(record == null ? "" : record.getCreateTime());
        return convertView;
    }

    static class Holder {
        TextView value;
        TextView time;
    }
}
