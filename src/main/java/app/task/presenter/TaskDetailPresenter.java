/*
 * Loads one task's detail from TaskCenterApi for a simple detail view. The request sends only
 * taskBaseId, runs through DefaultTransformer and the view's lifecycle binding, and shows progress
 * when subscribed. The data is unwrapped with no null filter and passed to showTaskDetail.
 * onComplete hides progress, and onError runs the base BaseObserver handling and then calls
 * showBad.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskCenterApi;
import app.task.callback.TaskDetailSimpleContract;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class TaskDetailPresenter extends BasePresenter<TaskDetailSimpleContract.TaskDetailSimpleView> implements TaskDetailSimpleContract.TaskDetailSimplePresenter {
    public TaskCenterApi api;

    public TaskDetailPresenter(TaskDetailSimpleContract.TaskDetailSimpleView view) {
        super(view);
        api = ApiFactory.create(TaskCenterApi.class);
    }

    @Override
    public void getTaskDetail(long taskId) {
        Map<String,String> map = new HashMap<>();
        map.put("taskBaseId",String.valueOf(taskId));

        // Unlike the detail request in TaskActionPresenter, no filter removes responses with null
        // data.
        api.getTaskDetail(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .map(new Function<BaseResponse<TaskDetailSecBean>, TaskDetailSecBean>() {
                    @Override
                    public TaskDetailSecBean apply(BaseResponse<TaskDetailSecBean> taskDetailSecBeanBaseResponse) throws Exception {
                        // In RxJava 2 a map function may not return null. Null data therefore ends
                        // the stream in onError, and the view gets showBad instead of
                        // showTaskDetail.
                        return taskDetailSecBeanBaseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        mView.showTaskDetail(taskDetailSecBean);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view switches to its bad
                        // state. onComplete does not follow an error, so it is not reached on this
                        // path.
                        super.onError(e);
                        mView.showBad();
                    }
                });
    }
}
