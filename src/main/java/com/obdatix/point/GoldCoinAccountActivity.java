/*
 * Shows the coin balance and the coin records, loading 20 records per page through
 * GoldCoinDetailPresenter, with the withdrawal fragment added once. loadPage notes the requested
 * page in loadingPage, and showGoldCoinDetail makes that page the current pageNum only when the
 * answer arrives. hideProgress also clears the loading flag, which lets the scroll listener ask
 * again. refresh restarts from page 1.
 */
package com.obdatix.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.point.adapter.AccountItemHolder;
import com.obdatix.point.entity.GoldCoinHistoryResultEntity;
import com.obdatix.point.entity.GoldCoinsRecordRealEntity;
import com.obdatix.point.view.GoldCoinWithdrawFragment;

import java.util.ArrayList;
import java.util.List;

import point.contract.PointContract;
import point.presenter.GoldCoinDetailPresenter;

/**
 * 金币账户 (/point/gold_coin_account): the coins held and their records, page by page, with the
 * coin withdrawal (GoldCoinWithdrawFragment) on top; the host of GoldCoinDetailPresenter.
 */
@Route(path = "/point/gold_coin_account")
public class GoldCoinAccountActivity extends AbsBackActivity<PointContract.GoldCoinDetailPresenterContract> implements PointContract.GoldCoinDetailView {

    private static final int PAGE_SIZE = 20;

    private TextView coinText;
    private final List<GoldCoinsRecordRealEntity> records = new ArrayList<>();
    private RecordAdapter adapter;
    private int pageNum = 1;
    /**
     * The page last asked for. pageNum takes its value only on an answer, so a request that gets
     * no answer never moves pageNum forward.
     */
    private int loadingPage = 1;
    private boolean loading;
    private boolean end;

    @Override
    public int getLayoutId() {
        return R.layout.point_activity_gold_coin_account;
    }

    @Override
    public void initView() {
        setTitle("金币账户");
        coinText = findViewById(R.id.point_account_coin_tv);
        RecyclerView recyclerView = findViewById(R.id.point_account_record_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Asks for the next page once the last row is visible: with 20 records, row 19 on
                // screen asks for pageNum + 1.
                if (!loading && !end && layoutManager.findLastVisibleItemPosition() >= records.size() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });
        // After a recreation the fragment manager restores the withdrawal fragment by itself, so a
        // new one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.point_account_withdraw_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.point_account_withdraw_container, new GoldCoinWithdrawFragment())
                    .commit();
        }
        // The presenter is created before the first loadPage, which calls presenter.
        new GoldCoinDetailPresenter(this);
        loadPage(1);
    }

    /** Reloads the records from the first page (after a withdrawal). */
    public void refresh() {
        end = false;
        loadPage(1);
    }

    private void loadPage(int page) {
        loading = true;
        loadingPage = page;
        presenter.getGoldCoinDetail(PAGE_SIZE, page);
    }

    @Override
    public void showGoldCoinDetail(GoldCoinHistoryResultEntity entity) {
        loading = false;
        // The balance is rewritten with every page's answer, so loading a later page refreshes it
        // too.
        coinText.setText(entity.getCoin() + "金币");
        pageNum = loadingPage;
        if (pageNum == 1) {
            records.clear();
        }
        if (entity.getResults() != null) {
            records.addAll(entity.getResults());
        }
        // Only an explicit end flag or an empty or missing page stops paging, so a short page is
        // followed by one more request.
        end = entity.isEnd() || entity.getResults() == null || entity.getResults().isEmpty();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Clearing loading here as well means a request that ends without showGoldCoinDetail does
        // not block later scroll loads.
        loading = false;
    }

    /** Coin records, each rendered by AccountItemHolder as a coin row. */
    private class RecordAdapter extends RecyclerView.Adapter<AccountItemHolder> {
        @NonNull
        @Override
        public AccountItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_item_account_history, parent, false);
            return new AccountItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AccountItemHolder holder, int position) {
            holder.render(records.get(position), true);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
