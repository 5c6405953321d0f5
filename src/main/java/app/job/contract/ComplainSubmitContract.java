/*
 * Pairs ComplainSubmitPresenter with ComplainSubmitView. The presenter's submitComplain takes an
 * ExtraChargeEntity together with a list of image strings, and the view is handed a
 * ComplainInfoResp.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;

import java.util.List;

public class ComplainSubmitContract {

    public interface ComplainSubmitPresenter extends IPresenter {

        void submitComplain(ExtraChargeEntity model, List<String> iamges);

    }

    public interface ComplainSubmitView extends BaseView<ComplainSubmitPresenter>{

        void showComplainResult(ComplainInfoResp resp);

    }
}
