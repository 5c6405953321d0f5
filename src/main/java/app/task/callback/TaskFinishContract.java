/*
 * Pairs a view and presenter in which a single taskFinish call lets the view react to completion
 * or to a returned ZfbRedBean.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.ZfbRedBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskFinishContract {
    public interface View2 extends BaseView<Presenter> {
        void onTaskFinished();
        void onGetZfbRed(ZfbRedBean zfbRedBean);
    }
    public interface Presenter extends IPresenter {
        void taskFinish();
    }
}
