/*
 * Fetches one page of tasks for a list view and sorts the outcome into a list, empty or message
 * case. getTaskList builds the request parameters and passes the API call through composeRequest
 * from the base presenter. Its observer then calls initTaskList, noData, noNet or a toast, and
 * hides progress on completion.
 */
package app.task.presenter;

import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ServiceFactory;
import app.pay.presenter.RequestPresenter;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.TaskListContract;
import app.util.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class TaskListPresenter3 extends RequestPresenter<TaskListContract.TaskListView2> implements TaskListContract.TaskListPresenter {

    /**
     * Created with the presenter and reused for every page request.
     */
    public TaskListApi taskApi = ServiceFactory.create(TaskListApi.class);

    public TaskListPresenter3(TaskListContract.TaskListView2 mView) {
        super(mView);
    }

    // sortType is not sent; the request always uses "0"
    @Override
    public void getTaskList(int foreClassifyId, int payType, int pageNum, int pageSize, int category, int sortType) {
        // Numeric arguments go out as decimal strings, so pageNum 2 with pageSize 20 sends "2" and
        // "20"; deviceOS is always "Android".
        Map<String, String> map = new HashMap<>();
        map.put("foreClassifyId", String.valueOf(foreClassifyId));
        map.put("sortType", "0");
        map.put("payType", String.valueOf(payType));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("category", String.valueOf(category));
        map.put("deviceOS", "Android");

        Observable<retrofit2.Response<BaseResponse<TaskListBean>>> observable = taskApi.getTaskList(map);
        composeRequest(observable).subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<TaskListBean> taskListBeanBaseResponse) {
                // A successful response with null data, null results or an empty list goes to
                // noData, so initTaskList never receives an empty page; isEnd is passed through
                // for paging.
                if (taskListBeanBaseResponse.getSuccess()) {
                    TaskListBean result = taskListBeanBaseResponse.getData();
                    if (result != null && result.results != null && result.results.size() > 0) {
                        mView.initTaskList(result.results, result.isEnd);
                    } else {
                        mView.noData();
                    }
                } else {
                    ToastUtil.showShortStr(taskListBeanBaseResponse.getMsg());
                }
            }

            @Override
            public void onBadNetError(Throwable e) {
                // Network failures end in noNet after the base handling; other failures get only
                // what the base observer does.
                super.onBadNetError(e);
                mView.noNet();
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void performWeChatDemo(long taskBaseId) {

    }

    @Override
    public Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskBaseId) {
        return null;
    }

    @Override
    public Observable<BaseResponse> getWeChatDemoApplyState(long taskBaseId) {
        return null;
    }
}
