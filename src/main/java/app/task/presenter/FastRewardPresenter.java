/*
 * Loads the fast-reward task home data and chooses which layout the view shows.
 * queryFastRewardTaskList sends a fixed payType and the device OS. It runs the call through
 * DefaultTransformer and the view's lifecycle binding, shows the swipe progress on subscribe and
 * unwraps the response data. The observer shows the content layout when at least one of the play,
 * read or question groups has a non-empty tasks or yytTasks list, and the no-data layout
 * otherwise, including for a null bean.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.net.ApiFactory;
import com.obdatix.customer.task.api.IncentiveApi;
import app.task.callback.FastRewardContract;
import app.util.ListUtil;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FastRewardPresenter extends BasePresenter<FastRewardContract.FastRewardView> implements FastRewardContract.FastRewardPresenter {

    /**
     * Created once in the constructor and reused by every query.
     */
    public IncentiveApi taskHomeApi;
    /**
     * Sent as the payType parameter; concatenating an empty string turns 0 into "0".
     */
    public static final int PAY_TYPE_DEFAULT = 0;

    public FastRewardPresenter(FastRewardContract.FastRewardView view) {
        super(view);
        taskHomeApi = ApiFactory.create(IncentiveApi.class);
    }

    @Override
    public void queryFastRewardTaskList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("payType", PAY_TYPE_DEFAULT + "");
        params.put("deviceOS", "Android");
        taskHomeApi.getNewTaskHome(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showSwipeProgress();
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<NewTaskHomeBean>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable e) {
                        // The base handling runs first, then the no-network layout replaces the
                        // current one.
                        super.onBadNetError(e);
                        mView.showNoNetLayout();
                    }

                    @Override
                    public void onComplete() {
                        // Completion is the only path in this observer that hides the swipe
                        // progress.
                        mView.hideSwipeProgress();
                    }

                    @Override
                    public void onNext(NewTaskHomeBean bean) {
                        if (bean != null) {
                            // A group counts as empty when it is null or both of its lists are
                            // empty. For example, play null and read with empty tasks but one
                            // yytTasks entry gives the content layout, because read is not empty.
                            if ((bean.play == null || (ListUtil.isEmpty(bean.play.tasks) && ListUtil.isEmpty(bean.play.yytTasks)))
                                    && (bean.read == null || (ListUtil.isEmpty(bean.read.tasks) && ListUtil.isEmpty(bean.read.yytTasks)))
                                    && (bean.question == null || (ListUtil.isEmpty(bean.question.tasks) && ListUtil.isEmpty(bean.question.yytTasks)))) {
                                mView.showNoDataLayout();
                            } else {
                                mView.showContentLayout(bean);
                            }
                        } else {
                            mView.showNoDataLayout();
                        }
                    }
                });
    }
}
