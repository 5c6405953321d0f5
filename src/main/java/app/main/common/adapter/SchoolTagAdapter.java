/*
 * Left column of the picker: rows come from row, names from NamedItems, and the row at
 * selectedPosition is highlighted. row is also used by SchoolSubAdapter, so both columns share
 * padding, gravity and text size.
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

import java.util.List;

/**
 * The left column of a two-level picker (school tags, job categories): one row per entry, the
 * selected one highlighted.
 */
public class SchoolTagAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> list;
    /**
     * Starts at 0, so the first entry is highlighted before any choice; a value outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;

    public SchoolTagAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw; the highlight moves only when the list next draws its rows, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not called for it.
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : row(context);
        view.setText(NamedItems.nameOf(list.get(position)));
        boolean selected = position == selectedPosition;
        // Background and text colour are set in both states, because a recycled row may last have
        // been the selected one and would otherwise keep the highlight.
        view.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#FFF6F7FB"));
        view.setTextColor(selected ? Color.parseColor("#FF00C8A5") : Color.parseColor("#FF3C3C3C"));
        return view;
    }

    /**
     * Builds a full-width row with 16dp by 14dp padding (at density 3.0, 48px and 42px) and 14sp
     * text; callers set the text and colours.
     */
    static TextView row(Context context) {
        TextView view = new TextView(context);
        int padH = (int) (16 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padH, padV, padH, padV);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
