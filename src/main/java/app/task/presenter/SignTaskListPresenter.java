/*
 * Loads pages of sign-up tasks for a list screen and strips every task whose payType is 1 before
 * the view sees the page. The listType given at construction picks one of three private loaders in
 * getSignTaskListTask. All three query getSignTaskNewestList with paging fields, bind to the view
 * lifecycle, report network and business errors as badNet, and pass the whole response to
 * showResult. They differ in which parameters they send and in whether progress shows for every
 * page or only the first.
 */
package app.task.presenter;

import androidx.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ServiceFactory;
import com.obdatix.customer.task.api.TaskListApi;
import app.task.callback.SignTaskListContract;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 各列表报名任务
 */
public class SignTaskListPresenter extends BasePresenter<SignTaskListContract.SignTaskListView> implements SignTaskListContract.SignTaskListPresenter {
    /**
     * Besides naming the default list kind, this value is sent as the payType request field by two
     * of the loaders.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CATEGORY = 1;
    public TaskListApi taskApi = ServiceFactory.create(TaskListApi.class);
    /**
     * Fixed at construction. -1 selects loadTaskListByType, TYPE_CATEGORY selects
     * loadNewestSignTasks, and any other value selects loadCategorizedTasks with that value as the
     * category.
     */
    public int listType;

    public SignTaskListPresenter(SignTaskListContract.SignTaskListView mView, int listType) {
        super(mView);
        this.listType = listType;
    }

    //获取最新的任务列表
    private void loadNewestSignTasks(int pageNum, int pageSize, int category, int tab) {
        // Sends category and tab alongside the paging fields, and pins payType to TYPE_DEFAULT,
        // which goes out as "0".
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("category", String.valueOf(category));
        map.put("listType", String.valueOf(tab));
        map.put("payType", String.valueOf(TYPE_DEFAULT)); //仅查询“报名任务”
        // Unlike the other two loaders, this one shows progress on every page, not just the first.
        taskApi.getSignTaskNewestList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    // Both failure kinds end in badNet after the base class handles them, so the
                    // view shows the same state for a lost connection and for a business error.
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskListBean> taskListBeanBaseResponse) {
                        // Filtering happens in place before showResult, so the view gets the
                        // already trimmed list. A null response, null data or missing results list
                        // is passed on unfiltered.
                        if (taskListBeanBaseResponse != null && taskListBeanBaseResponse.getData() != null && taskListBeanBaseResponse.getData().results != null) {
                            //过滤所有payType=1的项目
                            removeInvalidTasks(taskListBeanBaseResponse.getData().results);
                        }
                        // Called even when the response or its data is null, so the view must cope
                        // with null.
                        mView.showResult(taskListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    //按类型获取任务列表
    private void loadTaskListByType(int pageNum, int pageSize, int type) {
        // This loader sends neither category nor payType, so the payType 1 items are dropped on
        // the client by removeInvalidTasks.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // Only types 0 to 3 set listType, each with its own number; for example, type 2 sends
        // listType "2". Any other value sends the request with the paging fields alone.
        switch (type) {
            case 0:
                map.put("listType", String.valueOf(0));
                break;
            case 1:
                map.put("listType", String.valueOf(1));
                break;
            case 2:
                map.put("listType", String.valueOf(2));
                break;
            case 3:
                map.put("listType", String.valueOf(3));
                break;
        }
        // Like loadNewestSignTasks, this request is bound to the view lifecycle.
        taskApi.getSignTaskNewestList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                //仅第一页显示加载进度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // pageNum is captured from the method argument, so page 1 shows progress
                        // while page 2 does not; hideProgress still runs on completion for every
                        // page.
                        if (pageNum == 1) {
                            mView.showProgress();
                        }
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskListBean> taskListBeanBaseResponse) {
                        //过滤所有payType = 1的项目
                        if (taskListBeanBaseResponse != null && taskListBeanBaseResponse.getData() != null && taskListBeanBaseResponse.getData().results != null) {
                            removeInvalidTasks(taskListBeanBaseResponse.getData().results);
                        }
                        mView.showResult(taskListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    //按分类获取任务列表
    private void loadCategorizedTasks(int pageNum, int pageSize, int category, int tab) {
        // Sends the same fields as loadNewestSignTasks. Here category carries the presenter's
        // listType, which is any value other than -1 and TYPE_CATEGORY.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("category", String.valueOf(category));
        map.put("listType", String.valueOf(tab));
        map.put("payType", String.valueOf(TYPE_DEFAULT)); //仅查询“报名任务”
        // Bound to the view lifecycle. Only the first page shows progress.
        taskApi.getSignTaskNewestList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                //仅第一页显示加载进度
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (pageNum == 1) {
                            mView.showProgress();
                        }
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        mView.badNet();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskListBean> taskListBeanBaseResponse) {
                        if (taskListBeanBaseResponse != null && taskListBeanBaseResponse.getData() != null && taskListBeanBaseResponse.getData().results != null) {
                            //过滤所有payType=1的项目
                            removeInvalidTasks(taskListBeanBaseResponse.getData().results);
                        }
                        mView.showResult(taskListBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    //报名列表中，过滤所有payType=1的项目
    private void removeInvalidTasks(@NonNull List<TaskBean> signTaskBeanList) {
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. The caller's list is changed in place; for
        // example, payTypes [0, 1, 0] leave two tasks.
        Iterator<TaskBean> itr = signTaskBeanList.iterator();
        while (itr.hasNext()) {
            TaskBean taskBean = itr.next();
            if (taskBean.payType == 1) {
                itr.remove();
            }
        }
    }

    @Override
    public void getSignTaskListTask(int pageNum, int pageSize, int tab) {
        // Worked case: listType 1 with tab 2 calls loadNewestSignTasks with category 1 and
        // listType "2", while listType 5 calls loadCategorizedTasks with category 5. The tab
        // argument always ends up as the listType field, or as the type for loadTaskListByType.
        if (listType == -1) {
            loadTaskListByType(pageNum, pageSize, tab);
        } else if (listType == TYPE_CATEGORY) {
            loadNewestSignTasks(pageNum, pageSize, listType, tab);
        } else {
            loadCategorizedTasks(pageNum, pageSize, listType, tab);
        }
    }

}
