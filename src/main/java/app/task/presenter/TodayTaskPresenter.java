/*
 * Loads a paged list of today's small tasks for its view. Before any request it checks
 * connectivity. Without a network it shows a toast and error fragment 2, hides progress and
 * returns without touching the API. Otherwise it creates a TaskListApi for the call, sends pageNum
 * and pageSize, shows progress on subscribe and passes the response data to setTaskList.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.TodaySmallTaskContract;
import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TodayTaskPresenter extends BasePresenter<TodaySmallTaskContract.TodaySmallTaskView> implements TodaySmallTaskContract.TodaySmallTaskPresenter {


    public TodayTaskPresenter(TodaySmallTaskContract.TodaySmallTaskView view) {
        super(view);
    }

    @Override
    public void getTaskList(int pageNum, int pageSize) {
        if (!NetworkUtil.isNetworkConnected(mView.getViewActivity())) {
            // On this early-exit path the toast utility is set up with the view's activity before
            // the string resource is shown.
            ToastUtil.init(mView.getViewActivity());
            ToastUtil.showShortStr(R.string.connect_server_fail_retry);
            // Uses the same error-fragment argument 2 as the request's onError, so an offline load
            // and a failed load show the same state.
            mView.showErrorFrag(2);
            mView.hideProgress();
            // Returning here skips both showProgress and the API, but hideProgress has already
            // been called, so the view gets a hide with no earlier show.
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // A new TaskListApi is created on every call, not kept in a field.
        ApiFactory.create(TaskListApi.class)
                .getTodayTaskList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TodaySmallTaskEntity>>(mView.getViewActivity()) {
                    // On error the progress indicator is hidden here, because onComplete does not
                    // run.
                    @Override
                    public void onError(Throwable e) {
                        // Runs ToastObserver's own error handling before showing error fragment 2.
                        super.onError(e);
                        mView.showErrorFrag(2);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TodaySmallTaskEntity> response) {
                        // setTaskList receives the response data directly, and neither the success
                        // flag nor the code is consulted.
                        mView.setTaskList(response.getData());
                    }
                });
    }


}
