/*
 * Declares the contract for a single paged task list. The presenter keeps the current page itself,
 * so refresh and load-more take no arguments, and getPageIndex exposes that page at once. Each
 * success callback echoes the pageIndex it loaded.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.galrarel.customer.signin.entity.WoWanTaskEntity;

import java.util.List;

public interface TaskPageContract {

    interface View2 extends BaseView<TaskPageContract.Presenter> {

        void onGetTaskListSuccess(List<WoWanTaskEntity> data, boolean hasMore, int pageIndex);

        void onGetTaskListComplete();
    }

    interface Presenter extends IPresenter {
        /**
         * 获取任务列表
         * @param type
         */
        void getUserTaskList(int type);

        /**
         * 获取下一页任务
         */
        void loadMoreTaskList();

        /**
         * 刷新
         */
        void refreshTaskList();

        /**
         * 获取当前页下标
         */
        int getPageIndex();
    }
}
