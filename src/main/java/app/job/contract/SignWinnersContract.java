/*
 * Pairs SignWinnersPresenter's argument-free refresh and load with SignWinnersView. The view
 * receives each SignWinnersEntity along with a type and a page number, and also has an onComplete
 * call.
 */
package app.job.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;

public class SignWinnersContract {


    public interface SignWinnersPresenter extends IPresenter{

        void refresh();

        void load();

    }

    public interface SignWinnersView extends BaseView<SignWinnersContract.SignWinnersPresenter>{

        void onLoaded(SignWinnersEntity signWinnersEntity, int type, int pageNum);

        void onComplete();

    }

}
