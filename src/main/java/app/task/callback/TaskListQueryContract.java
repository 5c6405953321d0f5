/*
 * Declares a query task list pair: the presenter fetches a page by page number, page size and a
 * long category id, and the view shows the page with an isLastPage flag, or shows no-data and
 * no-network layouts.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TaskBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskListQueryContract {

    public interface TaskListQueryPresenter extends IPresenter {

        /**
         * 获取任务数据
         *
         * @param page       页数
         * @param pageSize   每页获取数量
         * @param categoryId 分类id
         */
        void queryTaskList(int page, int pageSize, long categoryId);

    }

    public interface TaskListQueryView extends BaseView<TaskListQueryPresenter> {

        void showTaskList(List<TaskBean> taskBeanList, boolean isLastPage);

        void showNoDataLayout();

        void showNoNetLayout();
    }

}
