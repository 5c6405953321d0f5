/*
 * Declares the contract for a tabbed task list. The presenter loads categories first, then pages
 * of tasks per type string, with refresh and load-more variants. The view learns the list type,
 * the data and a hasMore flag for each page. onGetTaskListComplete is a separate end signal, and
 * failures are reported only for the category request.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;

import java.util.List;

public interface TaskListContract {

    interface View2 extends BaseView<Presenter> {

        /**
         * 任务类别获取成功
         *
         * @param tasks
         */
        void onGetTaskCategorySuccess(List<TaskTypeEntity> tasks);

        /**
         * Only a message string is passed, so the view has no error code to branch on.
         */
        void onGetTaskCategoryFailed(String msg);

        /**
         * 获取任务数据成功
         *
         * @param taskType
         * @param data
         * @param hasMore
         */
        void onGetTaskListSuccess(String taskType, List<WoWanTaskEntity> data, boolean hasMore);

        void onGetUserTaskInfo(String info, String des);

        void onGetUserInfoSuccess();

        void onGetTaskListComplete();
    }

    /**
     * getLocalTaskListByType is the only member that returns data at once; every other request
     * answers later through View2.
     */
    interface Presenter extends IPresenter {
        /**
         * 获取任务类别列表
         */
        void getTaskCategoryList();

        /**
         * 获取任务列表
         *
         * @param type
         * @param page
         */
        void getTaskListByType(String type, int page);

        /**
         * 根据任务类型，获取本地任务列表
         *
         * @param type
         */
        List<WoWanTaskEntity> getLocalTaskListByType(String type);

        /**
         * 加载更多
         */
        void loadMoreTaskList(String type);

        /**
         * 刷新
         */
        void refreshTaskList(String type);

        /**
         * Takes no type, unlike getTaskListByType; its outcome reaches the view through
         * onGetUserTaskInfo as two strings.
         */
        void getUserTaskList();

        void getUserInfo();
    }
}
