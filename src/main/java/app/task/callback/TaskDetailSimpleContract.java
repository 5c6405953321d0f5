/*
 * Declares a minimal detail pair: the presenter loads a task by id, and the view either shows the
 * TaskDetailSecBean or shows a bad state with no arguments.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TaskDetailSecBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface TaskDetailSimpleContract {

    interface TaskDetailSimplePresenter extends IPresenter {
        void getTaskDetail(long taskId);
    }

    interface TaskDetailSimpleView extends BaseView<TaskDetailSimplePresenter> {
        void showTaskDetail(TaskDetailSecBean data);

        void showBad();
    }

}
