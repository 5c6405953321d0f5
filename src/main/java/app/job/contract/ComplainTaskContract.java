/*
 * Pairs ComplainTaskPresenter with ComplainTaskView: the presenter has two postComplainTask
 * overloads, and the view has one result method taking a ComplainInfoResp.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;

import java.util.List;

public class ComplainTaskContract {

    public interface ComplainTaskPresenter extends IPresenter{

        void postComplainTask(String partJobId,String payMethod,String operator, List<String> iamges,String phoneNum,String accountName, String mobileNum, String agreement);
        /**
         * The two overloads differ only in arity, eight parameters against six, and both have the
         * List<String> fourth, so the argument count alone picks which one a call binds to.
         */
        void postComplainTask(String partJobId,String reason,String vid, List<String> iamges,String phone,String vcode);

    }

    public interface ComplainTaskView extends BaseView<ComplainTaskContract.ComplainTaskPresenter>{

        void showComplainResult(ComplainInfoResp resp);

    }

}
