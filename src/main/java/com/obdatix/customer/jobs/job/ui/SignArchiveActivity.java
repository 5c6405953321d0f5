/*
 * Lists the user's sign-ups for one of three states chosen in a tab bar and pages through them 20
 * at a time. The tab index picks the type string sent to the presenter. load records the page it
 * asks for, and the presenter answers through onGetSignJobList, netNull, onDeletepartJob or
 * showComplainDialog. pageNum, loading and end are shared by the scroll listener, the tab listener
 * and these answers, and the whole layout is built in code in initView.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.customer.jobs.job.entity.SignListBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.job.contract.SignContract;
import app.jobs.presenter.SignJobPresenter;
import app.router.ArouterNavigator;

/**
 * My sign-ups (/jobs/sign_archive), by state: sent (30), ongoing (50) and finished (100). A row
 * opens the application's detail; a long press on a finished row offers to delete it or to see its
 * complaint state.
 */
@Route(path = "/jobs/sign_archive")
public class SignArchiveActivity extends AbsBackActivity<SignContract.SignPresenter> implements SignContract.SignView {

    private static final int PAGE_SIZE = 20;
    /**
     * TITLES and TYPES are matched by index and typeIndex picks from both, so they must keep the
     * same order and length.
     */
    private static final String[] TITLES = {"已报名", "进行中", "已结束"};
    private static final String[] TYPES = {"hadSend", "onGoing", "isOver"};

    private final List<SignBean> signs = new ArrayList<>();
    private RecyclerView listView;
    private TextView emptyView;
    private int typeIndex;
    private int pageNum = 1;
    /**
     * Set when the last page came back short or flagged as the end. It stops the scroll listener
     * and is only recomputed when the next answer arrives.
     */
    private boolean end;
    private boolean loading;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("我的报名");
        Context context = this;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(context);
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The tab asked for by the caller (the Me page's selectedIndex), chosen before the listener so
        // that only onResume loads it.
        typeIndex = getIntent().getIntExtra("selectedIndex", 0);
        tabLayout.getTabAt(typeIndex).select();
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        listView = new RecyclerView(context);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Loads the next page when the second-to-last row is visible: with 20 rows shown,
                // seeing row 18 asks for page 2.
                if (!end && !loading && manager.findLastVisibleItemPosition() >= signs.size() - 2) {
                    load(pageNum + 1);
                }
            }
        });
        content.addView(listView);
        emptyView = new TextView(context);
        emptyView.setText("暂无报名记录");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#FF9C9C9C"));
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                typeIndex = tab.getPosition();
                // Page 1 is asked for at once, and the old tab's rows stay on screen until
                // onGetSignJobList clears them.
                load(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The presenter gets the intent extras, or an empty bundle when there are none, never
        // null.
        new SignJobPresenter(this, getIntent().getExtras() == null ? new android.os.Bundle() : getIntent().getExtras());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, since a sign-up may have been cancelled or finished meanwhile.
        load(1);
    }

    private void load(int page) {
        // Without a presenter the call is skipped before loading is set, so the scroll listener
        // can still try later.
        if (presenter == null) {
            return;
        }
        loading = true;
        if (page == 1) {
            showProgress();
        }
        // pageNum is set before the answer arrives, so onGetSignJobList and netNull read it to
        // tell a first page from a later one.
        pageNum = page;
        presenter.getSignJobList(page, PAGE_SIZE, TYPES[typeIndex], null, null);
    }

    @Override
    public void onGetSignJobList(@NonNull SignListBean bean) {
        loading = false;
        // Only a first page replaces the list; later pages are appended.
        if (pageNum == 1) {
            signs.clear();
        }
        if (bean.getResults() != null) {
            signs.addAll(bean.getResults());
        }
        // A page shorter than PAGE_SIZE also ends paging. For example, page 2 returning 7 of 20
        // rows means page 3 is never asked for.
        end = bean.isIsEnd() || bean.getResults() == null || bean.getResults().size() < PAGE_SIZE;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(signs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeletepartJob(int position) {
        // The position comes from the row at long-press time and may be out of date if the list
        // was reloaded since then. An out-of-range position only refreshes the empty view.
        if (position >= 0 && position < signs.size()) {
            signs.remove(position);
            adapter.notifyItemRemoved(position);
        }
        emptyView.setVisibility(signs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showComplainDialog(int status, @NonNull ComplainInfoResp complainInfo) {
        new AlertDialog.Builder(this)
                .setTitle("投诉状态")
                .setMessage(TextUtils.isEmpty(complainInfo.getPrompt()) ? "暂无投诉" : complainInfo.getPrompt())
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void netNull() {
        // A failed later page steps pageNum back, so the next scroll asks for the same page again:
        // page 3 failing leaves pageNum at 2, and the next load asks for 3.
        if (loading && pageNum > 1) {
            pageNum--;
        }
        loading = false;
        hideProgress();
        emptyView.setVisibility(signs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onRowLongClick(final SignBean sign, final int position) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"删除报名记录", "查看投诉状态"}, (dialog, which) -> {
                    if (which == 0) {
                        presenter.deletepartJob(sign, position);
                    } else {
                        presenter.getComplainStatus(position, sign.getPartJobApplyId());
                    }
                })
                .show();
    }

    private final RecyclerView.Adapter<RowHolder> adapter = new RecyclerView.Adapter<RowHolder>() {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            final SignBean sign = signs.get(position);
            holder.title.setText(sign.getTitle());
            holder.status.setText(sign.getStatusName());
            holder.info.setText((sign.getSalary() == null ? "" : sign.getSalary()) + "  " + (sign.getCreateTime() == null ? "" : sign.getCreateTime()));
            holder.itemView.setOnClickListener(v -> ArouterNavigator.newInstance("/jobs/sign_detail")
                    .withLong("partJobApplyId", sign.getPartJobApplyId())
                    .navigation(v.getContext()));
            holder.itemView.setOnLongClickListener(v -> {
                // Only rows on the finished tab offer the delete and complaint menu. Returning
                // false on the other tabs leaves the long press unhandled.
                if (TYPES[typeIndex].equals("isOver")) {
                    // The holder's current adapter position is used rather than the bound one,
                    // because rows removed by onDeletepartJob shift the rows after them without a
                    // rebind.
                    onRowLongClick(sign, holder.getAdapterPosition());
                    return true;
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return signs.size();
        }
    };

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;
        final TextView info;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            // 16 dp in pixels: at density 2.0 this gives 32 px on the sides and 16 px at the top
            // and bottom.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout top = new LinearLayout(context);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            title.setTextColor(Color.parseColor("#FF172238"));
            // The title takes the remaining width with weight 1, which leaves the status at its
            // natural width on the right.
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            status = new TextView(context);
            status.setTextColor(Color.parseColor("#FF00C583"));
            top.addView(status);
            row.addView(top);
            info = new TextView(context);
            info.setTextColor(Color.parseColor("#FF9C9C9C"));
            row.addView(info);
        }
    }
}
