/*
 * Builds its views in code: a list and an empty-state text stacked in one frame. One load method
 * serves both the first page and later ones. It cancels any earlier request and asks for the page;
 * on reply it clears the list for page 1, appends the results, records the page and the end flag,
 * and redraws. The scroll listener and load share pageNum, end and loading to decide when to ask
 * for more.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.entity.WCollectListBean;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import io.reactivex.disposables.Disposable;

/**
 * The user's favourite jobs (evaluateCenter/partJobFavorite/partJob/list), page by page as the
 * list is scrolled to its end; a tap on a job opens its detail. Reloaded each time it comes back,
 * since favourites change on the detail page.
 */
public class CollectionJobsFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    /**
     * Backs the adapter; it is cleared only when a page-1 reply arrives, so old rows stay visible
     * while reloading.
     */
    private final List<WorkEntity> jobs = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * The last page received; it is set only on a reply, so a failed page is requested again on
     * the next scroll.
     */
    private int pageNum = 1;
    private boolean end;
    /**
     * Blocks further scroll-triggered loads while a request runs.
     */
    private boolean loading;
    /**
     * Kept so a newer load or view destruction can cancel the running request.
     */
    private Disposable request;

    private final RecyclerView.Adapter<CommonJobVH> adapter = new RecyclerView.Adapter<CommonJobVH>() {
        @NonNull
        @Override
        public CommonJobVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder gets the same trace data.
            return new CommonJobVH(parent, null, new TraceData(1060L, 1001L, 0L));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonJobVH holder, int position) {
            holder.render(jobs.get(position), position);
        }

        @Override
        public int getItemCount() {
            return jobs.size();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        final LinearLayoutManager manager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Asks for more when the last visible row is within the final two: with 20 jobs,
                // reaching position 18 requests page 2.
                if (!end && !loading && manager.findLastVisibleItemPosition() >= jobs.size() - 2) {
                    load(pageNum + 1);
                }
            }
        });
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无收藏的兼职");
        emptyView.setTextColor(Color.parseColor("#FF9C9C9C"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 at every resume.
        load(1);
    }

    private void load(final int page) {
        // A detached fragment has no context for the transformer and observer.
        if (getContext() == null) {
            return;
        }
        // Disposing cancels the earlier request so its reply cannot mix with this one.
        if (request != null) {
            request.dispose();
        }
        loading = true;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        ApiFactory.create(JobApiService.class).requestFavoriteJobList(map)
                .compose(new DefaultTransformer<>(getContext()))
                .subscribe(new ToastObserver<BaseResponse<WCollectListBean>>(getContext()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored here so the dispose calls in load and onDestroyView reach it.
                        request = d;
                    }

                    @Override
                    public void onNext(BaseResponse<WCollectListBean> response) {
                        WCollectListBean data = response.getData();
                        // Page 1 replaces the list; later pages append.
                        if (page == 1) {
                            jobs.clear();
                        }
                        if (data != null && data.getResults() != null) {
                            jobs.addAll(data.getResults());
                        }
                        pageNum = page;
                        // Null data counts as the end, so paging stops instead of asking again
                        // after an empty reply.
                        end = data == null || data.isIsEnd();
                        adapter.notifyDataSetChanged();
                        // The empty text shows only when no jobs are held after a reply.
                        emptyView.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Cleared on failure too, so a later scroll can retry.
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        // The base onComplete is not run here, unlike onError, which calls super.
                        loading = false;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late reply from touching views that no longer exist.
        if (request != null) {
            request.dispose();
        }
    }
}
