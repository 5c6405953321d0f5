/*
 * Declares the view and presenter interfaces for the game screen. The presenter asks for resource
 * items, must-help data, reward claims and restarts. The view gets jump entries, a join message
 * with a success flag, must-help data and a reward-success signal.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.galrarel.customer.signin.entity.MustHelpBean;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

public interface GameContract {

    interface View2 extends BaseView<GameContract.Presenter> {

        /**
         * 资源数据返回
         * @param list
         */
        void resourceDataBack(List<JumpEntity> list);

        /**
         * 加入结果
         * @param msg 提示信息
         * @param flag 是否成功
         */
        void alreadyJoin(String msg,boolean flag);

        void onMustHelpDataBack(MustHelpBean resp);

        /**
         * 领取成功
         */
        void getRewardSuccess();

    }

    interface Presenter extends IPresenter {
        void getResourceData();

        void getReward();

        void getMustHelpData();

        void restartGame();
    }
}
