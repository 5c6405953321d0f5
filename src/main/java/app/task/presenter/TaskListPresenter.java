/*
 * Loads task lists for a list view and checks whether a WeChat demo task can be taken. getTaskList
 * sends from == 1 to the private list and every other value to the paged, filtered list. Both
 * lists show progress on subscribe, hide it in onComplete and report a bad network through noNet.
 * They accept a response only when it succeeds with code 4000. Non-empty accepted results go to
 * initTaskList, null or empty ones go to noData, and rejected ones become a toast of the server
 * message. performWeChatDemo fetches the detail itself and opens the demo dialog only when
 * checkAvailable allows it.
 */
package app.task.presenter;

import androidx.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.TaskListContract;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListPresenter extends BasePresenter<TaskListContract.TaskListView2> implements TaskListContract.TaskListPresenter {

    public TaskListApi api;

    public TaskListPresenter(TaskListContract.TaskListView2 view) {
        super(view);
        api = ApiFactory.create(TaskListApi.class);
    }

    private void loadPrivateTasks() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map. Where loadTasks passes isEnd, this method always passes
        // true.
        api.getPrivateTaskList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<List<TaskBean>>>(mView.getViewActivity()) {

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // Keeps the base bad-network handling, then tells the view there is no
                        // network.
                        mView.noNet();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<List<TaskBean>> response) {
                        //成功
                        if (response.getSuccess() && response.getCode() == 4000) {
                            // Reached only when the response reports success and code 4000,
                            // otherwise the server message is shown as a toast.
                            List<TaskBean> data = response.getData();
                            // A null or empty list goes to noData instead of initTaskList.
                            if (data != null && data.size() > 0) {
                                mView.initTaskList(data, true);
                            } else {
                                mView.noData();
                            }

                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                });
    }

    private void loadTasks(int foreClassifyId, int groupId, int pageNum, int pageSize, int type) {
        Map<String, String> map = new HashMap<>();
        // groupId is sent as payType and type as category, while sortType is fixed at 0 and
        // deviceOS at Android. For example, loadTasks(2, 1, 1, 20, 0) sends foreClassifyId=2,
        // payType=1, pageNum=1, pageSize=20 and category=0.
        map.put("foreClassifyId", String.valueOf(foreClassifyId));
        map.put("sortType", "0");
        map.put("payType", String.valueOf(groupId));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("category", String.valueOf(type));
        map.put("deviceOS", "Android");
        // classifyId=5 is added only when the SPUtil small-task AB flag is false. When the flag is
        // true, the key is left out.
        if (!SPUtil.getSmallTaskAB(mView.getViewActivity())) {
            map.put("classifyId", "5");
        }
        api.getTaskList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.noNet();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskListBean> response) {
                        //成功
                        if (response.getSuccess() && response.getCode() == 4000) {
                            TaskListBean data = response.getData();

                            // Null data, a null results list and an empty results list all lead to
                            // noData. Otherwise the list goes to initTaskList together with the
                            // response's isEnd flag.
                            if (data != null && data.results != null && data.results.size() > 0) {
                                List<TaskBean> taskBeans = data.results;
                                mView.initTaskList(taskBeans, response.getData().isEnd);
                            } else {
                                mView.noData();
                            }

                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                });
    }

    @Override
    public void getTaskList(int foreClassifyId, int groupId, int pageNum, int pageSize, int type, int from) {
        // Only from == 1 selects the private list, and every other argument is then ignored. Any
        // other value, including 0, loads the paged list with all five parameters.
        if (from == 1) {
            loadPrivateTasks();
        } else {
            loadTasks(foreClassifyId, groupId, pageNum, pageSize, type);
        }
    }


    @Override
    public Observable<BaseResponse> getWeChatDemoApplyState(long taskBaseId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskBaseId));
        // No subscription, progress or error handling happens here. The caller subscribes to the
        // returned stream, which is already transformed and bound to the view's lifecycle.
        return api.checkTaskApplyState(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle());
    }

    @Override
    public Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskBaseId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskBaseId));
        // Makes the same detail request as performWeChatDemo, but returns it unsubscribed and
        // still wrapped in BaseResponse for the caller to inspect.
        return api.getTaskDetail(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle());
    }

    @Override
    public void performWeChatDemo(long taskBaseId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskBaseId", String.valueOf(taskBaseId));
        // Null data is filtered out before the map step, so when there is no detail the stream
        // just completes and hides progress without opening any dialog.
        api.getTaskDetail(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress(""))
                .filter(responseTaskDetailSecBeanBaseResponse -> responseTaskDetailSecBeanBaseResponse.getData() != null)
                .map(responseTaskDetailSecBeanBaseResponse -> responseTaskDetailSecBeanBaseResponse.getData())
                .subscribe(new ToastObserver<TaskDetailSecBean>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(TaskDetailSecBean taskDetailSecBean) {
                        if (taskDetailSecBean == null) {
                            return;
                        }

                        // The dialog opens only when checkAvailable returns true, and every
                        // refusal has already shown its own toast.
                        if (checkAvailable(taskDetailSecBean)) {

                            mView.showDemoDialog(taskDetailSecBean);
                        }

                    }
                });
    }

    private boolean checkAvailable(@NonNull TaskDetailSecBean data) {
        boolean available = false;
        // Remaining slots are quantity minus applyCnt. For example, quantity 50 and applyCnt 48
        // leave 2.
        int leftCounts = data.quantity - data.applyCnt;

        // Only status 0 can return true. Status -1, 1, 2 and any other value each show a toast and
        // return false.
        switch (data.status) {
            case -1:
                ToastUtil.showShortStr("无法领取该任务");
                break;

            case 0:
                // Only exactly 0 counts as used up. With quantity 50 and applyCnt 50 the sold-out
                // toast shows. A negative value, such as quantity 10 with applyCnt 12, is not 0
                // and counts as available.
                if (leftCounts == 0) {
                    ToastUtil.showShortStr("来晚啦，任务做完喽");
                } else {
                    available = true;
                }
                break;

            case 1:
                ToastUtil.showShortStr("无法领取该任务");
                break;

            case 2:
                ToastUtil.showShortStr("来晚啦，任务结束喽");
                break;

            default:
                ToastUtil.showShortStr("无法领取该任务");
                break;
        }

        return available;
    }
}
