package app.main.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The right column of a two-level picker (schools of a tag, sub-categories): one row per entry.
 * The list is shared with the caller, which changes it and calls notifyDataSetChanged.
 */
public class SchoolSubAdapter extends BaseAdapter {

    private final Context context;
    private List<?> list;

    public SchoolSubAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows another list. */
    public void setData(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same row style as the left column.
        TextView view = convertView instanceof TextView ? (TextView) convertView : SchoolTagAdapter.row(context);
        view.setText(NamedItems.nameOf(list.get(position)));
        // row() sets no colour, so it is set on each bind and every row gets the same one.
        view.setTextColor(Color.parseColor("#FF3C3C3C"));
        return view;
    }
}
