/*
 * Pairs BrowserPresenter with BrowserView for a browse page. The presenter is handed a Bundle in
 * parseBundle and reports a part job id as a long. The view offers several show methods that each
 * take a Bundle, plus callbacks for recommended jobs and for a NewerWelfareRewardBean when
 * browsing finishes.
 */
package app.job.contract;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.NewerWelfareRewardBean;

public class BrowserContract {


    public interface BrowserPresenter extends IPresenter {

        void getData();

        void browserBegin(String pageSourse);

        void finishBrowser(String pageSource, String type);

        void getRecommendJob();

        void parseBundle(Bundle  bundle);

        long getPartJobId();
    }

    public interface BrowserView extends BaseView<BrowserPresenter> {

        /**
         * BrowserView and BrowserPresenter both declare a no-argument getData.
         */
        void getData();

        boolean isDestroy();

        void setNetError();

        void setSupportActionBar(Toolbar mToolbar);

        void finish();

        void showToast(String msg);

        /**
         * showNomal, showVolunteer, showPerfect, showPayJob and showFamous each take a Bundle
         * rather than typed fields.
         */
        void showNomal(Bundle  bundle);

        void showVolunteer(Bundle bundle);

        void showPerfect(Bundle bundle);

        void initNewProgress(BrowserResp data);

        void showPayJob(Bundle bundle);

        void recommendJobDataBack(WorkListEntity data);

        void showFamous(Bundle bundle);

        void browserFinish(NewerWelfareRewardBean data);
    }
}
