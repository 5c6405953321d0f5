/*
 * Declares the task total pair: the presenter has three loads with no arguments, for the top tabs,
 * the categories and the task total. The view shows each result through its own method and handles
 * server and network errors.
 */
package app.task.callback;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.TaskCategoryEntity;
import com.obdatix.customer.task.entity.TaskTotalBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskTotalContract {

    public interface TaskTotalPresenter extends IPresenter {
        void getTaskTop();

        void getCategory();

        void getTaskTotal();
    }

    public interface TaskTotalView extends BaseView<TaskTotalPresenter> {

        /**
         * 设置置顶 tab
         */
        void showTaskTop(List<JumpEntity> bannerListBean);

        /**
         * 服务异常的处理
         */
        void severError();

        /**
         * 显示网络异常
         */
        void showBadNet();

        void disPlayCategory(List<TaskCategoryEntity> categoryEntityList);

        void showTotalTask(TaskTotalBean taskTotal);
    }

}
