/*
 * Loads the tab menu for a view from TaskListApi and passes the returned list to the view. The
 * request runs through DefaultTransformer and the view's lifecycle binding, and shows progress
 * when it is subscribed. Progress is hidden in onComplete, and a bad network switches the view to
 * its no-network layout. The task method does nothing.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.TabMenuContract;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPresenter extends BasePresenter<TabMenuContract.TabMenuView> implements TabMenuContract.TabMenuPresenter {

    public TaskListApi api;

    public TabPresenter(TabMenuContract.TabMenuView view) {
        super(view);
        api = ApiFactory.create(TaskListApi.class);
    }

    @Override
    public void getTab() {
        Map<String, String> map = new HashMap<>();
        // The request carries an empty parameter map.
        api.getTab(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<List<TabResp>>>(mView.getViewActivity()) {

                    @Override
                    public void onBadNetError(Throwable e) {
                        // Keeps the base observer's bad-network handling, then shows the
                        // no-network layout.
                        super.onBadNetError(e);
                        mView.showNoNetLayout();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<List<TabResp>> baseResp) {
                        // The response data goes to initMenu as returned, and neither the success
                        // flag nor the code is consulted.
                        mView.initMenu(baseResp.getData());
                    }
                });
    }

    @Override
    public void task() {

    }
}
