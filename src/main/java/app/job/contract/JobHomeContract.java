/*
 * Pairs JobHomeView with JobHomePresenter for a home page that mixes a job feed, navigation and ad
 * resources, newcomer and cash subsidy data, and signing up for jobs. The presenter's methods take
 * ids, paging and filter arguments. The view's methods receive lists of WorkEntity and JumpEntity,
 * tab configuration and pop-up data. The sign-up methods on both sides carry an int from value,
 * and four int request codes are declared first.
 */
package app.job.contract;

import androidx.annotation.NonNull;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.NewComer;
import com.obdatix.customer.jobs.job.entity.NewerInfoResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import java.util.List;
import java.util.Map;

public interface JobHomeContract {

    /**
     * These are interface constants and therefore implicitly public static final. The four codes
     * are distinct from one another, running from 200 to 230 in steps of ten.
     */
    int JOB_LIST_CODE = 200;
    int PERFECT_CODE = 210;
    int ACTIVITY_CODE = 220;
    int SIGN_CODE = 230;


    interface JobHomeView extends BaseView<JobHomePresenter> {

        /**
         * libraryId here has the same int type as the libraryId argument of the presenter's
         * getJob.
         */
        void showJob(ModuleEntry module, int libraryId);

        /**
         * This overload carries end, which tells that the list has no more pages, and newcomer
         * data; the other one takes isEmpty in its place.
         */
        void showJobList(@NonNull List<WorkEntity> list, LocationResources resources, boolean end, NewerInfoResp newerInfoResp);

        /**
         * The third boolean here means isEmpty, not end as in the overload that also takes newcomer
         * data.
         */
        void showJobList(@NonNull List<WorkEntity> list, LocationResources resources, boolean isEmpty);

        /**
         * end tells the view there are no more pages, so it can stop loading more.
         */
        void showMoreJobList(@NonNull List<WorkEntity> list, boolean end);

        void showEmpty();

        void showEmptyJobList();
        void refreshComplete();

        /**
         * Takes three JumpEntity lists and one single JumpEntity, in the order navigators, ads,
         * part-time tops, customers. Because all four are the same type, swapped arguments still
         * compile.
         */
        void showRes(List<JumpEntity> navigators, List<JumpEntity> ads, List<JumpEntity> partTimeTops, JumpEntity customers);

        void showActivityPop(List<JumpEntity> jumps);

        void showPerfectRes(List<JumpEntity> perfectRes);

        void showHead(List<JumpEntity> jumps, JumpEntity head);

        void showTab(List<TabItemConfig> config);

        void showTodayJob(List<WorkEntity> works);

        void showPerfectDetailPop(PerfectJobDetailResp detailResp);

        void onGetCashSubsidyInfoFailed();

        /**
         * The presenter's getCashSubsidyInfo takes no arguments. The view has a success method
         * taking a CashSubsidyInfoEntity and a failure method taking nothing.
         */
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity resp);

        void onSignSuccess(int from);

        /**
         * Takes the WorkDetailEntity and from value that the presenter's getSignInProtocol takes,
         * together with the SignInProtocolEntity.
         */
        void onSignInProtocol(SignInProtocolEntity entity, WorkDetailEntity detail, int from);

        void setSearches(List<HintDefaultEntity> recommendWords);

        void onIsNewer(NewComer newComer);

        void showPayDialog(WorkDetailEntity detail, String payServerAgreement, ApplyResponseEntity entity);

        void showConfirmPop(WorkDetailEntity detail, int from);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> map);

        void showRecommendJob(List<WorkEntity> recommendList);

        void updateVLayout();

        // 校验投递
        void workDetailDataBack(WorkDetailEntity workDetailEntity, ApplySwitchEntity validateResp, int from);

    }

    interface JobHomePresenter extends IPresenter {
        void performTaoCMD();

        void performHomeInfo();

        void performRecommendJob();

        /**
         * Besides the type, libraryId, swell and cityCode that ApplyJobContract's getJob takes,
         * this version adds an int lazyTime in third place.
         */
        void getJob(int type, int libraryId, int lazyTime, String swell, String cityCode);
        /**
         * Takes only a page number, while the view's showMoreJobList takes a list with an end
         * flag.
         */
        void loadMoreJobList(int page);

        void getCashSubsidyInfo();

        /**
         * Takes a long partJobId and an int from. The view's workDetailDataBack takes a
         * WorkDetailEntity, an ApplySwitchEntity and an int from.
         */
        void getWorkDetail(long partJobId, int from);


        void fetchPerfectDetail(long partJobId);

        void getSignInProtocol(WorkDetailEntity detail, int from);

        void getIsNewer();

        void jumpToSuccess(ApplyResponseEntity entity, long partJobId);

        void getTuiaGameCenterUrl();

        void getApplyValidateState(int from, WorkDetailEntity partjobDetail);

        void saveUserProtocol(String businessId);

        void confirmDelivery(int from, WorkDetailEntity detail);

        void getBossAccountIdId(String businessId, int from);

        void getConfirmPopInfo();

        void getActivityPopStatus();

    }


}
