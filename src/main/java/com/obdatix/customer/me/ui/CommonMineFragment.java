/*
 * An abstract base fragment for a profile page: it inflates the layout a subclass supplies, keeps
 * that root view for later calls, finds the views, and routes every click through onClick, which
 * picks a route by view id and sends a click-tracking event. On each resume it restarts the banner
 * timer, reports exposures and asks the MinePresenter for data, and the presenter answers through
 * the show* callbacks that fill in the user, balance, apply count, banner, icon grid, two-item
 * resource grid and clock-in icon. A sticky event bus subscription stores cash subsidy info, which
 * showIconResource later puts at the front of the icon list. Three shared TraceData objects are
 * changed just before each send, so their position fields always hold the values from the last
 * send.
 */
package com.obdatix.customer.me.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.component.banner.BannerView;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.DfkResourceAdapter;
import com.obdatix.customer.me.adapter.IconResourceAdapter;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.AppConfig;
import app.core.common.config.ActivityTypes;
import app.trace.util.TrackingHelper;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ScreenUtil;
import app.util.ServiceChatUtil;
import app.util.StringUtil;
import com.app.common.util.TextUtil;
import com.app.feature.mine.AppUrls;
import app.main.customer.me.contract.MineContract;
import app.resume.photo.MinePresenter;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;
import config.remote.RemoteConfig;
import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply only the layout through getLayoutId. That layout must contain every view that
 * initView uses without a null check, such as the banner, the login prompt, the avatar and the
 * legal-page buttons.
 */
public abstract class CommonMineFragment extends AbsFragment<MineContract.MinePresenterContract> implements MineContract.MineView, View.OnClickListener {

    /**
     * 根视图, 防止重复创建
     */
    public View rootView;

    public TextView loginPromptView;//"点击登录"
    public TextView nicknameView;//昵称
    public TextView collegeView;//学校
    public ImageView avatarView;//头像
    public TextView accountMoneyView;//账户余额金额
    public NestedScrollView scrollView;
    public TextView applyRecordNumberView;
    public View btn_service_center;//服务中心
    public View btn_customer_service;//我的客服
    public View dividerCustomerService;

    public View btn_feedback;//意见反馈
    public View editUserInfoView;//完善简历
    public ConstraintLayout myGoldLayout; // 我的金币
    public ConstraintLayout redBagLayout; // 钱包提现
    public View btn_setting;//系统设置
    public View rl_apply_record;//报名记录
    public View withdrawal;//提现
    public View btn_collect_cert;//我的收藏
    public View btn_user_agreement;//用户协议
    public View btn_privacy_protocol;//隐私政策
    public View btn_sdk_info;//第三方收集信息清单
    public View btn_sdk_share_info;//第三方共享个人信息清单
    public View btn_personal_info;//个人信息收集清单

    public View rl_banner;
    public BannerView mine_banner;

    public RecyclerView rv_dfk_resource;
    public DfkResourceAdapter dfkResourceAdapter;

    public RecyclerView rv_icon_resource;
    public IconResourceAdapter iconResourceAdapter;
    public GridLayoutManager iconLayoutManager;

    public ImageView clockIn;

    /**
     * Shared by most click and banner events. Callers set positionSec and positionThi right before
     * each send, because the values from the last caller stay in place.
     */
    public TraceData clickTrace = new TraceData(1301L, 1001L, 1L);
    /**
     * Sent unchanged for both the gold area's exposure and its click.
     */
    public TraceData goldTrace = new TraceData(1301L, 1003L, 1L);
    /**
     * businessId and businessType are set again before each exposure or click send, so the two
     * paths report the same values.
     */
    public TraceData clockInTrace = new TraceData(1020L, 1001L, 1L);
    public View ll_info;

    public abstract int getLayoutId();

    private void traceExposures() {
        // ScreenUtil.isInScreen checks each view on its own, so one call can send zero, one or two
        // exposure events.
        if (ScreenUtil.isInScreen(clockIn, getContext())) {
            clockInTrace.businessId = 331953L;
            clockInTrace.businessType = 21;
            TrackingHelper.traceExposureEvent(clockInTrace);
        }
        if (ScreenUtil.isInScreen(myGoldLayout, getContext())) {
            TrackingHelper.traceExposureEvent(goldTrace);
        }
    }

