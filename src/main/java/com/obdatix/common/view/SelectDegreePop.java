package com.obdatix.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.component.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.wheel.ArrayWheelAdapter;

/**
 * Bottom degree picker of the apply info sheet: a wheel of the degrees (string array me_degrees);
 * "确定" tells the listener the degree shown, "取消" or a tap outside closes it.
 */
public class SelectDegreePop extends PopupWindow {

    private final List<String> degrees;
    private final WheelVerticalView wheelView;
    private OnDegreeSelectListener listener;

    /**
     * @param degree the degree to show first; none when null or not a known degree
     */
    public SelectDegreePop(Context context, String degree) {
        super(context);
        degrees = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.me_degrees)));
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_degree, null);
        TextView titleView = contentView.findViewById(R.id.tv);
        titleView.setText("请选择学历");
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        wheelView = contentView.findViewById(R.id.wheel);
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, degrees));
        wheelView.setCyclic(false);
        int index = TextUtils.isEmpty(degree) ? -1 : degrees.indexOf(degree);
        wheelView.setCurrentItem(index >= 0 ? index : 0);
        contentView.findViewById(R.id.tv_date_cancel).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.view_degree_bg).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.tv_date_sure).setOnClickListener(v -> {
            int i = wheelView.getCurrentItem();
            if (listener != null && i >= 0 && i < degrees.size()) {
                listener.onSelect(degrees.get(i));
            } else {
                dismiss();
            }
        });
    }

    public void setListener(OnDegreeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDegreeSelectListener {
        void onSelect(String degreeName);
    }
}
