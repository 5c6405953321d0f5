/*
 * Renders one home tab label and forwards taps on the row to LabelTabCallback.onItemClick with the
 * bound item and position. A tab is styled as selected when its adapter position equals the
 * callback's selectPos. Each bind updates the holder's TraceData with a one-based position and,
 * when available, the page args. It then registers the row for tracking.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.customer.jobs.R;

import app.util.DensityUtil;

import app.core.common.adapter.callback.HolderCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: 首页 tab
 */
public class HomeLabelTabVH extends DataEngineSimpleHolder<TabItemConfig> {
    public View rootView;
    public TextView titleView;
    public ImageView anchorView;
    public TraceData traceData;
    public int index;
    public int position;
    public TabItemConfig tabItem;

    public HomeLabelTabVH(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_label_tab);
        if (traceData == null) {
            // Tracking data is created once per holder with fixed ids. Only its position and
            // remark change on later binds.
            traceData = new TraceData(1001L, 1018L, 0L);
        }
        rootView = itemView.findViewById(R.id.rootView);
        titleView = itemView.findViewById(R.id.tv_title);
        anchorView = itemView.findViewById(R.id.iv_anchor);
    }

    public interface LabelTabCallback extends HolderCallback {
        void onItemClick(TabItemConfig data, int position);

        int selectPos();

        String getPageArgs();
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // Only taps on rootView are handled. They use the tabItem and position stored by the most
        // recent bind.
        if (viewId == R.id.rootView) {
            if (getHolderCallback() instanceof LabelTabCallback) {
                ((LabelTabCallback) getHolderCallback()).onItemClick(tabItem, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull TabItemConfig data, int position) {
        this.tabItem = data;
        this.position = position;
        // The first tab gets a 12dp top padding. Other positions reset the padding to zero,
        // because recycled holders may still carry the first tab's padding.
        if (position == 0) {
            itemView.setPadding(0, DensityUtil.dp2px(getContext(), 12), 0, 0);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
        if (getHolderCallback() instanceof LabelTabCallback) {
            // For example, with selectPos 2, the tab bound at position 2 gets the theme color,
            // bold text and a visible anchor. All other tabs get the grey color, normal weight and
            // a hidden anchor.
            if (((LabelTabCallback) getHolderCallback()).selectPos() == position) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.qts_ui_theme_color));
                titleView.getPaint().setFakeBoldText(true);
                anchorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_808999));
                titleView.getPaint().setFakeBoldText(false);
                anchorView.setVisibility(View.GONE);
            }
            // The remark is overwritten only when the page args are non-empty. Otherwise it keeps
            // its earlier value.
            if (!TextUtils.isEmpty((((LabelTabCallback) getHolderCallback()).getPageArgs()))){
                traceData.remark =(((LabelTabCallback) getHolderCallback()).getPageArgs());
            }

        }
        titleView.setText(tabItem.showName);
        // The position is stored one-based, so the first tab is tracked as 1.
        traceData.setPositionThi(position + 1);
        registerHolderView(traceData);
        setOnClick(R.id.rootView);
    }
}