    /**
     * Views checked for null here are optional in the layout. Views used without a check, such as
     * mine_banner, loginPromptView, btn_customer_service and btn_sdk_info, must be present or this
     * method throws.
     */
    public void initView(View rootView) {
        btn_sdk_info = rootView.findViewById(R.id.btn_sdk_info);
        btn_sdk_share_info = rootView.findViewById(R.id.btn_sdk_share_info);
        btn_personal_info = rootView.findViewById(R.id.btn_personal_info);
        rv_icon_resource = rootView.findViewById(R.id.rv_icon_resource);
        avatarView = rootView.findViewById(R.id.avatar);
        avatarView.setImageResource(R.drawable.resume_default_head);
        nicknameView = rootView.findViewById(R.id.nickname);
        collegeView = rootView.findViewById(R.id.college);
        scrollView = rootView.findViewById(R.id.scroll_view);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Reports exposures only when the new scroll position is away from the origin;
                    // scrolling back to 0,0 sends nothing.
                    if (scrollX != 0 || scrollY != 0) {
                        traceExposures();
                    }
                }
            });
        }
        btn_setting = rootView.findViewById(R.id.btn_setting);
        if (btn_setting != null) {
            btn_setting.setOnClickListener(this);
        }

        rl_apply_record = rootView.findViewById(R.id.btn_apply_record);
        if (rl_apply_record != null) {
            rl_apply_record.setOnClickListener(this);
        }

        btn_collect_cert = rootView.findViewById(R.id.btn_collect_cert);
        if (btn_collect_cert != null) {
            // A collectCertFlag of "3" hides the collect entry, but the listener is still attached
            // so it works again if the view is shown.
            if (AppConfig.collectCertFlag.equals("3")) {
                btn_collect_cert.setVisibility(View.GONE);
            }
            btn_collect_cert.setOnClickListener(this);
        }


        withdrawal = rootView.findViewById(R.id.withdrawal);
        if (withdrawal != null) {
            withdrawal.setOnClickListener(this);
        }

        myGoldLayout = rootView.findViewById(R.id.cl_my_gold);
        if (myGoldLayout != null) {
            myGoldLayout.setOnClickListener(this);
        }

        redBagLayout = rootView.findViewById(R.id.cl_red_bag);
        if (redBagLayout != null) {
            redBagLayout.setOnClickListener(this);
        }

        rl_banner = rootView.findViewById(R.id.banner_layout);
        mine_banner = rootView.findViewById(R.id.mine_banner);
        mine_banner.setRoundingRadius(DensityUtil.dp2px(getContext(), 8));
        clockIn = rootView.findViewById(R.id.clockIn);
        if (clockIn != null) {
            clockIn.setOnClickListener(this);
        }
        // infoContainerView is declared further down the class but is filled here like the other
        // views.
        infoContainerView = rootView.findViewById(R.id.infoContainer);
        ll_info = rootView.findViewById(R.id.ll_info);
        if (infoContainerView != null) {
            infoContainerView.setOnClickListener(this);
        }

        editUserInfoView = rootView.findViewById(R.id.btn_edit_userinfo);
        if (editUserInfoView != null) {
            editUserInfoView.setOnClickListener(this);
        }
        btn_feedback = rootView.findViewById(R.id.btn_feedback);
        if (btn_feedback != null) {
            btn_feedback.setOnClickListener(this);
        }


        loginPromptView = rootView.findViewById(R.id.tv_click_to_login);
        loginPromptView.setOnClickListener(this);
        applyRecordNumberView = rootView.findViewById(R.id.tv_apply_record_number);
        rv_dfk_resource = rootView.findViewById(R.id.dfk_layout);
        btn_service_center = rootView.findViewById(R.id.btn_service_center);
        btn_customer_service = rootView.findViewById(R.id.btn_customer_service);
        dividerCustomerService = rootView.findViewById(R.id.divider_customer_service);
        // The remote value defaults to "1", so the customer-service entry and its optional divider
        // are shown unless remote config returns something else.
        if ("1".equals(RemoteConfig.getValue("isCustomerServiceVisible", "1"))) {
            //展示我的客服
            if (dividerCustomerService != null) {
                dividerCustomerService.setVisibility(View.VISIBLE);
            }
            btn_customer_service.setVisibility(View.VISIBLE);
        } else {
            //隐藏我的客服
            if (dividerCustomerService != null) {
                dividerCustomerService.setVisibility(View.GONE);
            }
            btn_customer_service.setVisibility(View.GONE);
        }

        btn_user_agreement = rootView.findViewById(R.id.btn_user_agreement);
        btn_privacy_protocol = rootView.findViewById(R.id.btn_privacy_protocol);

        accountMoneyView = rootView.findViewById(R.id.account_money);

        btn_customer_service.setOnClickListener(this);
        btn_user_agreement.setOnClickListener(this);
        btn_privacy_protocol.setOnClickListener(this);
        btn_sdk_info.setOnClickListener(this);
        btn_sdk_share_info.setOnClickListener(this);
        btn_personal_info.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        btn_service_center.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to EventTracker first, before the id dispatch, including ids
        // that match no branch.
        EventTracker.onClick(view);
        int i = view.getId();

        // The info area, the avatar and the login prompt share one branch. It sends the login
        // redirect if needed, and the click trace goes out whether or not a redirect happened.
        if (i == R.id.infoContainer || i == R.id.avatar || i == R.id.tv_click_to_login) {
            redirectIfLoggedOut();
            clickTrace.setPositionSec(1017);
            clickTrace.setPositionThi(3);
            TrackingHelper.traceClickEvent(clickTrace);

        } else if (i == R.id.btn_edit_userinfo) {
            ArouterNavigator.newInstance("/me/userinfo_resume").navigation(getActivity());
            clickTrace.setPositionSec(1017);
            clickTrace.setPositionThi(2);
            TrackingHelper.traceClickEvent(clickTrace);

        } else if (i == R.id.btn_feedback) {
            openFeedback();

        } else if (i == R.id.btn_collect_cert) {
            openCollectJobs();

        } else if (i == R.id.btn_setting) {
            ArouterNavigator.newInstance("/me/setting").navigation(getActivity());
            clickTrace.setPositionSec(1017);
            clickTrace.setPositionThi(1);
            TrackingHelper.traceClickEvent(clickTrace);

        } else if (i == R.id.btn_customer_service) {
            ServiceChatUtil.getInstance().toMeiqia(getActivity());
            clickTrace.setPositionSec(1020);
            clickTrace.setPositionThi(1);
            TrackingHelper.traceClickEvent(clickTrace);

        } else if (i == R.id.btn_user_agreement) {//用户协议
            // The five legal and info pages all open the shared web route with a URL from
            // AppConfig, a title from string resources and currentId "MineFragment"; they send no
            // click trace.
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppConfig.userAgreementUrl).withString("title", getString(R.string.qts_agreement_tips)).withString("currentId", "MineFragment").navigation(getContext());

        } else if (i == R.id.btn_privacy_protocol) {//隐私政策
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppConfig.privacyProtocolUrl).withString("title", getString(R.string.qts_privacy_tips)).withString("currentId", "MineFragment").navigation(getContext());

        } else if (i == R.id.btn_sdk_info) {//第三方信息收集清单
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppConfig.sdkInfoUrl).withString("title", getString(R.string.qts_sdk_info_tips)).withString("currentId", "MineFragment").navigation(getContext());

        } else if (i == R.id.btn_sdk_share_info) {//第三方共享个人信息清单
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppConfig.sdkShareInfoUrl).withString("title", getString(R.string.qts_sdk_share_info_tips)).withString("currentId", "MineFragment").navigation(getContext());

        } else if (i == R.id.btn_personal_info) {//个人信息收集清单
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppConfig.personalInfoUrl).withString("title", getString(R.string.qts_personal_info_tips)).withString("currentId", "MineFragment").navigation(getContext());
        } else if (i == R.id.withdrawal) {
            openWithdrawal();

        } else if (i == R.id.cl_my_gold) {
            // 我的金币
            if (!redirectIfLoggedOut()) {
                openGoldCoinAccount();
            }
            TrackingHelper.traceClickEvent(goldTrace);

        } else if (i == R.id.btn_service_center) {
            openServiceCenter();

        } else if (i == R.id.clockIn) {
            // Logged-out users go to the login route instead of the ad page. The clock-in trace is
            // still sent after either path.
            if (LoginUtil.isLogout(getContext())) {
                ArouterNavigator.newInstance("/login/login").navigation(getContext());
            } else {
                showAd();
            }
            clockInTrace.businessId = 331953L;
            clockInTrace.businessType = 21;
            TrackingHelper.traceClickEvent(clockInTrace);

        } else if (i == R.id.btn_apply_record) {
            // Index 0 opens the sign archive at its first tab and gives positionThi 1.
            openSignArchive(0);

        } else if (i == R.id.cl_red_bag) {
            // 钱包提现
            if (!redirectIfLoggedOut()) {
                // Builds the wallet URL from AppConfig.domainSuffix and opens it through ARouter
                // directly, with no cancel_login_redirect flag, unlike the withdrawal path.
                String url = "https://wallet." + AppConfig.domainSuffix + ".example/app/redPackAccount/redpackWithdraw";
                ARouter.getInstance().build("/common/baseweb").withString("prdUrl", url).navigation();
            }
        }
    }

    /**
     * Opens the wallet web page with cancel_login_redirect set to true, then sends the click trace
     * for this entry.
     */
    public void openWithdrawal() {
        String prdUrl = "https://wallet." + AppConfig.domainSuffix + ".example";
        ARouter.getInstance().build("/common/baseweb")
                .withString("prdUrl", prdUrl)
                .withBoolean("cancel_login_redirect", true)
                .navigation();
        clickTrace.setPositionSec(1002);
        clickTrace.setPositionThi(1);
        TrackingHelper.traceClickEvent(clickTrace);
    }

    /**
     * Opens the collect list route with cancel_login_redirect set to true and sends its click
     * trace after navigating.
     */
    public void openCollectJobs() {
        ArouterNavigator.newInstance("/jobs/collect").withBoolean("cancel_login_redirect",
                true).navigation();
        clickTrace.setPositionSec(1013);
        clickTrace.setPositionThi(1);
        TrackingHelper.traceClickEvent(clickTrace);
    }

    /**
     * positionThi is 1 + selectedIndex, so the trace position follows the tab. For example, index
     * 0 sends 1 and index 2 sends 3.
     */
    public void openSignArchive(int selectedIndex) {
        ArouterNavigator.newInstance("/jobs/sign_archive").withBoolean("cancel_login_redirect",
                true).withInt("selectedIndex", selectedIndex).navigation();
        clickTrace.setPositionSec(1005);
        clickTrace.setPositionThi(1 + selectedIndex);
        TrackingHelper.traceClickEvent(clickTrace);
    }

    /**
     * Returns true only when it has started the login route. Callers go on with their own action
     * only on false.
     */
    public boolean redirectIfLoggedOut() {
        if (LoginUtil.isLogout(getActivity())) {
            ArouterNavigator.newInstance("/login/login").navigation(getActivity());
            return true;
        }
        return false;
    }

    /**
     * Feedback uses a fixed web URL and title rather than AppConfig, with cancel_login_redirect
     * set.
     */
    public void openFeedback() {
        ArouterNavigator.newInstance("/common/baseweb")
                .withString("prdUrl", "https://m.jobapp.example/service/feedback")
                .withString("title", "意见反馈")
                .withBoolean("cancel_login_redirect", true)
                .navigation();
        clickTrace.setPositionSec(1015);
        clickTrace.setPositionThi(1);
        TrackingHelper.traceClickEvent(clickTrace);
    }

    public void openServiceCenter() {
        // The empty default means a missing config value falls back to the ServiceChatUtil route.
        // A non-empty link opens in the web route with the service-center title.
        String url = RemoteConfig.getValue("serviceCenterLink", "");
        if (TextUtil.isEmpty(url)) {
            ServiceChatUtil.getInstance().toMeiqia(getContext());
        } else {
            ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", url).withString("title", "服务中心").withBoolean("cancel_login_redirect",
                    true).navigation();
        }
    }

    /**
     * Opens the gold coin account route with cancel_login_redirect set. Only the gold-area branch
     * of onClick calls it, after its login check.
     */
    public void openGoldCoinAccount() {
        ArouterNavigator.newInstance("/point/gold_coin_account")
                .withBoolean("cancel_login_redirect", true)
                .navigation();
    }

    /**
     * Opens AppUrls.adUrl in the web route with no title or extra flags. onClick calls it only for
     * logged-in users who tap the clock-in icon.
     */
    public void showAd() {
        ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", AppUrls.adUrl).navigation();
    }

    // 个人信息区域
    public View infoContainerView;
    /**
     * Holds the cash subsidy subscription so onDestroyView can dispose of it.
     */
    public Disposable mineDisposable;
    /**
     * Stays null until the sticky event arrives. Until then addCashSubsidyEntry adds nothing.
     */
    public CashSubsidyInfoEntity cashSubsidyInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, presenter creation, view lookup and the subscription run only the first time.
        // Later calls return the same rootView without new listeners or a new presenter.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // The presenter must exist before onResume, which calls it without a null check.
            // Creating it here means it exists by the first resume.
            presenter = new MinePresenter(this);
            initView(rootView);
            subscribeCashSubsidy();
        }
        return rootView;
    }

    private void subscribeCashSubsidy() {
        // Subscribes only when ActivityTypes.isHidden returns false for type 56. Otherwise
        // cashSubsidyInfo stays null and no subsidy entry is ever added.
        if (!ActivityTypes.isHidden(getContext(), 56)) {
            mineDisposable = QEventBus.getInstance().toObservableSticky(
                    this, CashSubsidyInfoEntity.class, Lifecycle.Event.ON_DESTROY)
                    .subscribe(new Consumer<CashSubsidyInfoEntity>() {
                        @Override
                        public void accept(CashSubsidyInfoEntity cashSubsidyInfoEntity) throws Exception {
                            // Removes the sticky event as soon as it is received, so it is taken
                            // only once. The value is kept in cashSubsidyInfo instead.
                            QEventBus.getInstance().removeStickyEvent(CashSubsidyInfoEntity.class);
                            cashSubsidyInfo = cashSubsidyInfoEntity;
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes of the subscription only if it is still live, and clears the field so a repeat
        // call does nothing.
        if (mineDisposable != null && !mineDisposable.isDisposed()) {
            mineDisposable.dispose();
            mineDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner timer is stopped only while the banner is shown; a hidden banner is left
        // alone.
        if (mine_banner != null && mine_banner.isShown()) {
            mine_banner.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mine_banner != null && mine_banner.isShown()) {
            mine_banner.startTimer();
        }
        // Exposures are reported on every resume, not only on scroll, so views already on screen
        // are counted each time the page comes back.
        traceExposures();
        // The presenter's three requests fill the page through the show* callbacks. getModuleRes
        // runs only here and not in pageResumeNeedRefresh.
        presenter.task();
        presenter.refresh();
        presenter.getModuleRes();
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // Repeats task and refresh from onResume but skips getModuleRes, and does not touch the
        // banner timer or exposures.
        presenter.task();
        presenter.refresh();
    }

    @Override
    public void showOtherInfo(UserEntity ue) {

    }

    @Override
    public void showUserInfo(UserEntity ue) {
        //昵称
        if (TextUtils.isEmpty(ue.getName())) {
            nicknameView.setText(R.string.me_un_nickname);
        } else {
            nicknameView.setText(ue.getName().trim());
        }
        nicknameView.setVisibility(View.VISIBLE);
        // Hides the login prompt and shows the edit entry, the reverse of showUnLogin.
        loginPromptView.setVisibility(View.GONE);
        if (editUserInfoView != null) {
            editUserInfoView.setVisibility(View.VISIBLE);
        }
        if (collegeView != null) {
            String school = ue.getSchoolName();
            // The school line is shown only when the school name is not empty, so a missing school
            // leaves no blank row.
            if (!StringUtil.isEmpty(school)) {
                collegeView.setText(school);
                collegeView.setVisibility(View.VISIBLE);
            } else {
                collegeView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showUnLogin(String msg) {
        // The message is written into the nickname view, but the view is hidden right after, so
        // the text stays there unseen.
        nicknameView.setText(msg);
        nicknameView.setVisibility(View.GONE);
        loginPromptView.setVisibility(View.VISIBLE);
        if (editUserInfoView != null) {
            editUserInfoView.setVisibility(View.GONE);
        }
        if (collegeView != null) collegeView.setVisibility(View.GONE);
        // Resets the balance and apply count to their defaults so values from a logged-in state
        // are not left on screen.
        if (accountMoneyView != null) {
            accountMoneyView.setText(R.string.me_zero_balance);
        }
        if (applyRecordNumberView != null) {
            applyRecordNumberView.setText("暂无记录");
        }
    }

    @Override
    public void showIconResource(List<JumpEntity> iconResource) {
        if (rv_icon_resource == null) {
            return;
        }
        // A null list is turned into an empty one so a subsidy entry can still be added and shown
        // alone.
        if (iconResource == null) {
            iconResource = new ArrayList<>();
        }
        // Runs before the five-item limit, so a subsidy entry takes one of the five slots. For
        // example, 5 resources plus the subsidy make 6, and the last resource is dropped.
        addCashSubsidyEntry(iconResource);

        if (ListUtil.isEmpty(iconResource)) {
            rv_icon_resource.setVisibility(View.GONE);
            return;
        }
        // The span count equals the item count up to 5. For example, 3 items give 3 columns and 7
        // items give 5 columns with the first five kept.
        final int spanCount = iconResource.size() > 5 ? 5 : iconResource.size();
        if (iconResource.size() > 5) {
            iconResource = iconResource.subList(0, 5);
        }
        rv_icon_resource.setVisibility(View.VISIBLE);
        // The adapter and layout manager are made once. Later calls only change the span count and
        // the data.
        if (iconResourceAdapter == null) {
            iconResourceAdapter = new IconResourceAdapter(iconResource);
            iconLayoutManager = new GridLayoutManager(getContext(), spanCount);
            rv_icon_resource.setLayoutManager(iconLayoutManager);
            rv_icon_resource.setAdapter(iconResourceAdapter);
        }
        iconLayoutManager.setSpanCount(spanCount);
        iconResourceAdapter.setData(iconResource);
        iconResourceAdapter.notifyDataSetChanged();
    }

    /**
     * 有现金补贴活动时，将其入口插入到列表首位
     *
     * @param data
     */
    public void addCashSubsidyEntry(List<JumpEntity> data) {
        // Adds an entry only when subsidy info has arrived and showAct is true. The entry is
        // inserted at index 0 of the caller's list and routes to "/subsidy/home".
        if (cashSubsidyInfo != null && cashSubsidyInfo.showAct) {
            JumpEntity backData = new JumpEntity();
            backData.image = cashSubsidyInfo.myPageIcon;
            backData.title = cashSubsidyInfo.myPageContent;
            backData.jumpType = "/subsidy/home";
            data.add(0, backData);
        }
    }

    @Override
    public void showBanner(@Nullable List<JumpEntity> banners) {
        // The banner area is hidden when ActivityTypes.isHidden is true for type 9, or when the
        // list is null or empty.
        if (ActivityTypes.isHidden(getContext(), 9) || banners == null || banners.size() <= 0) {
            rl_banner.setVisibility(View.GONE);
            return;
        }
        rl_banner.setVisibility(View.VISIBLE);
        mine_banner.setVisibility(View.VISIBLE);
        mine_banner.setData(banners);
        // A new callback replaces the old one on each call. Click and show events both reuse
        // clickTrace with a position counted from 1, so position 0 is sent as 1.
        mine_banner.setBannerCallBack(new BannerView.BannerCallBack() {
            @Override
            public void onBannerClicked(int position, JumpEntity jumpEntity) {
                clickTrace.setPositionSec(1019L);
                clickTrace.setPositionThi(position + 1);
                clickTrace.setJumpTrace(jumpEntity);
                TrackingHelper.traceClickEvent(clickTrace);
            }

            @Override
            public void onBannerShow(int position, JumpEntity jumpEntity) {
                clickTrace.setPositionSec(1019L);
                clickTrace.setPositionThi(position + 1);
                clickTrace.setJumpTrace(jumpEntity);
                TrackingHelper.traceExposureEvent(clickTrace);
            }
        });
    }

    @Override
    public void showDfkResource(List<JumpEntity> dfkResource) {

        if (rv_dfk_resource == null) {
            return;
        }
        // Fewer than two items hide the grid. More than two are cut to the first two, so the grid
        // always shows exactly two columns.
        if (ListUtil.isEmpty(dfkResource) || dfkResource.size() < 2) {
            rv_dfk_resource.setVisibility(View.GONE);
            return;
        }
        rv_dfk_resource.setVisibility(View.VISIBLE);
        dfkResource = dfkResource.subList(0, 2);
        // A new adapter and layout manager are made on every call instead of reusing the previous
        // ones.
        dfkResourceAdapter = new DfkResourceAdapter(dfkResource);
        final int spanCount = 2;
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        rv_dfk_resource.setLayoutManager(gridLayoutManager);
        rv_dfk_resource.setAdapter(dfkResourceAdapter);
        dfkResourceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAvatar(Uri uri) {
        if (avatarView != null) {
            // Loads the image as a circle with a border of width 1.0 in the c_line color.
            // resume_default_head is passed for both fallback drawables.
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(avatarView,
                    uri, 1.0F,
                    getResources().getColor(R.color.c_line),
                    R.drawable.resume_default_head,
                    R.drawable.resume_default_head);
        }
    }

    @Override
    public void showApplyInfo(ApplyInfoEntity applyInfoEntity) {
        if (applyRecordNumberView != null) {
            String entryCount = applyInfoEntity.getEntryCount();
            // A non-empty entryCount must hold a decimal integer, since Integer.parseInt throws on
            // anything else. For example, "3" shows "已报名3个", while "0" or an empty value shows
            // "暂无记录".
            if (!TextUtils.isEmpty(entryCount) && Integer.parseInt(entryCount) > 0) {
                applyRecordNumberView.setText("已报名" + applyInfoEntity.getEntryCount() + "个");
            } else {
                applyRecordNumberView.setText("暂无记录");
            }
        }
    }

    @Override
    public void showQtbMoneyInfo(QtbMoneyInfoEntity qtbMoneyInfo) {
        if (accountMoneyView != null) {
            // A missing reward wallet or an empty money value shows the zero-balance string.
            // Otherwise the money string is shown exactly as received.
            if (qtbMoneyInfo.getRewardWalletVO() == null || TextUtils.isEmpty(qtbMoneyInfo.getRewardWalletVO().getMoney())) {
                accountMoneyView.setText(R.string.me_zero_balance);
            } else {
                accountMoneyView.setText(qtbMoneyInfo.getRewardWalletVO().getMoney());
            }
        }
    }

    @Override
    public void showDogGame(Boolean dis) {
        if (clockIn != null) {
            // true shows the clock-in icon and loads its drawable, and false hides it. The icon is
            // loaded again on each true call.
            if (dis) {
                clockIn.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayResource(clockIn, R.drawable.icon_task_make_money);
            }
            else {
                clockIn.setVisibility(View.GONE);
            }
        }
    }
}
