/*
 * Drives a task detail screen. start reads taskBaseId and taskApplyId from the route arguments and
 * loads the detail, which is cached in taskDetail and taskBaseId. The navigation, external-link
 * and share actions read that cache, so they fall back to an error toast until a detail has
 * arrived. Other methods apply for the task, fetch recommended tasks and tickets through the
 * task-center API, and open customer chat; a share receiver registered by showShare stays
 * registered until onDestroy removes it.
 */
package app.task.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.entity.TicketShareVO;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ServiceFactory;
import app.main.lib.router.core.param.RouteParamParser;
import app.route.TaskRouter;
import app.core.common.route.jump.WebRouter;
import app.util.ShareUtil;
import com.obdatix.customer.task.api.TaskApi;
import com.obdatix.customer.task.api.TaskCenterApi;
import app.task.callback.TaskDetailContract;
import app.util.NetworkUtil;
import app.util.ServiceChatUtil;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailPresenter2 extends BasePresenter<TaskDetailContract.TaskDetailView> implements TaskDetailContract.TaskDetailPresenter {
    /**
     * Made in the constructor and used only for the detail request; the other requests create
     * their own task-center API instance on each call.
     */
    public TaskApi taskApi;
    /**
     * Set from the route arguments in start, defaulting to 0, and sent as the id of the detail
     * request.
     */
    public long taskApplyId;
    /**
     * Starts from the route arguments and is replaced by the loaded detail's taskBaseId once that
     * arrives.
     */
    public long taskBaseId;
    /**
     * Null until getNetData succeeds; the jump and share actions check it before use.
     */
    public TaskDetailBean taskDetail;
    /**
     * Non-null only between a successful showShare and onDestroy; the null check in showShare
     * keeps it registered at most once.
     */
    public BroadcastReceiver shareReceiver;

    public TaskDetailPresenter2(TaskDetailContract.TaskDetailView taskDetailView) {
        super(taskDetailView);
        taskApi = ServiceFactory.create(TaskApi.class);
    }

    @Override
    public void applyTask(long taskBaseId, long localTaskBaseId, long reportId) {
        Map<String, String> map = new HashMap<>();

        map.put("taskBaseId", String.valueOf(taskBaseId));
        map.put("deviceOS", "Android");
        // -1 is the value that leaves a parameter out: reportId -1 sends no activityId, while
        // reportId 7 sends activityId "7". localTaskBaseId is sent under the name ticketDetailId.
        if (reportId != -1) {
            map.put("activityId", String.valueOf(reportId));
        }
        if (localTaskBaseId != -1) {
            map.put("ticketDetailId", String.valueOf(localTaskBaseId));
        }

        TaskCenterApi taskApi = ServiceFactory.create(TaskCenterApi.class);
        taskApi.applyTask(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskApplyBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskApplyBean> taskApplyBeanBaseResponse) {
                        // The apply counts only when the success flag is set and the code is 4000;
                        // then an EasyTaskApplyEvent carrying the taskBaseId argument is posted
                        // before the view shows the result.
                        if (taskApplyBeanBaseResponse.getSuccess()) {
                            if (taskApplyBeanBaseResponse.getCode() == 4000) {
                                app.eventbus.QEventBus.getInstance().post(new app.event.EasyTaskApplyEvent(taskBaseId));
                                mView.showApplyResult(taskApplyBeanBaseResponse.getData());
                            } else {
                                ToastUtil.showShortStr(taskApplyBeanBaseResponse.getMsg());
                            }
                        } else {
                            // 4009: apply limit reached
                            if (taskApplyBeanBaseResponse.getCode() == 4009) {
                                mView.showLimitDialog(taskApplyBeanBaseResponse.getMsg());
                            } else {
                                ToastUtil.showShortStr(taskApplyBeanBaseResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


    @Override
    public void contractService() {
        // Passes the view's activity to the chat helper; no state of this presenter is involved.
        ServiceChatUtil.getInstance().toMeiqia(mView.getActivity());
    }

    @Override
    public void getNetData() {
        // When offline, it toasts and shows error view 2 without sending any request; this is the
        // same view that onError uses when the request fails.
        if (!NetworkUtil.isNetworkConnected(mView.getViewActivity())) {
            ToastUtil.init(mView.getViewActivity());
            ToastUtil.showShortStr(R.string.connect_server_fail_retry);
            mView.showErrorFrag(2);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The id travels as a string built by concatenation, so it is "0" when start received no
        // id.
        map.put("taskApplyId", taskApplyId + "");
        // The response is unwrapped to its data before the observer sees it, so onNext receives
        // the detail itself.
        taskApi.getTaskDetail(map)
                .compose(new DefaultTransformer<>(mView.getActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<TaskDetailBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskDetailBean taskDetailBeanBaseResponse) {
                        // When the view is a Fragment that is detached or not added, or whose
                        // activity is gone, finishing or destroyed, the result is dropped so no
                        // view method touches a dead screen.
                        if (mView instanceof Fragment) {
                            Fragment fragment = (Fragment) mView;
                            if (fragment.isDetached() || !fragment.isAdded() || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
                                return;
                            }
                        }
                        // Storing the detail and its taskBaseId here is what enables
                        // jumpToTaskDetail, jumpToTaskLink and showShare.
                        if (taskDetailBeanBaseResponse != null) {
                            taskDetail = taskDetailBeanBaseResponse;
                            taskBaseId = taskDetailBeanBaseResponse.taskBaseId;
                            mView.showTaskDetail(taskDetailBeanBaseResponse);
                        } else {
                            mView.showErrorFrag(3);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base handling runs first, then the same error view as in the offline
                        // case.
                        mView.showErrorFrag(2);
                    }
                });
    }



    @Override
    public void getRecommandTask(long taskApplyId) {
        // Always requests the first page, with ten items.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", "10");
        // The argument named taskApplyId is sent under the taskBaseId key.
        map.put("taskBaseId", taskApplyId + "");
        TaskCenterApi taskApi = ServiceFactory.create(TaskCenterApi.class);
        taskApi.getRecommandTask(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<TaskListBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(TaskListBean taskListBeanBaseResponse) {
                        mView.showRecommendTask(taskListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getTicketList(long taskApplyId) {
        Map<String, String> map = new HashMap<>();
        // As in getRecommandTask, the argument is sent under the taskBaseId key.
        map.put("taskBaseId", String.valueOf(taskApplyId));
        TaskCenterApi taskApi = ServiceFactory.create(TaskCenterApi.class);
        taskApi.getTicketList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<List<TicketBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<TicketBean> taskListBeanBaseResponse) {
                        mView.showTicketList(taskListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


    @Override
    public void jumpToList() {
        TaskRouter.routerToHome(mView.getViewActivity());
    }

    @Override
    public void jumpToTaskDetail() {
        // Requires a loaded detail with a non-zero taskBaseId; the route then uses the field,
        // which getNetData set from that same detail.
        if (taskDetail != null && 0 != taskDetail.taskBaseId) {
            TaskRouter.routerToTaskDetail(mView.getViewActivity(), taskBaseId);
        } else {
            ToastUtil.showShortStr(R.string.extras_error);
        }
    }

    @Override
    public void jumpToTaskLink() {
        // Opens the detail's externalUrl in the in-app web page, which works only after getNetData
        // has stored a detail.
        if (taskDetail != null) {
            WebRouter.routeToBaseWebActivity(mView.getActivity(), taskDetail.externalUrl);
        } else {
            ToastUtil.showShortStr(R.string.extras_error);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and clears the receiver, so the broadcast manager no longer holds it and a
        // later showShare could register a fresh one.
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(mView.getActivity()).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    @Override
    public void showShare() {
        // Offers exactly two share platforms, both given as fixed strings.
        ArrayList<String> platforms = new ArrayList<>();
        platforms.add("WECHAT");
        platforms.add("WECHAT_FRIENDS");
        // Sharing needs a loaded detail that has ticketShareVO; otherwise only a failure toast
        // appears.
        if (taskDetail != null && taskDetail.ticketShareVO != null) {
            TicketShareVO ticketShareVO = taskDetail.ticketShareVO;
            // shareLogo and shareTitle appear twice in the call, the second time next to content
            // and qrCode, and the detail's taskBaseId is passed right after the mini-program data.
            ShareUtil.showShare(mView.getActivity(), ticketShareVO.shareLogo, ticketShareVO.shareTitle, ticketShareVO.shareContent, ticketShareVO.shareUrl, false, platforms, true, ticketShareVO.miniAppShare, taskDetail.taskBaseId, true, ticketShareVO.shareLogo, ticketShareVO.shareTitle, ticketShareVO.content, ticketShareVO.qrCode);
            if (shareReceiver == null) {
                shareReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                    }
                };
                IntentFilter filter = new IntentFilter();
                // The receiver listens only for the local "shareClick" action, registered on the
                // view's activity.
                filter.addAction("shareClick");
                LocalBroadcastManager.getInstance(mView.getActivity()).registerReceiver(shareReceiver, filter);
            }
        } else {
            ToastUtil.showShortStr("分享失败");
        }

    }

    @Override
    public void start(Bundle args) {

        // Null args leave both ids at their current values, which are 0 on a fresh presenter, and
        // the detail is still requested.
        if (null != args) {
            taskBaseId = RouteParamParser.parse(args, "taskBaseId", 0);
            taskApplyId = RouteParamParser.parse(args, "taskApplyId", 0);
        }
        getNetData();
    }
}
