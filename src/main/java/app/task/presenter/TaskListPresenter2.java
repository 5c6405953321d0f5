/*
 * Loads one page of the task list for a tag and sends the outcome to one of four places. The page
 * goes to the list; a missing or empty result shows the empty layout; a failed reply shows the
 * server message as a toast; a network failure shows the no-network layout. The whole BaseResponse
 * is kept so that its success flag and code can be checked.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ListUtil;
import app.util.ToastUtil;
import app.task.callback.TaskListQueryContract;
import com.obdatix.customer.task.api.TaskListApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TaskListPresenter2 extends BasePresenter<TaskListQueryContract.TaskListQueryView> implements TaskListQueryContract.TaskListQueryPresenter {

    /**
     * Created in the constructor, and used by every call to queryTaskList.
     */
    public TaskListApi taskService;

    public TaskListPresenter2(TaskListQueryContract.TaskListQueryView view) {
        super(view);
        taskService = ApiFactory.create(TaskListApi.class);
    }

    @Override
    public void queryTaskList(int pageNum, int pageSize, long tagId){

        // sortType and deviceOS are fixed; the paging values are sent as strings. Example: pageNum
        // 2, pageSize 20 and tagId 7 give "2", "20" and "7".
        Map<String, String> map = new HashMap<>();
        map.put("sortType", String.valueOf(0));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("tagId", String.valueOf(tagId));
        map.put("deviceOS", "Android");

        taskService.getTaskList(map)
                .compose(new DefaultTransformer<Response<BaseResponse<TaskListBean>>, BaseResponse<TaskListBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskListBean>>
                        bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Progress appears for every page, not only the first, and is hidden in
                        // onComplete.
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable throwable) {
                        super.onBadNetError(throwable);
                        // The inherited error handling runs before the no-network layout replaces
                        // the content.
                        mView.showNoNetLayout();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskListBean> baseResponse) {
                        // A reply counts as usable only when both the success flag is true and the
                        // code is 4000; any other reply ends in a toast of its message.
                        if (baseResponse.getSuccess() && (baseResponse.getCode() == 4000)){
                            TaskListBean taskListBean = baseResponse.getData();
                            // Null data and an empty results list both show the no-data layout,
                            // whatever the page number; otherwise isEnd is passed along so the
                            // view can tell whether more pages exist.
                            if (taskListBean != null && ListUtil.isNotEmpty(taskListBean.results)){
                                List<TaskBean> taskList = taskListBean.results;
                                mView.showTaskList(taskList,baseResponse.getData().isEnd);
                            }else {
                                mView.showNoDataLayout();
                            }
                        }else {
                            ToastUtil.showShortStr(baseResponse.getMsg());
                        }
                    }
                });
    }
}
