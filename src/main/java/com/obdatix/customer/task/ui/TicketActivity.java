/*
 * Shows the user's tickets as a paged, pull-to-refresh list and lets the user redeem an exchange
 * code. The list is built from a DelegateAdapter that stacks a rule header, the ticket rows and a
 * bottom footer. initView builds the list and asks the presenter for page 1, and the presenter
 * answers through showTicketList, badNet or severError, with showProgress and hideProgress driving
 * the spinner. Every path shares pageIndex and loading: onLoadMore and onRefresh set loading and
 * move pageIndex before requesting, hideProgress clears loading, and failures or empty later pages
 * step pageIndex back. A successful exchange reloads page 1 and posts a BoolTag event.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TicketAdapter;
import com.obdatix.customer.task.adapter.TicketBottomAdapter;
import com.obdatix.customer.task.adapter.TicketRuleAdapter;
import com.obdatix.customer.task.component.popupwindow.ExchangeCardDialog;
import com.obdatix.customer.task.component.popupwindow.TicketRulePopupWindow;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsActivity;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import app.util.DensityUtil;
import app.util.KeyboardUtil;
import app.util.TrackHelper;
import app.core.common.route.jump.TicketRouter;
import app.core.common.route.jump.WebRouter;
import app.task.callback.ExchangeContract;
import app.task.presenter.TicketExchangePresenter;
import app.task.bean.BoolTag;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;
import analytics.click.EventTracker;

import java.util.List;

/**
 * 加薪券
 */
