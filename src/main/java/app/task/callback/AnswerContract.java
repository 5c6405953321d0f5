/*
 * Declares the answer screen's view and presenter: the presenter loads detail and submits a list
 * of conditions for a task step, and the view shows that detail or the submitted task id.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface AnswerContract {
    interface AnswerView extends BaseView<AnswerPresenter> {
        void showAnswerDetail(TaskDetailSecBean taskDetailBean);

        void showSubmitSuccess(long taskId);
    }

    interface AnswerPresenter extends IPresenter {
        void getAnswerDetail();

        void submitConditions(List<ConditionBean> conditions, long taskId, long stepId);
    }
}
