/*
 * Drives a task apply and detail screen through three TaskCenterApi requests: applying for a task,
 * loading its detail, and loading its ticket list. Each request builds a string parameter map and
 * runs through DefaultTransformer and the view's lifecycle binding. Each shows progress on
 * subscribe and hides it in onComplete. Results reach the view through showApplyResult,
 * showLimitDialog, showTaskDetail or showTicketList, and other apply outcomes become toasts of the
 * server message.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskCenterApi;
import app.task.callback.TaskApplyDetailContract;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskActionPresenter extends BasePresenter<TaskApplyDetailContract.TaskApplyDetailView> implements TaskApplyDetailContract.TaskApplyDetailPresenter {

    public TaskCenterApi api;

    public TaskActionPresenter(TaskApplyDetailContract.TaskApplyDetailView view) {
        super(view);
        api = ApiFactory.create(TaskCenterApi.class);
    }

    @Override
    public void applyTask(long taskBaseId, long ticketDetailId, long activityId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskBaseId));
        map.put("activityId", String.valueOf(activityId));
        // A ticketDetailId of -1 means no ticket, and the key is then left out of the request
        // entirely. For example, applyTask(7, -1, 3) sends only taskBaseId=7, activityId=3 and
        // deviceOS=Android.
        if (ticketDetailId != -1) {
            map.put("ticketDetailId", String.valueOf(ticketDetailId));
        }
        map.put("deviceOS", "Android");
        // Progress is hidden only in onComplete, which RxJava does not call after an error. Errors
        // are handled by ToastObserver's own onError.
        api.applyTask(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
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
                    public void onNext(BaseResponse<TaskApplyBean> taskApplyBeanBaseResponse) {
                        // There are four outcomes. Success with code 4000 shows the result, and
                        // success with any other code toasts the message. Failure with code 4009
                        // opens the limit dialog with the message, and any other failure toasts
                        // it. For example, success with code 4001 only toasts.
                        if (taskApplyBeanBaseResponse.getSuccess()) {
                            if (taskApplyBeanBaseResponse.getCode() == 4000) {
                                //成功
                                mView.showApplyResult(taskApplyBeanBaseResponse.getData());
                            } else {
                                ToastUtil.showShortStr(taskApplyBeanBaseResponse.getMsg());
                            }
                        } else {
                            if (taskApplyBeanBaseResponse.getCode() == 4009){
                                mView.showLimitDialog(taskApplyBeanBaseResponse.getMsg());
                            }else {
                                ToastUtil.showShortStr(taskApplyBeanBaseResponse.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void getTaskDetail(long taskId) {
        Map<String,String> map = new HashMap<>();
        map.put("taskBaseId",String.valueOf(taskId));

        // Responses whose data is null are filtered out before the map step, so showTaskDetail
        // never receives null. In that case the stream just completes and hides progress.
        api.getTaskDetail(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .filter(taskDetailSecBeanBaseResponse -> taskDetailSecBeanBaseResponse.getData() != null)
                .map(new Function<BaseResponse<TaskDetailSecBean>, TaskDetailSecBean>() {
                    @Override
                    public TaskDetailSecBean apply(BaseResponse<TaskDetailSecBean> taskDetailSecBeanBaseResponse) throws Exception {
                        // Unwraps the detail bean, and the response's success flag and code are
                        // not consulted.
                        return taskDetailSecBeanBaseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        mView.showTaskDetail(taskDetailSecBean);
                    }
                });
    }

    /**
     * The ticket list is handed to the view as returned, and it may be empty.
     */
    @Override
    public void getTicketList(long taskBaseId) {
        Map<String,String> map = new HashMap<>();
        map.put("taskBaseId",String.valueOf(taskBaseId));
        // Only taskBaseId is sent.
        api.getTicketList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .map(new Function<BaseResponse<List<TicketBean>>, List<TicketBean>>() {
                    @Override
                    public List<TicketBean> apply(BaseResponse<List<TicketBean>> listBaseResponse) throws Exception {
                        // Null data is replaced by a new empty ArrayList, so showTicketList never
                        // receives null and an empty result still reaches the view.
                        List<TicketBean> data = listBaseResponse.getData();
                        return data != null ? data : new ArrayList<TicketBean>();
                    }
                })
                .subscribe(new ToastObserver<List<TicketBean>>(mView.getViewActivity()) {

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(List<TicketBean> ticketBeans) {
                        mView.showTicketList(ticketBeans);
                    }
                });
    }
}
