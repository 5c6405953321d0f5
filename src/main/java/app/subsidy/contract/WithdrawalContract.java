/*
 * Defines the view and presenter for the subsidy withdrawal screen. Presenter calls map onto
 * SubsidyApi endpoints, and results come back through the view callbacks. invokeAlipayAuth
 * receives the server's auth string together with the openId the caller passed in.
 */
package app.subsidy.contract;

import com.galrarel.subsidy.entity.CashSubsidyInfo;
import com.galrarel.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.point.entity.WithdrawalsResult;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class WithdrawalContract {

    public interface WithdrawalView extends BaseView<WithdrawalPresenter> {
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfo response);
        void onGetWithdrawalIndexSuccess(WalletWithdrawalInfo response);
        void invokeAlipayAuth(String payParam, String openId);
        void showWithdrawalsResult(WithdrawalsResult result, int payChannel);
    }

    public interface WithdrawalPresenter extends IPresenter {
        void getCashSubsidyInfo(boolean showProgress);
        void finishTask(String moneyStr);
        void getWithdrawalIndex();
        void getAlipayAuthInfo(String alipayOpenId);
        void submitWithdrawal(int payChannel, String openId, String nickName);
    }
}
