/*
 * Declares the contract for the sign-in center, whose presenter drives sign-in, tasks, answer and
 * questionnaire sets, red bags, full-screen and GroMore ads, the acceleration mode and newer tips.
 * Most presenter requests return void, and their outcomes reach the screen through View2
 * callbacks. Several callbacks come in pairs, such as showAdLoading with the dismissAdLoading
 * overloads. One RedBagSignResp flows out through showDairyRedBagDetail, showSignSuccessDialog and
 * showRedBagRewardDialog, and back in through getRedBag. The isDouble flag recurs in toSignIn,
 * getRedBag, dismissAdLoading and showAdWithRedBagId, so one doubled or single path can be
 * followed end to end.
 */
package app.signin.contract;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInBean;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * 签到中心
 *
 */

public class SignInContract2 {

    /**
     * Ad-related callbacks carry int task codes and flags, such as taskInfo and isDouble, that
     * match the presenter's own parameters.
     */
    public interface View2 extends BaseView<Presenter> {

        /**
         * 任务列表数据
         *
         * @param SignInTaskBean
         */
        void showTaskListData(SignInTaskBean SignInTaskBean);

        /**
         * 配置区数据
         *
         * @param list
         */
        void showConfigArea(List<JumpEntity> list);

        /**
         * 横幅数据
         *
         * @param list
         */
        void showBanner(List<JumpEntity> list);

        /**
         * 显示金额
         *
         * @param name
         * @param type
         */
        void showMoney(String name, int type);

        /**
         * 做任务获取金币
         *
         * @param taskResultBean
         * @param type
         */
        void onTaskFinish(TaskResultBean taskResultBean, int type);

        /**
         * 下一套答题
         * @param isLastAnswer
         */
        void onNextAnswer(boolean isLastAnswer);

        /**
         * 下一套问卷
         * @param isLastQuestionnaire
         */
        void onNextQuestionnaire(boolean isLastQuestionnaire);

        /**
         * 获取金币
         *
         * @param goldInfoBean
         * @param taskInfo
         */
        void onGoldInfo(GoldInfoBean goldInfoBean, int taskInfo);

        /**
         * 领取金额
         *
         * @param rewardBean
         */
        void onRewardDeliver(RewardBean rewardBean);

        /**
         * 展示loading
         *
         * @param round
         * @param fromAnswer
         */
        void showAdLoading(boolean round, boolean fromAnswer);

        /**
         * 隐藏loading
         */
        void dismissAdLoading();

        /**
         * 观看视频
         *
         * @param resp
         * @param isQuest 是否是问券
         */
        void toWatchAd(SignInBean resp, boolean isQuest);

        /**
         * 隐藏加载
         */
        void hideLoading();

        /**
         * 加速模式配置
         */
        void setAcmConfig(SignInAcmEntity mode);

        /**
         * 新手引导tips显示
         */
        void onNewerTipsShow(NewerConfigResp resp);

        /**
         * 隐藏loading
         */
        void dismissAdLoading(boolean isDouble);

        /***
         * 显示红包
         */
        void showRedBag();

        /***
         * 观看完整广告后回调
         * @param result
         */
        void showFullAdComplete(boolean result);

        /**
         * 已经获取日常红包详情
         * @param redBagEntity
         */
        void showDairyRedBagDetail(RedBagSignResp redBagEntity);

        /**
         * 观看GroMore广告
         * @param ad
         * @param taskInfo
         * @param amount
         */
        void watchGroMore(AdConfigEntity ad, int taskInfo, GoldInfoBean amount);

        /**
         * Delivers a BillIdEntity together with the same isDouble flag that toSignIn and getRedBag
         * accept.
         */
        void showAdWithRedBagId(boolean isDouble, BillIdEntity resp);

        /**
         * Gets the same RedBagSignResp type that showDairyRedBagDetail delivers and getRedBag
         * takes back.
         */
        void showSignSuccessDialog(RedBagSignResp redBagEntity);

        /**
         * Adds a money amount, passed as a String rather than a number, to the red-bag response.
         */
        void showRedBagRewardDialog(String money,RedBagSignResp redBagEntity);
    }

    /**
     * Requests whose results arrive through View2; for example getNextAnswer and
     * getNextQuestionnaire pair by name with onNextAnswer and onNextQuestionnaire.
     */
    public interface Presenter extends IPresenter {

        /***
         * 下一套答题
         */
        void getNextAnswer();


        /***
         * 下一套问卷
         */
        void getNextQuestionnaire();

        /**
         * 领取视频奖励
         *
         * @param secret
         */
        void queryVideoReward(GoldInfoBean.Video secret);

        /**
         * 获取金币信息
         *
         * @param taskId
         * @param amount
         * @param resultType
         */
        void getGoldInfo(int taskId, int amount, int resultType);


        /**
         * 全屏广告播放完成
         *
         * @param taskType
         */
        void fullADComplete(boolean isSucceed, int taskType, TaskIncentiveResp.VideoBean resp);

        /**
         * 获取日常红包
         */
        void getDairyRedBag();

        /**
         * 领取红包
         *
         * @param isDouble
         * @param weChat
         * @param redBagEntity
         */
        void getRedBag(boolean isDouble, boolean weChat, RedBagSignResp redBagEntity);

        /**
         * Takes no arguments, so any user it refers to must come from state the presenter already
         * holds.
         */
        void requestOtherUserInfo();

        void getSignPopDetail();

        /**
         * 获取加速模式的配置信息
         */
        void getAcmConfig();


        /**
         * The int task id parallels the taskInfo value that watchGroMore later receives with the
         * ad config.
         */
        void getGroMoreConfig(int taskId);

        /**
         * Loads the module list; each module is typed by a group code that the response registry
         * resolves.
         */
        void reqModuleList();

        /**
         * 签到领金币
         */
        void toSignIn(boolean isDouble);

        /**
         * 完成任务
         * @param taskInfo
         */
        void reqDoFinishTask(int taskInfo);

        /**
         * Takes no arguments, unlike getRedBag, which needs the flags and the red-bag response.
         */
        void openRedBag();
    }
}
