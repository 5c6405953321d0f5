package point.contract;

import com.obdatix.point.entity.GoldCoinHistoryResultEntity;
import com.obdatix.point.entity.WithdrawalsPageResultEntity;
import com.obdatix.point.entity.WithdrawalsResult;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

/**
 * MVP contract of the gold-coin account: the coin records, and the coin withdrawal (amounts,
 * Alipay authorisation, payout result).
 */
public interface PointContract {

    /**
     * View of the coin records; each page that is loaded arrives through showGoldCoinDetail.
     */
    interface GoldCoinDetailView extends BaseView<GoldCoinDetailPresenterContract> {
        void showGoldCoinDetail(GoldCoinHistoryResultEntity entity);
    }

    interface GoldCoinDetailPresenterContract extends IPresenter {
        /**
         * pageSize is the number of rows per page and pageNum is the page that is asked for.
         */
        void getGoldCoinDetail(int pageSize, int pageNum);
    }

    interface WithdrawalsView extends BaseView<WithdrawalsPresenterContract> {
        void updateView(WithdrawalsPageResultEntity entity);

        /** channel: 1 WeChat, 2 Alipay. */
        void showWithdrawalsResult(WithdrawalsResult result, int channel);

        /** authInfo is the Alipay authorisation string to start the Alipay SDK with. */
        void invokeAlipayAuth(String authInfo);
    }

    interface WithdrawalsPresenterContract extends IPresenter {
        /**
         * Loads the withdrawal page, which is shown through WithdrawalsView.updateView.
         */
        void getWithdrawalsItemList();

        /** channel: 1 WeChat, 2 Alipay; id: the amount option; openId: the payee account. */
        void submitWithdrawals(int channel, int id, String openId);

        /**
         * Pairs with WithdrawalsView.invokeAlipayAuth, which takes the authorisation string.
         */
        void getAlipayAuthInfo();
    }
}
