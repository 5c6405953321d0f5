/*
 * Feeds a PinnedSectionListView plain text rows, one per SchoolClass name. setList replaces the
 * list and redraws; rows are built in code and recycled.
 */
package app.main.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.component.pinned.PinnedSectionListView;
import com.obdatix.common.entity.SchoolClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools found for the typed name, one row each (the last row is the typed name itself);
 * no row is a pinned section.
 */
public class SchoolClassAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public Context context;
    /**
     * Never null: the constructor and setList both swap a null list for an empty one.
     */
    public List<SchoolClass> list;

    public SchoolClassAdapter(Context context, List<SchoolClass> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SchoolClass> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // False for every view type, so the list pins no header.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter returns is a TextView made below.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // dp to px by screen density, truncated by the int cast; at density 2.0 the padding is
            // 32px sideways and 28px vertically, at 1.5 it is 24px and 21px.
            int padH = (int) (16 * context.getResources().getDisplayMetrics().density);
            int padV = (int) (14 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padH, padV, padH, padV);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(Color.parseColor("#FF3C3C3C"));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Set on every call, since a recycled row still shows the name it last held.
        view.setText(list.get(position).getName());
        return view;
    }
}
