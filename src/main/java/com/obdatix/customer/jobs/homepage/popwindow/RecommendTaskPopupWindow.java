/*
 * Shows a popup of up to three recommended jobs. Item clicks follow either the entry's resource
 * link or the job detail route, then close the popup. updateContent sets the home icon, a random
 * user count and the tracking position the adapter reports with. The tracking entity and the
 * navigation bundle live as long as the popup and are reused on every call or click.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.click.EventTracker;
import lib.app.common.util.RandomUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.component.BaseQtsPopupWindow;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.RecommendTaskAdapter;

import app.router.ArouterNavigator;
import route.util.JumpHelper;

import java.util.List;

public class RecommendTaskPopupWindow extends BaseQtsPopupWindow {

    TextView titleView;
    TextView contentView;
    RecyclerView recyclerView;
    ImageView titleIcon;
    ImageView closeButton;
    RecommendTaskAdapter adapter;
    Context context;
    private Bundle bundle;
    /**
     * Starts as (2002, 1001). updateContent overwrites positionFir with 2005 on this same
     * instance, which is also the one handed to the adapter.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(2002L, 1001L);

    private Drawable defaultBackground;
    private Drawable themeBackground;

    public RecommendTaskPopupWindow(Context context) {
        super(context);
        this.context=context;
        themeBackground = ContextCompat.getDrawable(context, R.drawable.recommend_task_ff6700);
        // titleIcon is dereferenced right after super, so it must already be bound by then;
        // initView is the only place in this class that assigns it.
        titleIcon.setBackground(themeBackground);
        // Only the click callback reads this bundle, and the same bundle is reused across clicks
        // with its algorithmStrategyId key overwritten each time.
        bundle = new Bundle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recommend_task;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        titleIcon = view.findViewById(R.id.title_iv);
        closeButton = view.findViewById(R.id.close);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecommendTaskAdapter();
        adapter.setOnItemClick(new RecyclerViewBaseAdapter.OnItemClickListener<WorkEntity>() {
            @Override
            public void onClick(WorkEntity e, int position) {
                if (e == null) {
                    return;
                }
                // Object type 2 is followed through its resource location; any other type opens
                // the job detail route keyed by partJobId.
                if (e.getObjectType() == 2) {
                    JumpEntity jumpEntity = e.getResourceLocation();
                    if (jumpEntity == null) {
                        // A missing resource location returns here before dismiss, so the popup
                        // stays open after the toast.
                        ToastUtil.showShortStr("参数错误");
                        return;
                    } else {
                        bundle.putString("algorithmStrategyId", jumpEntity.algorithmStrategyId);
                        JumpHelper.jump(context, jumpEntity, null, 0, bundle);
                    }
                } else {
                    ArouterNavigator navigator = ArouterNavigator.newInstance("/jobs/workdetail");
                    navigator.withLong("partJobId", e.getPartJobId());
                    navigator.withString("algorithmStrategyId",e.algorithmStrategyId);
                    navigator.navigation(context);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                dismiss();
            }
        });
    }

    public void updateContent() {
        trackPosition.positionFir = 2005L;
        titleIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pop_at_home_icon));

        contentView.setText("已有" + RandomUtil.getRandomNum(3000, 9000) + "位用户提现");


        // Handing over the mutated entity makes the adapter report item events under 2005, and the
        // same position is also sent to TrackHelper here.
        adapter.setTrackPositionIdEntity(trackPosition);
        TrackHelper.statisticPartimeJobNewEventActionP(trackPosition, 1L, 0L);
    }

    public void updateList(List<WorkEntity> list) {
        if (adapter != null) {
            // Caps the list at three: five entries become subList(0, 3), a view over the first
            // three of the caller's list. The list must be non-null, and nothing happens before
            // initView has created the adapter.
            if (list.size() > 3) {
                adapter.updateDataSet(list.subList(0, 3));
            } else {
                adapter.updateDataSet(list);
            }

        }
    }
}
