package app.job.contract;

import com.obdatix.common.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

/**
 * Contract for the complaint and appeal screen about an application.
 */
public interface ComplainContract {
    /**
     * Type string passed to checkChooseDialog and updateChooseItems to choose the surcharge
     * options.
     */
    String SURCHARGE_TYPE = "SURCHARGE";
    interface ComplainView extends BaseView<ComplainPresenter> {
        /**
         * 显示数据
         *
         * @param resp 投诉实体
         */
        void updateUI(SignDetailBean resp);

        /**
         * 更新弹框信息
         * @param arrayList
         * @param type
         */
        void updateChooseItems(List<SignChooseInfoEntity> arrayList, String type);

        /**
         * 展示申诉窗口
         *
         * @param info 申诉实体
         */
        void showComplainDialog(ComplainInfoResp info);

        /**
         * 展示申诉成功窗口
         *
         * @param info 申诉实体
         */
        void showComplainSuccessDialog(ComplainInfoResp info);

        /**
         * 展示申诉失败窗口
         *
         * @param info 申诉实体
         */
        void showComplainFailDialog(ComplainInfoResp info);

        /**
         * 提示申诉成功
         */
        void showRemindSuccess();


        /**
         * 获取投诉人接口失败
         */
        void showGetApplyUserFail();

    }

    /**
     * Presenter for complaints; most calls are keyed by applyId, a long here but an int in
     * performComplainStatusInfo.
     */
    interface ComplainPresenter extends IPresenter {
        /**
         * 提醒商家付款
         *
         */
        void performRemindCompanyPay(long applyId);

        /**
         * 提醒商家
         *
         * @param applyId 报名记录编号
         */
        void performRemindCompany(long applyId);

        /**
         * 根据applyId请求用户详情
         */
        void performUserDetail(long applyId);

        /**
         * 设置选择项信息
         *
         * @param type 类型
         */
        void checkChooseDialog(String type);

        /**
         * 请求兼职状态申诉窗口展示信息
         * @param partJobId 兼职id
         * @param applyId 报名记录id
         */
        void performComplainStatusInfo(long partJobId, int applyId);
    }
}
