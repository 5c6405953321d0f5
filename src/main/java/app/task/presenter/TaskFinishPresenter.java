/*
 * Runs two TaskApi calls for the task-finish screen, each with an empty parameter map and a fresh
 * API instance from ApiFactory. task fetches a ZfbRedBean, bound to the view's lifecycle, and
 * passes the unwrapped data to onGetZfbRed. taskFinish posts the finish request and calls
 * onTaskFinished only while the view's activity is still alive. Errors in both go to the base
 * observers' handling, and completion does nothing in either.
 */
package app.task.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskApi;
import app.task.callback.TaskFinishContract;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;

public class TaskFinishPresenter extends BasePresenter<TaskFinishContract.View2> implements TaskFinishContract.Presenter {

    public TaskFinishPresenter(TaskFinishContract.View2 view, Bundle bundle) {
        super(view);
    }

    @Override
    public void task() {
        HashMap<String, String> param = new HashMap<>();

        // getData is applied before subscribing, so onNext receives the ZfbRedBean itself rather
        // than the wrapper.
        ApiFactory.create(TaskApi.class).getZfbRed(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(((TaskFinishContract.View2) mView).bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ZfbRedBean>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ZfbRedBean zfbRedBean) {
                        ((TaskFinishContract.View2) mView).onGetZfbRed(zfbRedBean);
                    }
                });
    }


    @Override
    public void taskFinish() {
        HashMap<String, String> param = new HashMap<>();
        // This chain has no lifecycle binding, so the response can arrive after the screen has
        // closed; the checks in onNext cover that case.
        ApiFactory.create(TaskApi.class).taskFinish(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new BaseObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> bean) {
                        // onNext only notifies the view when the view's activity is present and
                        // is neither finishing nor destroyed.
                        if (mView.getViewActivity() != null) {
                            // The view's activity must be an Activity for this cast; isFinishing
                            // and isDestroyed are checked on it before the view is called.
                            Activity activity = (Activity) mView.getViewActivity();
                            if (activity.isFinishing() || activity.isDestroyed()) return;
                            ((TaskFinishContract.View2) mView).onTaskFinished();
                        }
                    }
                });
    }
}
