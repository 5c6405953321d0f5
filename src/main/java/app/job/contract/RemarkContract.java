/*
 * Pairs RemarkPresenter, whose uploadRemark takes a job id and remark text, with RemarkView, whose
 * uploadSuccess takes no data.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class RemarkContract {


    public interface RemarkPresenter extends IPresenter{

        void uploadRemark(String jobId, String remark);

    }

    public interface RemarkView extends BaseView<RemarkPresenter>{

        void uploadSuccess();

    }

}
