/*
 * Feeds a popup list with sort rules. Each row is one TextView showing a rule's value, in the
 * theme colour when that value equals the selected name and in a fixed dark colour otherwise.
 * setData replaces the rules and the selection together and redraws.
 */
package app.jobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the sort drop-down of the all-jobs page; the row whose label is the current sort is
 * shown in the theme colour.
 */
public class SortPopupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter keeps its own copy, so changes to the caller's list do not show until setData is
     * called again; a null list leaves it empty.
     */
    private final List<KVBean> rules = new ArrayList<>();
    private String selectedName;

    public SortPopupAdapter(Context context, String selectedName, List<KVBean> rules) {
        this.context = context;
        setData(rules, selectedName);
    }

    public void setData(List<KVBean> rules, String selectedName) {
        this.rules.clear();
        if (rules != null) {
            this.rules.addAll(rules);
        }
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public KVBean getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and the row layout's root must be a TextView or the
        // cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.jl_item_sort_popup, parent, false));
        String label = rules.get(position).getValue();
        view.setText(label);
        // Selection compares display text, not key: a null label is never selected, and two rows
        // with the same label would both be coloured.
        boolean selected = label != null && label.equals(selectedName);
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.qts_ui_theme_color : R.color.c_172238));
        return view;
    }
}
