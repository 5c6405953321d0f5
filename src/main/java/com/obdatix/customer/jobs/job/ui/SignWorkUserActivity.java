/*
 * Lists the winner names of one job as plain text rows, paged through a SignWinnersPresenterImpl
 * built with this view and the partJobId extra (0 when absent). initView starts with refresh(),
 * and the scroll listener calls load() once the last row is on screen. onLoaded fills the adapter
 * and records whether the server reported the last page. onComplete clears the loading flag.
 * Together, end and loading keep at most one request in flight from this screen and stop asking
 * once the list has ended.
 */
package com.obdatix.customer.jobs.job.ui;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.SignUserEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.job.contract.SignWinnersContract;
import app.jobs.presenter.SignWinnersPresenterImpl;
import app.main.lib.router.core.param.RouteParamParser;

/**
 * The winners of an application's job (/jobs/sign_work_user, extra partJobId), opened from the
 * "奖励" menu of my application's detail; the next page loads when the list reaches its end.
 */
@Route(path = "/jobs/sign_work_user")
public class SignWorkUserActivity extends AbsBackActivity<SignWinnersContract.SignWinnersPresenter> implements SignWinnersContract.SignWinnersView {

    private ArrayAdapter<String> adapter;
    /**
     * Set from each page's isEnd(); once true, scrolling never asks for another page.
     */
    private boolean end;
    /**
     * True from the moment a request is started until onComplete; blocks duplicate requests from
     * repeated scroll callbacks.
     */
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_work_user;
    }

    @Override
    public void initView() {
        setTitle("中奖名单");
        new SignWinnersPresenterImpl(this, RouteParamParser.parse(getIntent().getExtras(), "partJobId", 0L));
        ListView winnerList = findViewById(R.id.lv_winner);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        winnerList.setAdapter(adapter);
        winnerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times per gesture. totalItemCount > 0 ignores the empty list
                // before the first page arrives. The sum test is true when the last row is
                // visible: rows 10 to 19 showing out of 20 gives 10 + 10 >= 20.
                if (!end && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    presenter.load();
                }
            }
        });
        // Marked before refresh so scroll callbacks fired while the first page fills the adapter
        // do not start a second request.
        loading = true;
        presenter.refresh();
    }

    @Override
    public void onLoaded(SignWinnersEntity signWinnersEntity, int type, int pageNum) {
        // Type 0 is handled as a refresh, so old names are dropped. Any other type appends to the
        // current rows.
        if (type == 0) {
            adapter.clear();
        }
        for (SignUserEntity winner : signWinnersEntity.getResults()) {
            adapter.add(winner.getName());
        }
        // Overwritten by every page, so a refresh can reopen paging after an earlier end.
        end = signWinnersEntity.isEnd();
    }

    @Override
    public void onComplete() {
        // This is the only place loading is reset, so further pages wait until the presenter
        // reports completion.
        loading = false;
    }
}
