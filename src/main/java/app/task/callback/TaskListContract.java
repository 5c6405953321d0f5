/*
 * Declares the task list pair. The presenter fetches pages filtered by type, second type, sort
 * type and category, and starts a WeChat demo. Its two demo queries return Observables instead of
 * calling the view, so the caller subscribes to the demo state and the apply state itself. The
 * view shows a page with an isLastPage flag, no-net or no-data layouts and a demo dialog built
 * from detail, and it exposes its current Activity.
 */
package app.task.callback;

import android.app.Activity;

import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskListContract {


    public interface TaskListView2 extends BaseView<TaskListPresenter> {

        void initTaskList(List<TaskBean> taskBeans, boolean isLastPage);

        /**
         * 当 网络错误时需要调用
         */
        void noNet();

        /**
         * 无数据显示
         */
        void noData();

        void showDemoDialog(TaskDetailSecBean taskDetailSecBean);

        Activity getCurrentActivity();
    }


    public interface TaskListPresenter extends IPresenter {

        /**
         * 获取任务数据
         *
         * @param pageCount 页数
         * @param pageSize  每页获取数量
         */
        void getTaskList(int pageCount, int pageSize, int typeDiy, int secondDiy,
                         int sortType, int categoryId);

        Observable<BaseResponse<TaskDetailSecBean>> getWeChatDemoState(long taskId);

        Observable<BaseResponse> getWeChatDemoApplyState(long taskId);

        void performWeChatDemo(long taskId);
    }
}
