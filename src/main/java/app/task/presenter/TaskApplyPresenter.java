package app.task.presenter;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.api.TaskCenterApi;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.quanovan.qtracker.utils.EncryptionUtils;

import app.net.ApiFactory;
import app.task.callback.TaskCompleteContract;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Presenter that sends task apply, complete and release requests through TaskCenterApi and reports
 * the results to the bound view; each request is sent as a map of string parameters.
 */
public class TaskApplyPresenter extends BasePresenter<TaskCompleteContract.TaskCompleteView> implements TaskCompleteContract.TaskCompletePresenter {
    /**
     * Appended last to the signed string in both completeTask and releaseTask, so both methods
     * must keep the same value and concatenation order for the secret to match.
     */
    public static final String APPLET_TRY_KEY = "YOUR_APPLET_SIGN_SALT";
    public TaskCenterApi mTaskCenterApi;

    public TaskApplyPresenter(TaskCompleteContract.TaskCompleteView taskCompleteView) {
        super(taskCompleteView);
        // The API client is created once per presenter and shared by all three requests.
        mTaskCenterApi = ApiFactory.create(TaskCenterApi.class);
    }

    @Override
    public void completeTask(long taskApplyId, String userAgent, String packageName) {
        // The parts are joined with no separators: userAgent "UA", packageName "app.x" and
        // taskApplyId 12 give "UAapp.x12" followed by the key. Reordering the parts changes the
        // MD5 result.
        String param = userAgent + packageName + taskApplyId + APPLET_TRY_KEY;
        String secret = EncryptionUtils.Companion.getMD5FromString(param);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskApplyId", String.valueOf(taskApplyId));
        // String.valueOf on a null digest stores the text "null" rather than a null map value.
        paramsMap.put("secret", String.valueOf(secret));
        // DefaultTransformer runs before the lifecycle binding. Progress is shown on subscribe and
        // hidden only in onComplete.
        mTaskCenterApi
                .finishTask(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only code 4000 counts as completed. Any other code that reaches onNext
                        // is shown to the user as a toast with the server message.
                        if (response.getCode() == 4000) {
                            mView.showComplete();
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void receiveTask(long taskBaseId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskBaseId", String.valueOf(taskBaseId));
        // deviceOS is fixed to "Android" for every apply request.
        paramsMap.put("deviceOS", "Android");
        // Uses ApplyTransformer instead of DefaultTransformer, so codes 4034 and 4035 are not
        // reported as errors by isErrorResponse and reach onNext for branching.
        mTaskCenterApi
                .applyTask(paramsMap)
                .compose(new ApplyTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> taskApplyBean) {
                        // Code 4034 leads to receiveSuccess only when data is present. With 4034
                        // and no data, it falls through to the toast branch.
                        if (taskApplyBean.getCode() == 4000 || (taskApplyBean.getCode() == 4034 && taskApplyBean.getData() != null)) {
                            mView.receiveSuccess(taskApplyBean.getData().taskApplyId);
                        } else if (taskApplyBean.getCode() == 4035) {
                            mView.showReceived();
                        } else {
                            ToastUtil.showShortStr(taskApplyBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void releaseTask(long taskApplyId, String userAgent, String packageName) {
        String param = userAgent + packageName + taskApplyId + APPLET_TRY_KEY;
        String secret = EncryptionUtils.Companion.getMD5FromString(param);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskApplyId", String.valueOf(taskApplyId));
        paramsMap.put("secret", String.valueOf(secret));
        // Runs on the io scheduler with no lifecycle binding or progress indicator. Both the
        // success and error consumers discard their input, so the view gets no feedback either
        // way.
        mTaskCenterApi
                .cancelTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Response<BaseResponse>>() {
                    @Override
                    public void accept(Response<BaseResponse> baseResponseRes) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * This is an inner, non-static class, so each instance holds a reference to the enclosing
     * presenter.
     */
    public class ApplyTransformer<T extends Response<R>, R extends BaseResponse> extends DefaultTransformer<T, R> {

        public ApplyTransformer(Context context) {
            super(context);
        }

        @Override
        public boolean isErrorResponse(Integer code, String msg, Boolean success) {
            // Keeps the parent's error verdict except for 4034 and 4035, which are never errors
            // here. For example, code 4035 returns false even when the parent check returns true.
            return super.isErrorResponse(code, msg, success) && code != 4034 && code != 4035;
        }
    }
}
