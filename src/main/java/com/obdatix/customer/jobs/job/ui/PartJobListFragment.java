package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline part-time list (jobLineType 2). The jump entries of its category are kept for the
 * page, and a first page that does not fill the screen asks for the next one at once.
 */
public class PartJobListFragment extends SimplifyOnlineJobFragment {

    private final List<JumpEntity> jumpEntities = new ArrayList<>();
    private boolean jumpRequesting;

    public PartJobListFragment() {
        // the resourceType of the server rows inserted into the part-time list
        insertDataId = 93;
    }

    @Override
    public void setParams(Map<String, String> map) {
        map.put("jobLineType", "2");
    }

    @Override
    public long getTrackerModule() {
        return 1002L;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same guard as the online list: at most one icon request at a time, and none without
        // jobService.
        if (!jumpRequesting && jobService != null) {
            jumpRequesting = true;
            Map<String, String> params = new HashMap<>();
            setParams(params);
            jobService.partJobListIcon(params).compose(new DefaultTransformer<>(activityContext))
                    .compose(bindToLifecycle())
                    .subscribe(new PartJobListObserver(this, activityContext));
        }
    }

    public static void onJumpRequestComplete(PartJobListFragment fragment) {
        fragment.jumpRequesting = false;
    }

    public static void setJumpEntities(PartJobListFragment fragment, List<JumpEntity> entities) {
        fragment.jumpEntities.clear();
        fragment.jumpEntities.addAll(entities);
    }

    public static int getPageNum(PartJobListFragment fragment) {
        return fragment.pageNum;
    }

    public static boolean isRefreshing(PartJobListFragment fragment) {
        // False when the view is not created yet or has no refresh layout.
        SwipeRefreshLayout refreshLayout = fragment.rootView == null ? null : fragment.rootView.findViewById(R.id.swipe_refresh_layout);
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    public static RecyclerView getListView(PartJobListFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * When the first page leaves the list unable to scroll, the next page is requested.
     */
    public static void checkFirstPage(PartJobListFragment fragment) {
        RecyclerView list = fragment.recyclerView;
        // More than one item, yet the list cannot scroll down, means the first page left the
        // screen partly empty. For example, three rows on a tall screen lead to a request for page
        // 2.
        if (list != null && fragment.adapter != null && fragment.adapter.getItemCount() > 1 && !list.canScrollVertically(1)) {
            // Advanced before the request, so pageNum already names the page being fetched.
            fragment.pageNum++;
            fragment.requestPage(fragment.pageNum);
        }
    }
}
