/*
 * Lists job entries in a RecyclerView, choosing the row layout and the views to bind from
 * AppConfig.templateType: "1" shows tags, "3" shows company name and logo. Each bound row renders
 * its data and sets a sign-up button whose look follows the entity's signed flag. Row and button
 * taps go to the OnTodayClickListener given through setOnTodayClickListener. Clicks and exposures
 * are reported through TrackingHelper with a one-based index, and one 500 ms throttle shared by
 * all rows drops repeated button taps.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaderProvider;
import app.trace.util.TrackingHelper;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.StringUtil2;

import analytics.click.EventTracker;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import app.AppConfig;
import app.core.common.config.ActivityTypes;

public class AtHomeFirstItemBigDataAdapter extends RecyclerViewBaseAdapter<AtHomeFirstItemBigDataAdapter.AtHomeFirstItemVH, WorkEntity> {

    private static final TrackPositionIdEntity positionNormal = new TrackPositionIdEntity(1001L, 1006L);
    private static final TrackPositionIdEntity positionActivity = new TrackPositionIdEntity(1001L, 1013L);
    private TrackPositionIdEntity trackPosition;

    public AtHomeTodayBigDataAdapter.OnTodayClickListener todayClickListener;
    private ClickThrottle throttle;

    public AtHomeFirstItemBigDataAdapter(Context ctx) {
        String activityType = ActivityTypes.getTodayActivityType(ctx);
        // Activity type "11" selects positionActivity and any other value selects positionNormal.
        // The type is read once, so a later change does not reach this adapter, and a null type
        // would throw here.
        trackPosition = activityType.equals("11") ? positionActivity : positionNormal;
        // One throttle serves the whole adapter, so a tap on one row's button also blocks taps on
        // other rows for 500 ms.
        throttle = new ClickThrottle(500L);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnTodayClickListener(AtHomeTodayBigDataAdapter.OnTodayClickListener todayClickListener) {
        this.todayClickListener = todayClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AtHomeFirstItemVH holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.render(dataList.get(position), position, todayClickListener);
        // A new listener replaces the previous one on every bind, and it captures the position
        // from bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // The list may have shrunk since this row was bound, so the captured position is
                // checked against the current size before use. With no listener set, the tap is
                // only sent to EventTracker.
                if (position < dataList.size() && todayClickListener != null && dataList.get(position) != null) {
                    todayClickListener.onClick(dataList.get(position), holder);
                    TraceData traceData = new TraceData();
                    // Row taps are reported under positionNormal with index position + 1, so the
                    // first row is reported as 1.
                    traceData.setTracePositon(positionNormal, position + 1);
                    traceData.setTraceData(dataList.get(position));
                    TrackingHelper.traceClickEvent(traceData);
                }

            }
        });

    }

    @Override
    public AtHomeFirstItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout is the default, kept for any template other than "1" or "3".
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_layout, parent, false);

        if (AppConfig.templateType.equals("1")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_layout, parent, false);
        } else if (AppConfig.templateType.equals("3")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_job_item_type3, parent, false);
        }

        return new AtHomeFirstItemVH(view);
    }


    public class AtHomeFirstItemVH extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView salaryView;
        TagSingleLayout tagLayout;
        TextView signView;
        ImageView logoView;
        TextView companyNameView;
        int position;

        public AtHomeFirstItemVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            salaryView = itemView.findViewById(R.id.tv_salary);
            signView = itemView.findViewById(R.id.tv_sign);
            // Template "1" binds only the tag layout and "3" only the company views, leaving the
            // other fields null, so render must touch only the views of the current template.
            if (AppConfig.templateType.equals("1")) {
                tagLayout = itemView.findViewById(R.id.tmlTags);
            } else if (AppConfig.templateType.equals("3")) {
                companyNameView = itemView.findViewById(R.id.company_name);
                logoView = itemView.findViewById(R.id.company_logo);
            }


        }

        private int getSignBackground() {
            return AppConfig.templateType.equals("1") ? R.drawable.at_home_sign_bg_r100 : R.drawable.shape_round_corner_theme_16;
        }

        private int getSignGrayBackground() {
            return AppConfig.templateType.equals("1") ? R.drawable.at_home_sign_gray_bg_r100 : R.drawable.shape_round_corner_gray_16;
        }

        public boolean isClickAble(Context ctx, WorkEntity data) {
            // A button stays clickable unless the job is already signed and today's activity type
            // is "11"; a signed job under any other type is still clickable.
            return !data.client_local_jobSigned || !ActivityTypes.getTodayActivityType(ctx).equals("11");
        }

        public void render(WorkEntity data, int pos, AtHomeTodayBigDataAdapter.OnTodayClickListener todayClickListener) {
            this.position = pos;
            titleView.setText(data.getTitle());

            if (AppConfig.templateType.equals("1")) {
                salaryView.setText(data.getSalary());
                tagLayout.setTagDatas(data.labels);
            } else if (AppConfig.templateType.equals("3")) {
                if (!TextUtils.isEmpty(data.getSalary())) {
                    // Template "3" passes the salary and its tail from the first slash, e.g. "/天"
                    // for "150元/天", to changeKeywordSize with 12. An empty salary leaves the
                    // view's current text unchanged.
                    if(data.getSalary().contains("/")){
                        salaryView.setText(StringUtil2.changeKeywordSize(data.getSalary(),data.getSalary().substring(data.getSalary().indexOf("/")),12));

                    }else{
                        salaryView.setText(data.getSalary());
                    }
                }
                companyNameView.setText(data.companyName);
                ImageLoaderProvider.getLoader().displayCircleWithBorderImage(logoView, data.getCompanyLogo(), DensityUtil.dp2pxs(itemView.getContext(), 1), Color.parseColor("#f6f7fb"), R.drawable.company_default_logo, R.drawable.company_default_logo);
            }
            // When the button is not clickable, the listener is cleared explicitly, since a
            // recycled holder could still carry one from an earlier row.
            if (isClickAble(itemView.getContext(), data)) {
                signView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        // A tap within the threshold returns early; only taps that pass reach
                        // throttle.onClick, the listener and the trace.
                        if (throttle.inThreshold()) {
                            return;
                        }
                        throttle.onClick();
                        if (todayClickListener != null) {
                            todayClickListener.onBtClick(data, AtHomeFirstItemVH.this);
                        }
                        TraceData traceData = new TraceData();
                        traceData.setTracePositon(trackPosition, pos + 1);
                        traceData.setTraceData(data);
                        TrackingHelper.traceClickEvent(traceData);
                    }
                });
            } else {
                signView.setOnClickListener(null);
            }

            // Runs last so the button's look matches this entity's signed flag, even on a recycled
            // holder.
            setupBtState(data);
        }

        public void setupBtState(WorkEntity state) {
            // Unsigned shows the theme background with "立即报名", in white text for template "1" and
            // the theme button text color otherwise. Signed shows the gray background with white
            // "已报名".
            if (!state.client_local_jobSigned) {
                signView.setBackgroundResource(getSignBackground());
                if (AppConfig.templateType.equals("1")) {
                    signView.setTextColor(Color.WHITE);
                } else {
                    signView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.qts_ui_theme_button_text));
                }
                signView.setText("立即报名");
            } else {
                signView.setBackgroundResource(getSignGrayBackground());
                signView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                signView.setText("已报名");
            }
        }

        public void show() {
            // position is the one stored by the last render, checked against the current list so
            // an index past a shrunk list is skipped.
            if (dataList != null && position < dataList.size()) {
                TraceData traceData = new TraceData();
                traceData.setTracePositon(trackPosition, position + 1);
                WorkEntity exposureWorkEntity = dataList.get(position);
                // Sets listTag to 1 on the list's own entity before it is attached to the trace,
                // so later readers of that entity see the change.
                exposureWorkEntity.listTag = 1;
                traceData.setTraceData(exposureWorkEntity);
                if (dataList.get(position).specialJobType == 1) {
                    traceData.remark = "{\"specialJobType\":1}";
                } else {
                    traceData.remark = "";
                }

                TrackingHelper.traceExposureEvent(traceData);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(AtHomeFirstItemVH holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure is reported each time a row is attached, so scrolling a row out and back
        // reports it again.
        holder.show();
    }

    @Override
    public void onViewDetachedFromWindow(AtHomeFirstItemVH holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
