/*
 * Pairs an internship-apply view, which shows a PracticeApplyDetail, finishes and shows toast
 * messages, with a presenter whose single toIntern call starts the apply.
 */
package app.job.contract;

import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 *@功能描述：实习报名Contract
 */
public class InternContract {
    public interface InternView extends BaseView<InternPresenter>{
        //刷新页面数据
        void updateUi(PracticeApplyDetail entity);

        //结束页面
        void finish();

        //显示toast
        void showToast(String msg);
    }

    public interface InternPresenter extends IPresenter{

        //实习报名
        void toIntern();
    }
}
