/*
 * Declares a fast reward task list pair: the presenter's single query takes no arguments, and the
 * view shows content from a NewTaskHomeBean, a swipe progress indicator, or no-net and no-data
 * layouts.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.NewTaskHomeBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class FastRewardContract {
    public interface FastRewardView extends BaseView<FastRewardPresenter> {
        void showContentLayout(NewTaskHomeBean bean);

        void showSwipeProgress();

        void hideSwipeProgress();

        void showNoNetLayout();

        void showNoDataLayout();
    }

    public interface FastRewardPresenter extends IPresenter {
        void queryFastRewardTaskList();
    }
}
