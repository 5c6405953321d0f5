/*
 * Drives the demo-task screen through two TaskListApi calls, each keyed by taskBaseId and bound to
 * the view's lifecycle. getDemoApplyState asks for the apply state and hands the view a
 * BaseResponse for showDemoBtn, along with the isDoubleGuidePopup flag it was given. That response
 * is the server's on success, or a locally built unsuccessful one on a business error.
 * performWeChatDemo fetches the task detail and drops responses without data. It then shows the
 * demo detail, or finishes the hosting activity when checkTaskStatus rejects the task after
 * showing its toast.
 */
package app.task.presenter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.DemoContract;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class TaskDemoPresenter extends BasePresenter<DemoContract.DemoView> implements DemoContract.DemoPresenter {
    /**
     * Created in the constructor and shared by both requests.
     */
    public TaskListApi taskApi;

    public TaskDemoPresenter(DemoContract.DemoView view) {
        super(view);
        taskApi = ApiFactory.create(TaskListApi.class);
    }

    @Override
    public void getDemoApplyState(long taskBaseId, boolean isDoubleGuidePopup) {
        Map<String, String> param = new HashMap<>();
        param.put("taskBaseId", String.valueOf(taskBaseId));
        taskApi.checkTaskApplyState(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onBusinessError(BusinessException e) {
                        // A business error still reaches showDemoBtn, as a fresh response marked
                        // unsuccessful, so the view gets a result on this path too.
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setSuccess(false);
                        mView.showDemoBtn(baseResponse, isDoubleGuidePopup);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs before the progress indicator is hidden.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mView.showDemoBtn(baseResponse, isDoubleGuidePopup);
                    }
                });
    }

    @Override
    public void performWeChatDemo(long taskBaseId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskBaseId", String.valueOf(taskBaseId));
        // Progress is shown on subscribe and hidden only in onComplete here.
        taskApi.getTaskDetail(param)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe((disposable) -> {
                    mView.showProgress("");
                })
                .filter(response -> response.getData() != null)
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        // The filter above already removes responses with null data, so this check
                        // is a second guard.
                        if (taskDetailSecBean != null) {
                            if (checkTaskStatus(taskDetailSecBean)) {
                                mView.showDemoDetail(taskDetailSecBean);
                            } else {
                                // The view's activity must be an Activity for this cast; finishing
                                // it closes the screen for a task that cannot be taken.
                                Activity context = (Activity) mView.getViewActivity();
                                context.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only for status 0 with places left; every other case shows a toast and returns
     * false. leftNum is quantity minus applyCnt. For example, quantity 10 with applyCnt 10 gives 0
     * and a toast, while applyCnt 7 gives 3 and true. With status 0, only a leftNum of exactly
     * zero is caught, so any other value returns true.
     */
    private boolean checkTaskStatus(@NonNull TaskDetailSecBean detailSecBean) {
        int leftNum = detailSecBean.quantity - detailSecBean.applyCnt;
        int status = detailSecBean.status;
        switch (status) {
            case 0:
                if (leftNum == 0) {
                    ToastUtil.showShortStr("来晚啦，任务做完喽");
                } else {
                    return true;
                }
                break;
            // Status 2 has its own toast; any status other than 0 and 2 falls through to the
            // default toast.
            case 2:
                ToastUtil.showShortStr("来晚啦，任务结束喽");
                break;
            default:
                ToastUtil.showShortStr("无法领取该任务");
                break;
        }

        return false;
    }
}
