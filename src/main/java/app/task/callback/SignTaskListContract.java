/*
 * Declares a paged sign task list pair: the presenter fetches by page number, page size and a
 * business type value, and the view gets the whole BaseResponse, a refresh call or a bad network
 * call.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class SignTaskListContract {

    public interface SignTaskListView extends BaseView<SignTaskListPresenter> {
        void showResult(BaseResponse<TaskListBean> s);

        void refresh();

        void badNet();
    }

    public interface SignTaskListPresenter extends IPresenter {
        void getSignTaskListTask(int pageInt, int pageSize, int bizTypeMainSystem);
    }
}
