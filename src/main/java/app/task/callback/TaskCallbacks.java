package app.task.callback;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * Contract of the task pages that need no server call of their own (the step image viewer).
 */
public class TaskCallbacks {

    /**
     * It adds no methods, so the presenter contract is exactly IPresenter.
     */
    public interface TaskEvent extends IPresenter {
    }

    public interface TaskListener extends BaseView<TaskEvent> {
    }
}
