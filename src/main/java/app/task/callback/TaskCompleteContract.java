/*
 * Declares a task completion pair: the presenter completes, releases or receives a task, the first
 * two with content and image url strings, and the view shows complete, received or exit states, or
 * a receive success with the task id.
 */
package app.task.callback;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface TaskCompleteContract {

    interface TaskCompleteView extends BaseView<TaskCompletePresenter> {
        void showComplete();

        void showReceived();

        void showExit();

        void receiveSuccess(long taskId);
    }

    interface TaskCompletePresenter extends IPresenter {

        /**
         * 去完成 任务
         */
        void completeTask(long taskId, String content, String imgUrls);

        void releaseTask(long taskId, String content, String imgUrls);

        void receiveTask(long taskId);
    }


}
