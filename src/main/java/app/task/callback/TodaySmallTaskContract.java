/*
 * Declares a today small task pair: the presenter fetches a page by number and size, and the view
 * sets the resulting entity or shows an error by int code.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TodaySmallTaskEntity;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TodaySmallTaskContract {

    public interface TodaySmallTaskPresenter extends IPresenter {
        void getTaskList(int pageNum, int pageSize);
    }

    public interface TodaySmallTaskView extends BaseView<TodaySmallTaskPresenter> {
        void setTaskList(TodaySmallTaskEntity todaySmallTaskEntity);

        /**
         * 用于异常的显示
         */
        void showErrorFrag(int code);
    }
}