@Route(path = "/smallTask/ticket")
public class TicketActivity extends AbsActivity<ExchangeContract.Presenter> implements ExchangeContract.View2,
        ExchangeCardDialog.OnExchangeCardListener, LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        TicketRuleAdapter.RuleClickListener {

    public LoadMoreRecyclerView recyclerView;
    public Toolbar toolbar;
    public TextView titleView;
    public View emptyView;
    /**
     * Set by onLoadMore and onRefresh before they request and cleared only in hideProgress, so
     * those two callbacks start at most one request at a time.
     */
    public boolean loading;
    public AutoSwipeRefreshLayout refreshLayout;
    public DelegateAdapter delegateAdapter;
    public TicketRuleAdapter ruleAdapter;
    public TicketAdapter ticketAdapter;
    /**
     * 1-based page the next or latest response belongs to; moved before a request, stepped back on
     * failure, and overwritten with the server's pageNum on success.
     */
    public int pageIndex = 1;
    public final int pageSize = 20;
    public TicketRulePopupWindow rulePopupWindow;
    public ExchangeCardDialog exchangeCardDialog;
    /**
     * The same list object handed to TicketAdapter on page 1; later pages are appended into it
     * instead of building a new adapter.
     */
    public List<TicketBean> tickets;
    public ErrorFragment errorFragment;
    /**
     * Position ids sent with every ticket click and show tracking event.
     */
    public TrackPositionIdEntity positionEntity = new TrackPositionIdEntity(1170L, 1001L);

    @Override
    public int getLayoutId() {
        return R.layout.task_activity_ticket;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_ticket);
        titleView = findViewById(R.id.tv_base_title);
        toolbar = findViewById(R.id.toolbar_base);
        emptyView = findViewById(R.id.view_empty_data);
        titleView.setText("我的加薪券");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemViewCacheSize(0);
        // Load-more stays off until a first page shows that more pages exist.
        recyclerView.setLoadMore(false);
        refreshLayout = findViewById(R.id.swipe_ticket);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The next line reads the presenter field, so this constructor must have set it; the
        // returned object is not kept otherwise.
        new TicketExchangePresenter(this);
        // The third argument is 0 on every list request from this screen.
        presenter.getTicketList(pageIndex, pageSize, 0);

        setBackClickListener();
        recyclerView.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * Uses the response's pageNum and totalCount to decide whether load-more stays on, then either
     * rebuilds the whole adapter stack (page 1) or appends rows (later pages).
     */
    @Override
    public void showTicketList(TicketListBean ticketListBean) {
        // An empty or null first page shows the empty view instead of the list; a later page
        // without results is dropped and pageIndex steps back.
        if (pageIndex == 1) {
            if (ticketListBean == null) {
                showEmptyState();
                return;
            }
            List<TicketBean> tickets = ticketListBean.results;
            if (tickets == null || tickets.isEmpty()) {
                showEmptyState();
                return;
            }
            // A non-empty first page removes any error page left by an earlier failure.
            removeErrorFragment();
        } else if (ticketListBean == null || ticketListBean.results == null) {
            pageIndex -= 1;
            return;
        }
        // The server's page number replaces the local counter, so the checks below use it.
        this.pageIndex = ticketListBean.pageNum;
        int totalCount = ticketListBean.totalCount;
        // Example with pageSize 20: totalCount 45 gives pages 2 and remain 5, so pageNum 1 and 2
        // keep load-more on and only pageNum 3 turns it off; totalCount 40 gives pages 2 and
        // remain 0, so pageNum 2 turns it off.
        int pages = totalCount / pageSize;
        int remain = totalCount % pageSize;
        if ((ticketListBean.pageNum == pages && remain == 0) || pageIndex > pages) {
            recyclerView.setLoadMore(false);
        } else {
            recyclerView.setLoadMore(true);
        }
        if (pageIndex == 1) {
            // Page 1, whether from start, refresh or a redeemed code, drops every adapter
            // including the footer and builds new ones.
            delegateAdapter.clear();
            ruleAdapter = new TicketRuleAdapter();
            tickets = ticketListBean.results;
            ticketAdapter = new TicketAdapter(this, tickets);
            ticketAdapter.setContentListener(new TicketAdapter.ContentListener() {
                @Override
                public void onContentClick(TicketBean ticket, int position) {
                    if (ticket != null) {
                        // Positions are reported 1-based.
                        TicketActivity.this.statisticClick(positionEntity, position + 1, ticket.taskId);
                        // ticketType 3 opens the detail route with the ticket's taskId, but only
                        // when taskId is positive; every other type opens the normal task route.
                        if (ticket.ticketType == 3) {
                            if (ticket.taskId > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("taskBaseId", ticket.taskId);
                                ArouterNavigator.newInstance("/smallTask/detail")
                                        .withBundle(bundle)
                                        .navigation();
                            }
                        } else {
                            ArouterNavigator.newInstance("/smallTask/normal_task").navigation(TicketActivity.this);
                        }
                    }
                }

                @Override
                public void onContentShow(TicketBean ticket, int position) {
                    if (ticket != null) {
                        TicketActivity.this.statisticShow(positionEntity, position + 1, ticket.taskId);
                    }
                }
            });
            ruleAdapter.setOnClickRuleListener(this);
            delegateAdapter.addAdapter(ruleAdapter);
            delegateAdapter.addAdapter(ticketAdapter);

            SingleLayoutHelper layoutBuilder = new SingleLayoutHelper();
            // Same last-page test as above; the footer is pushed down only when the first page is
            // also the last.
            if ((pageIndex == pages && remain == 0) || pageIndex > pages) {
                // Margin is screen height minus 89dp, 136dp per ticket, 42dp and the status bar
                // height; with 2 tickets, for example, the per-ticket term is 272dp. A negative
                // result is clamped to 0, so long lists get no margin.
                int marginTop = DensityUtil.getScreenHeight(this) - DensityUtil.dp2px(this, 89) - DensityUtil.dp2px(this, 136 * ticketListBean.results.size()) -
                        DensityUtil.dp2px(this, 42) - DensityUtil.getStatusBarHeight(this);
                if (marginTop <= 0) {
                    marginTop = 0;
                }
                layoutBuilder.setMarginTop(marginTop);
            } else {
                layoutBuilder.setMarginTop(0);
            }
            delegateAdapter.addAdapter(new TicketBottomAdapter(layoutBuilder));
            recyclerView.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            // Later pages reuse the adapters built for page 1 and only append to their list.
            tickets.addAll(ticketListBean.results);
            recyclerView.notifyDataSetChanged();
        }

    }

    @Override
    public void showDuiBa(String url) {
        // Opens the URL in the in-app web page only when it is non-empty and starts with http;
        // anything else is ignored.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            WebRouter.routeToBaseWebActivity(this, url);
        }
    }

    /**
     * Leaves only the rule header in the list so its actions stay reachable, and shows the empty
     * view, whose bottom button opens ticket history.
     */
    private void showEmptyState() {
        recyclerView.setLoadMore(false);
        delegateAdapter.clear();
        ruleAdapter = new TicketRuleAdapter();
        ruleAdapter.setOnClickRuleListener(this);
        delegateAdapter.addAdapter(ruleAdapter);
        recyclerView.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        TextView button = emptyView.findViewById(R.id.tv_ticket_bottom);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                TicketRouter.routerToTicketHistory(view.getContext());
            }
        });
    }

    /**
     * Tracking is skipped when no position entity is given; statisticShow below does the same for
     * show events.
     */
    private void statisticClick(TrackPositionIdEntity idEntity, long position, long taskId) {
        if (idEntity != null) {
            TrackHelper.statisticADEventActionP(idEntity, position, taskId);
        }
    }

    private void statisticShow(TrackPositionIdEntity idEntity, long position, long taskId) {
        if (idEntity != null) {
            TrackHelper.statisticADEventActionP(idEntity, position, taskId);
        }
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        // The only place loading is cleared, so a request that never calls back leaves load-more
        // and refresh blocked.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void badNet() {
        // On page 1 the content is replaced by an error page of type 2; on a later page the
        // increment from onLoadMore is undone so the next load-more asks for the same page again.
        if (pageIndex == 1) {
            hideProgress();
            showErrorFrag(2);
        } else {
            pageIndex -= 1;
            hideProgress();
        }
    }

    @Override
    public void severError() {
        // Same as badNet, but page 1 shows error type 1.
        if (pageIndex == 1) {
            hideProgress();
            showErrorFrag(1);
        } else {
            pageIndex -= 1;
            hideProgress();
        }
    }

    private void setBackClickListener() {
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public void onExchangeCodeClick() {
        // The dialog is created once and reused; its input and tips are reset each time it is
        // shown.
        if (exchangeCardDialog == null) {
            exchangeCardDialog = new ExchangeCardDialog();
            exchangeCardDialog.setOnExchangeCardClickListener(this);
        }
        exchangeCardDialog.clearInputTxt();
        exchangeCardDialog.setTips("");
        // The dialog is shown by replacing the content of lay_root, the same container the error
        // page uses.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_root, exchangeCardDialog).commitAllowingStateLoss();
    }

    @Override
    public void onClickRule() {
        // Created on first use and then reused, shown at the bottom anchored to the refresh
        // layout.
        if (rulePopupWindow == null) {
            rulePopupWindow = new TicketRulePopupWindow(this);
        }
        rulePopupWindow.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDismiss() {
        // Hides the soft keyboard in this dismiss callback.
        KeyboardUtil.hideSoftInput(this);
    }


    @Override
    public void showExchangeCardResult(BaseResponse<TicketDetailBean> response) {
        // Success needs both the success flag and code 4000, which reloads page 1, posts
        // BoolTag(true) and closes the dialog; otherwise the server message is shown in the
        // still-open dialog.
        if (response.getSuccess() && response.getCode() == 4000) {
            // Reset before the request so showTicketList treats the answer as page 1; loading is
            // not set on this path.
            pageIndex = 1;
            presenter.getTicketList(1, pageSize, 0);
            QEventBus.getInstance().post(new BoolTag(true));
            exchangeCardDialog.dismiss();
        } else {
            exchangeCardDialog.setTips(response.getMsg());
        }
    }

    @Override
    public void onExchangeCardClick(String code) {
        presenter.exchangeTicket(code);
    }

    /**
     * Ignored while a request is in flight; otherwise pageIndex is advanced before asking, and the
     * response or failure handler then corrects it.
     */
    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        pageIndex += 1;
        presenter.getTicketList(pageIndex, pageSize, 0);
    }

    /**
     * Ignored while a request is in flight; otherwise restarts from page 1, which rebuilds the
     * adapters when the answer arrives.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        pageIndex = 1;
        presenter.getTicketList(pageIndex, pageSize, 0);
    }

    /**
     * A single ErrorFragment is reused, with its status and tip text updated on each call.
     */
    private ErrorFragment getErrorFragment(int errorType) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(errorType);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        return errorFragment;
    }

    /**
     * Removes the error page only if it was ever created and is currently attached.
     */
    private void removeErrorFragment() {
        Fragment fragment = errorFragment;
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }

    }

    private void showErrorFrag(int errorType) {
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_root, getErrorFragment(errorType)).commitAllowingStateLoss();
    }
}
