/*
 * Pairs CompanyWorkPresenter with CompanyWorkView. The presenter's two paged queries are keyed by
 * a brand id, and the view has one result method for each, taking a CompanyWorkListEntity or a
 * PracticeEntity.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;

public class CompanyWorkContract {

    public interface CompanyWorkPresenter extends IPresenter {
        void getCompanyWork(long brandId, int pageNum, int pageSize, int status);

        void getCompanyIntern(long brandId, long partId, int pageNum, int pageSize);
    }

    public interface CompanyWorkView extends BaseView<CompanyWorkPresenter> {
        void showCompanyWorkResult(CompanyWorkListEntity work);
        void showCompanyInternResult(PracticeEntity practice);
    }

}
