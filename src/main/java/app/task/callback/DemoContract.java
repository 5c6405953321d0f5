/*
 * Declares a demo view and presenter: the presenter queries a task's demo apply state and starts a
 * WeChat demo, and the view receives a BaseResponse plus an isFromDissolve flag that matches the
 * query's flag.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface DemoContract {

    interface DemoView extends BaseView<DemoPresenter> {
        void showDemoBtn(BaseResponse s, boolean isFromDissolve);

        void showDemoDetail(TaskDetailSecBean taskDetailSecBean);
    }

    interface DemoPresenter extends IPresenter {
        void getDemoApplyState(long taskId, boolean isFromDissolve);

        void performWeChatDemo(long taskId);
    }
}
