package app.job.contract;

import com.obdatix.disciplehttp.response.BaseResponse;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * 报名
 *
 */
public class SignContract2 {

    /**
     * Presenter for cancelling or completing a sign-up; all ids are passed as strings.
     */
    public interface SignPresenter extends IPresenter {
        /**
         * 取消报名
         *
         * @param jobId      兼职编号
         */
        void cancelSign(String jobId, String identity, String validation);

        /**
         * 取消报名
         *
         * @param partJobId 兼职编号
         * @param applyId   报名记录编号
         * @param reason    取消原因
         */
        void applyCancelSign(String partJobId, String applyId, String reason);


        /**
         * 完成兼职
         *
         * @param partJobId 兼职编号
         * @param applyId   报名记录编号
         * @param reason    完成说明
         */
        void applyCompleteSign(String partJobId, String applyId, String reason);

    }

    /**
     * Every presenter call here reports back through one handleSignResult, so the view must work
     * out the outcome from the response.
     */
    public interface SignView extends BaseView<SignPresenter> {
        /**
         * 接受报名状态信息，不同 状态视图信息
         *
         * @param response 响应信息
         */
        void handleSignResult(BaseResponse response);
    }
}
