/*
 * Renders one LabelInfo as a tappable tile with its name, icon and background color, and tags the
 * view for exposure tracking. A tap reports a click event and opens the label's target through
 * JumpHelper, using the label's jump key and param.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import app.trace.util.TraceEntityFactory;
import app.trace.util.TrackingHelper;
import app.tag.ViewTags;
import analytics.click.EventTracker;
import app.lib.image.load.ImageLoadHelper;
import route.util.JumpHelper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmptySimilarWorkListHolder extends DataEngineSimpleHolder<LabelInfo> {
    public EmptySimilarWorkListHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.empty_similar_work_item);
    }

    @Override
    public void onBindViewHolder(@NotNull final LabelInfo labelInfo, final int position) {
        // Uses the fixed ids 2111 and 1006 with the raw position. page_args holds the label's id
        // and name as JSON, for example {"labelId":"12","labelName":"Delivery"}.
        TraceData data = new TraceData(2111L, 1006L, position);
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("labelId", labelInfo.getLabelId() + "");
        argsMap.put("labelName", labelInfo.getLabelName());
        data.page_args = JSON.toJSONString(argsMap);
        // The tag key includes the position, so every tile carries its own exposure entity built
        // from this TraceData.
        ViewTags.INSTANCE.makeTag(itemView, "EmptySimilar" + position, TraceEntityFactory.INSTANCE.getEventEntity(data),
                true);
        setText(R.id.tv_title, labelInfo.getLabelName());
        ImageLoadHelper.with(getContext()).load(labelInfo.getIcon()).into((ImageView) getView(R.id.iv_icon));
        ((View) getView(R.id.siv_bg)).setBackgroundColor(
                Color.parseColor(labelInfo.getBackgroundColor() == null ? "#ffffff" : labelInfo.getBackgroundColor()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // The click event is a fresh TraceData with the same ids and position but without
                // the page_args set for exposure.
                TrackingHelper.instance.traceClickEvent(new TraceData(2111L, 1006L, position));
                // A new JumpEntity is built on each tap from the label's jump key and param.
                BaseJumpEntity baseJumpEntity = new JumpEntity();
                baseJumpEntity.jumpKey = labelInfo.getJumpKey();
                baseJumpEntity.param = labelInfo.getParam();
                JumpHelper.jump(getContext(),baseJumpEntity);
            }
        });
    }
}
