/*
 * Shows one paged, pull-to-refresh list of tickets for the status passed through newInstance,
 * filling a TicketHistoryAdapter from a list this fragment owns. onViewCreated reads the status,
 * builds the list and requests page 1; the presenter answers through showTicket, badNet or
 * severError. Before each request, onLoadMore and onRefresh set loading and move pageIndex.
 * hideProgress clears loading, and pageIndex steps back when a later page fails or returns no
 * results. Empty first pages and first-page failures show a child ErrorFragment in place of the
 * content.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TicketHistoryAdapter;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.task.callback.TicketListContract;
import app.task.presenter.TicketListPresenter;

import java.util.ArrayList;
import java.util.List;

public class TicketListFragment extends AbsFragment<TicketListContract.Presenter> implements TicketListContract.View2,
        LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key for the status; newInstance writes it and onViewCreated reads it.
     */
    public static final String STATUS_KEY = "status";
    public LoadMoreRecyclerView recyclerView;
    public TicketHistoryAdapter adapter;
    /**
     * Created once in onViewCreated and passed to the adapter; responses change this list in
     * place.
     */
    public List<TicketBean> tickets;
    public AutoSwipeRefreshLayout refreshLayout;
    /**
     * Sent with every list request and given to the adapter.
     */
    public int status;
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Set before each load-more or refresh request and cleared only in hideProgress, so
     * overlapping requests from those callbacks are ignored.
     */
    public boolean loading;
    public ErrorFragment errorFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_fragment_ticket_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_ticket_list);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext()));
        tickets = new ArrayList<>();
        // The presenter field is used at the end of this method, so this constructor must have set
        // it.
        new TicketListPresenter(this);
        // getArguments() is non-null only if the fragment came from newInstance or had arguments
        // set some other way.
        status = getArguments().getInt(STATUS_KEY);
        adapter = new TicketHistoryAdapter(getActivity(), tickets, status);
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.swipe_ticket_his);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setLoadMore(false);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        presenter.getTicketList(pageIndex, pageSize, status);
    }

    @Override
    public void showTicket(TicketListBean ticketListBean) {
        // A missing or empty first page shows error type 3 in place of an empty list.
        if (pageIndex == 1) {
            if (ticketListBean == null) {
                showErrorFrag(3);
                return;
            }
            List<TicketBean> ticketBeans = ticketListBean.results;
            if (ticketBeans == null || ticketBeans.isEmpty()) {
                showErrorFrag(3);
                return;
            }
            removeErrorFragment();
        } else if (ticketListBean == null || ticketListBean.results == null) {
            pageIndex -= 1;
            return;
        }
        this.pageIndex = ticketListBean.pageNum;
        int totalCount = ticketListBean.totalCount;
        int pages = totalCount / pageSize;
        int remain = totalCount % pageSize;
        // Last-page rule: with pageSize 20 and totalCount 45, pageNum 2 keeps load-more on and
        // pageNum 3 turns it off; with totalCount 40, pageNum 2 turns it off.
        if ((ticketListBean.pageNum == pages && remain == 0) || pageIndex > pages) {
            recyclerView.setLoadMore(false);
        } else {
            recyclerView.setLoadMore(true);
        }
        if (pageIndex == 1) {
            // Clearing and refilling in place keeps the list the adapter was given.
            tickets.clear();
            tickets.addAll(ticketListBean.results);
            adapter.notifyDataSetChanged();
        } else {
            // Example: with 20 rows shown and 20 more arriving, items 20 to 39 are reported as
            // inserted.
            int start = tickets.size();
            tickets.addAll(ticketListBean.results);
            adapter.notifyItemRangeInserted(start, ticketListBean.results.size());
        }
    }

    @Override
    public void severError() {
        // First-page failures show error type 1; later ones undo the page increment so the next
        // load-more retries that page.
        if (pageIndex == 1) {
            hideProgress();
            showErrorFrag(1);
        } else {
            pageIndex -= 1;
            hideProgress();
        }
    }

    @Override
    public void badNet() {
        // First-page failures show error type 2; later ones undo the page increment.
        if (pageIndex == 1) {
            hideProgress();
            showErrorFrag(2);
        } else {
            pageIndex -= 1;
            hideProgress();
        }
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is in flight; otherwise pageIndex is advanced before asking.
        if (loading) {
            return;
        }
        loading = true;
        pageIndex += 1;
        presenter.getTicketList(pageIndex, pageSize, status);
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        pageIndex = 1;
        presenter.getTicketList(pageIndex, pageSize, status);
    }

    private void removeErrorFragment() {
        Fragment fragment = errorFragment;
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            // Uses the child fragment manager, so the error page sits inside this fragment's
            // layout and not the activity's.
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    private void showErrorFrag(int errorType) {
        getChildFragmentManager().beginTransaction().replace(R.id.lay_root, getErrorFragment(errorType)).commitAllowingStateLoss();
    }

    private ErrorFragment getErrorFragment(int errorType) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();

        }
        errorFragment.setStatus(errorType);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        return errorFragment;
    }

    /**
     * The only shown way to supply STATUS_KEY, which onViewCreated requires.
     */
    public static TicketListFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        TicketListFragment fragment = new TicketListFragment();
        bundle.putInt(STATUS_KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }
}
