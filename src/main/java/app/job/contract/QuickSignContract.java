/*
 * Declares a quick login-and-apply flow. The presenter loads user info, requests a verification
 * code, and submits the sign request. The view receives the wrapped result, the user mode and
 * countdown callbacks.
 */
package app.job.contract;

import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

//快速登录报名
public class QuickSignContract {
    public interface QuickSignPresenter extends IPresenter {
        void getUserInfo(String tag, String job);
        void getVerifyCode(String mobile,String code);
        /**
         * All seven arguments are Strings, so the compiler cannot catch a wrong order among phone,
         * verityCode, areaId, jobId, labelId, areaCode and promotion.
         */
        void quicklySign(String phone, String verityCode, String areaId,
                         String jobId, String labelId,String areaCode,String promotion);


    }

    public interface QuickSignView extends BaseView<QuickSignPresenter> {
        void showQuickResult(BaseResponse<QuickSignBean> result);

        void showUserInf(UserMode userMode);

        void finishCountDown();

        void countDownResult();
    }
}
