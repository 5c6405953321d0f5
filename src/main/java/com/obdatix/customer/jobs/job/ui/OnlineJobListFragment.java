/*
 * Specialises the inherited online list. setParams adds jobLineType 1 to any map it is given, and
 * after the view is created the fragment asks once for the icon entries. The reply goes to
 * OnlineJobListObserver, which receives this fragment; the static helpers that take a fragment
 * store the entries, show the strip and clear the in-flight flag. The strip is a horizontal row
 * inserted as the root view's first child, built once and refilled on each refresh.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.imageloader.ImageLoaderProvider;
import app.util.TrackHelper;
import route.util.JumpHelper;

/**
 * The online-job list (jobLineType 1) with its strip of jump icons above the list
 * (resourceCenter/.../partJob/list/icon).
 */
public class OnlineJobListFragment extends SimplifyOnlineJobFragment {

    public static final TrackPositionIdEntity ICON_TRACK = new TrackPositionIdEntity(2010L, 1002L);

    private final List<JumpEntity> jumpEntities = new ArrayList<>();
    /**
     * Stops a second icon request while one is pending; only onJumpRequestComplete clears it.
     */
    private boolean jumpRequesting;
    private HorizontalScrollView jumpStrip;

    public OnlineJobListFragment() {
        // the resourceType of the server rows inserted into the online list
        insertDataId = 92;
    }

    @Override
    public void setParams(Map<String, String> map) {
        map.put("jobLineType", "1");
    }

    @Override
    public long getTrackerModule() {
        return 1001L;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestJumpEntities();
    }

    private void requestJumpEntities() {
        // jobService is inherited and may not be set yet; in that case no request is made and the
        // flag stays clear.
        if (jumpRequesting || jobService == null) {
            return;
        }
        jumpRequesting = true;
        Map<String, String> params = new HashMap<>();
        // The icon request uses the same jobLineType filter as the list.
        setParams(params);
        jobService.partJobListIcon(params).compose(new DefaultTransformer<>(activityContext))
                .compose(bindToLifecycle())
                .subscribe(new OnlineJobListObserver(this, activityContext));
    }

    public static void onJumpRequestComplete(OnlineJobListFragment fragment) {
        fragment.jumpRequesting = false;
    }

    public static void setJumpEntities(OnlineJobListFragment fragment, List<JumpEntity> entities) {
        // Replaces the entries rather than appending, so a repeated reply does not duplicate
        // icons.
        fragment.jumpEntities.clear();
        fragment.jumpEntities.addAll(entities);
    }

    /**
     * Shows the icon strip above the list with the entries received.
     */
    public static void refreshAfterJumpRequest(OnlineJobListFragment fragment) {
        // An empty reply leaves any strip already shown unchanged.
        if (fragment.rootView instanceof ViewGroup && !fragment.jumpEntities.isEmpty()) {
            fragment.showJumpStrip((ViewGroup) fragment.rootView);
        }
    }

    private void showJumpStrip(ViewGroup root) {
        // Created once; index 0 places it before the root's other children.
        if (jumpStrip == null) {
            jumpStrip = new HorizontalScrollView(root.getContext());
            jumpStrip.setHorizontalScrollBarEnabled(false);
            jumpStrip.addView(new LinearLayout(root.getContext()));
            root.addView(jumpStrip, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout row = (LinearLayout) jumpStrip.getChildAt(0);
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        for (int i = 0; i < jumpEntities.size(); i++) {
            final JumpEntity entity = jumpEntities.get(i);
            // Tracking positions are 1-based, so the first icon is 1.
            final int position = i + 1;
            View item = inflater.inflate(R.layout.jl_item_jump_icon, row, false);
            ((TextView) item.findViewById(R.id.jl_jump_title)).setText(entity.title);
            if (entity.image != null) {
                ImageLoaderProvider.getLoader().displayImage((ImageView) item.findViewById(R.id.jl_jump_icon), entity.image);
            }
            item.setOnClickListener(v -> {
                TrackHelper.statisticNewEventActionC(ICON_TRACK, position, entity);
                JumpHelper.jump(v.getContext(), entity);
            });
            row.addView(item);
            // The P event is sent for every icon each time the strip is rebuilt; the C event is
            // sent only on tap.
            TrackHelper.statisticNewEventActionP(ICON_TRACK, position, entity);
        }
    }
}
