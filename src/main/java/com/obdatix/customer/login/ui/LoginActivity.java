/*
 * Runs the login screen. It picks one of three layouts from AppConfig.loginUiStyle and swaps two
 * login fragments inside one container. It also tracks the privacy-consent checkbox, which callers
 * query through getIsCheckPrivacy before logging in. The screen closes in three ways: a
 * TargetPageState bus event, a RESULT_OK from a child screen under one of the four request codes,
 * or the close or skip control. The overridden finish either routes to the main page in lead mode,
 * or forwards to an optional target_url and closes 100 ms later.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.AppConfig;
import app.core.common.util.AnimationUtil;
import app.util.LoginUtil;
import app.util.ScreenUtil2;
import app.util.StringUtil2;
import app.util.ThreadUtil;
import app.util.TrackHelper;
import app.login.contract.ThirdPartyLoginContract;
import app.login.presenter.PhoneEntryPresenter;
import app.login.state.TargetPageState;
import app.login2.LoginSession;
import app.quicklogin.LoginSdkProvider;
import app.router.ArouterNavigator;
import analytics.click.EventTracker;
import config.remote.RemoteConfig;
import app.eventbus.QEventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/normal_login", name = "快捷注册登录")
public class LoginActivity extends AbsBackActivity<ThirdPartyLoginContract.ThirdPartyLoginPresenter> implements ThirdPartyLoginContract.ThirdPartyLoginView {
    /**
     * Read from the "lead_key" extra. When true, the skip text replaces the close icon, and
     * finish() may route to the main page.
     */
    public boolean isLeadMode;
    /**
     * Holds the timer that hides the privacy tip. It is replaced on each unchecked attempt and
     * disposed in onDestroy.
     */
    public Disposable timerDisposable;
    /**
     * Subscription to TargetPageState events. subscribeFinishEvent only creates it when it is null
     * or already disposed.
     */
    public Disposable eventDisposable;
    public LinearLayout cutLayout;
    public TextView clauseText;
    public ImageView checkImage;
    public LinearLayout checkLayout;
    //隐私栏
    public LinearLayout privacyLayout;
    public ImageView privacyTipsImage;
    public TextView titleText;
    public FrameLayout loginModeContainer;
    public ImageView closeImage;
    /**
     * 是否隐私协议勾选
     */
    public boolean isPrivacyChecked = false;

    /**
     * 是否显示验证码登录
     */
    public boolean isPrivacyToggled = true;
    public LinearLayout codeTitleLayout;
    public LinearLayout passwordTitleLayout;

    /**
     * Both fragments are created once in initView and reused by every switch. Each is added to
     * fl_login_mode the first time it is shown.
     */
    public LoginByCodeFragment codeLoginFragment;
    public LoginByPassFragment passLoginFragment;
    public Context context;
    public TextView modeTitleText, jumpOverText;
    public ImageView modeIcon,iconImage, bgImage;
    public LinearLayout rootLayout;
    /**
     * Request codes that onActivityResult accepts with RESULT_OK to complete login and close this
     * screen.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 3;
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_REGISTER = 2;

    public static final int REQUEST_CODE_RESET_PASSWORD = 4;

    @Override
    public int getLayoutId()
    {
        // The value "2" selects the uistyle4 layout and "3" selects uistyle5. Any other value gets
        // the default layout, and the view lookups in initView must exist in whichever layout is
        // chosen.
        if (AppConfig.loginUiStyle.equals("2"))
        {
            return R.layout.login_activity_uistyle4;
        }
        else if (AppConfig.loginUiStyle.equals("3"))
        {
            return R.layout.login_activity_uistyle5;
        }
        else
        {
            return R.layout.login_activity;
        }
    }

    public CheckListener checkListener;

    public void setLoginCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void initView() {
        context = this;
        // viewCache must be assigned here before task() runs below and before onActivityResult
        // forwards results to it.
        viewCache = new PhoneEntryPresenter(this);
        ScreenUtil2.setImmersedMode(this, true);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // Lead mode is only read when extras exist; otherwise it stays false.
                isLeadMode = getIntent().getBooleanExtra("lead_key", false);
            }
        }
        LoginSession.getInstance(getIntent().getExtras());

        rootLayout = findViewById(R.id.rl_root);
        bgImage = findViewById(R.id.iv_login_bg);
        iconImage = findViewById(R.id.iv_login_icon);
        cutLayout = (LinearLayout) findViewById(R.id.ll_login_cut);
        codeTitleLayout = (LinearLayout) findViewById(R.id.ll_login_code_title);
        passwordTitleLayout = (LinearLayout) findViewById(R.id.ll_login_password_title);

        // The mode title view is only looked up for style "3". Only the style "3" branches of
        // showPasswordMode and showCodeMode touch it.
        if (AppConfig.loginUiStyle.equals("3"))
        {
            modeTitleText = (TextView) findViewById(R.id.tv_login_mode_title);
        }

        clauseText = (TextView) findViewById(R.id.tv_clause);
        checkImage = (ImageView) findViewById(R.id.iv_login_check);
        checkLayout = (LinearLayout) findViewById(R.id.ll_login_check);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_root_privacy);
        privacyTipsImage = (ImageView) findViewById(R.id.iv_privacy_tips);
        loginModeContainer = (FrameLayout) findViewById(R.id.fl_login_mode);
        closeImage = (ImageView) findViewById(R.id.iv_close);

        modeIcon = (ImageView) findViewById(R.id.iv_login_cut);
        jumpOverText = (TextView) findViewById(R.id.tv_jump_over);
        titleText = (TextView) findViewById(R.id.tv_login_title);

        codeLoginFragment = new LoginByCodeFragment();
        passLoginFragment = new LoginByPassFragment();

        // isPrivacyToggled starts true, so this initial call matches the state that the cut toggle
        // flips. It must run after both fragments are created and the mode views are found.
        showPasswordMode();

        setupCloseButton();
        setupCheckClick();
        setupAgreementText();
        subscribeFinishEvent();

        viewCache.task();

        // Tapping this row and tapping the "已阅读并同意" span both call toggleCheckState, so both flip
        // the same flag.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                toggleCheckState();
            }
        });

        // Styles "2" and "3" show a fixed welcome title built from the short app name. Other
        // styles take the remote "loginTitle" value, with the given text as the fallback.
        if (AppConfig.loginUiStyle.equals("2") || AppConfig.loginUiStyle.equals("3"))
        {
            titleText.setText("欢迎来到" + getString(R.string.app_short_name));
        }
        else
        {
            titleText.setText(RemoteConfig.getValue("loginTitle", "立即登录，解锁高薪兼职"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows exactly one of the skip text or the close icon. Each reports an exposure event at
     * setup and a click event on tap with the same action value: 1 for skip, 2 for close. The tap
     * then goes through the overridden finish().
     */
    private void setupCloseButton() {
        if (isLeadMode) {
            jumpOverText.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            jumpOverText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1009L), 1L);
                    finish();
                }
            });
            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1009L), 1L);
        } else {
            jumpOverText.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1009L), 2L);
                    finish();
                }
            });
            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1009L), 2L);
        }

    }

    /**
     * Each tap flips the mode flag and clears consent, so the user must check the box again after
     * switching. For example, with the flag starting true, the first tap sets it false and calls
     * showCodeMode, and the second tap returns to showPasswordMode.
     */
    private void setupCheckClick() {
        cutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                isPrivacyToggled = !isPrivacyToggled;
                isPrivacyChecked = false;
                // Only the unchecked drawable is needed here; toggleCheckState picks the
                // style-specific checked drawable.
                checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_uncheck));
                if (isPrivacyToggled) {
                    showPasswordMode();
                } else {
                    showCodeMode();
                }
                TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1009L), 3L);
            }
        });
    }

    private void setupAgreementText() {
        // The two agreement keywords open the common web page with the user agreement URL and the
        // privacy policy URL respectively. The leading phrase toggles consent instead of
        // navigating.
        clauseText.setText(StringUtil2.changeKeywordColor(
                ContextCompat.getColor(context, R.color.qts_ui_theme_color),
                "已阅读并同意 用户协议 和 隐私协议",
                "用户协议",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", AppConfig.userAgreementUrl)
                                .withString("title", getString(R.string.qts_agreement_tips))
                                .withString("currentId", "LoginActivity")
                                .navigation();
                    }
                },
                "隐私协议",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", AppConfig.privacyPolicyUrl)
                                .withString("title", getString(R.string.qts_privacy_tips))
                                .withString("currentId", "LoginActivity")
                                .navigation();
                    }
                },
                "已阅读并同意",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.onClick(v);
                        toggleCheckState();
                    }
                },
                ContextCompat.getColor(context, R.color.white)
        ));
        // Without LinkMovementMethod, the clickable spans in the clause text would not receive
        // taps.
        clauseText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void subscribeFinishEvent() {
        // The guard keeps a repeated call from adding a second subscription.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = QEventBus.getInstance().toObservable(this, TargetPageState.class)
                    .subscribe(new Consumer<TargetPageState>() {
                        @Override
                        public void accept(TargetPageState targetPageState) throws Exception {
                            // When a target page is requested, the overridden finish runs its
                            // navigation and delayed close. Otherwise the activity closes at once
                            // with the slide transition, bypassing that logic.
                            if (targetPageState.isOpenTargetPage()) {
                                finish();
                            } else {
                                // 直接关闭页面，不走重写的 finish() 跳转逻辑
                                LoginActivity.super.finish();
                                overridePendingTransition(R.anim.quick_slide_in_from_right, R.anim.quick_slide_out_to_left);
                            }
                        }
                    });
        }
    }

    private void showPasswordMode() {
        if (AppConfig.loginUiStyle.equals("2")) {
            modeIcon.setBackground(getResources().getDrawable(R.drawable.login_password_uistyle4_icon));
        } else if (AppConfig.loginUiStyle.equals("3")) {
            modeIcon.setBackgroundResource(R.drawable.login_password_uistyle5_icon);
            modeTitleText.setText("密码登录");
        } else {
            modeIcon.setBackground(getResources().getDrawable(R.drawable.login_password_icon));
            codeTitleLayout.setVisibility(View.VISIBLE);
            passwordTitleLayout.setVisibility(View.GONE);
        }
        // Shows the code-login fragment and hides the password fragment, while the icon and title
        // use the password resources.
        switchFragment(codeLoginFragment, passLoginFragment);
    }

    private void showCodeMode() {

        if (AppConfig.loginUiStyle.equals("2")) {
            modeIcon.setBackground(getResources().getDrawable(R.drawable.login_account_uistyle4_icon));
        } else if (AppConfig.loginUiStyle.equals("3")) {
            modeIcon.setBackgroundResource(R.drawable.login_account_uistyle5_icon);
            modeTitleText.setText("验证码登录");
        } else {
            codeTitleLayout.setVisibility(View.GONE);
            passwordTitleLayout.setVisibility(View.VISIBLE);
            modeIcon.setBackground(getResources().getDrawable(R.drawable.login_account_icon));
        }

        // The reverse of showPasswordMode: shows the password fragment and hides the code-login
        // one.
        switchFragment(passLoginFragment, codeLoginFragment);
    }

    /**
     * A fragment is added on its first showing and only shown afterwards. commitNow applies the
     * change synchronously, even after state is saved, so the fragments are updated before the
     * phone number is copied. A number typed in the hidden fragment therefore carries over; for
     * example, a number entered in code mode appears in the password fragment after a switch.
     */
    private void switchFragment(LoginFragment showFragment, LoginFragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!showFragment.isAdded()) {
            transaction.add(R.id.fl_login_mode, showFragment);
        } else {
            transaction.show(showFragment);
        }
        if (hideFragment != null && hideFragment.isAdded()) {
            transaction.hide(hideFragment);
        }
        transaction.commitNowAllowingStateLoss();
        if (hideFragment != null) {
            showFragment.setPhoneNum(hideFragment.getPhoneNum());
        }
    }

    /**
     * Flips consent and picks the checked drawable: style "3" has its own, and all other styles
     * share one. The new state is reported as a remark such as "isCheckCommonLoginPrivacy:true".
     */
    private void toggleCheckState() {
        isPrivacyChecked = !isPrivacyChecked;
        if (isPrivacyChecked) {
            if (AppConfig.loginUiStyle.equals("3"))
            {
                checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_check_type5));
            }
            else
            {
                checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_check));
            }

        } else {
            checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_uncheck));
        }

        TrackHelper.statisticEventActionRemarkC(new TrackPositionIdEntity(1701L, 1008L), 2L,
                "isCheckCommonLoginPrivacy:" + isPrivacyChecked, false);
    }


    @Override
    public void finish() {
        // In lead mode, and when isStartDraw reports false, this closes the quick-login page,
        // opens the main page and finishes immediately.
        if (isLeadMode && !LoginSdkProvider.getQuickLoginManager().isStartDraw()) {
            LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
            ArouterNavigator.newInstance("/main/mainfragment").navigation(this);
            super.finish();
        } else {
            try {
                String target_url = getIntent().getStringExtra("target_url");

                // target_url is only followed when it is non-empty and LoginUtil reports the user
                // as not logged out. The screen's own extras are forwarded to that route.
                if (!StringUtil2.isEmpty(target_url)) {
                    // 如果传入target_url不为空，跳转到相对的页面。
                    if (!LoginUtil.isLogout(context)) {
                        ArouterNavigator.newInstance(target_url).withBundle(getIntent().getExtras()).navigation(this);
                    }
                }

                // The real close runs 100 ms later on the UI thread. The isFinishing check means a
                // second finish() call inside that window does not call super.finish twice.
                ThreadUtil.INSTANCE.uiDelay(100L, () -> {
                    if (!isFinishing()) {
                        LoginActivity.super.finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the consent flag. When consent is unchecked, it also animates the privacy bar. After
     * the animation ends, it shows the tip image and hides it again 1.5 s later.
     */
    public boolean getIsCheckPrivacy() {

        if (!isPrivacyChecked) {
            TranslateAnimation animation = AnimationUtil.loginTranslateAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    privacyTipsImage.setVisibility(View.VISIBLE);
                    // Disposing the earlier timer restarts the 1.5 s window on each failed
                    // attempt, so an older timer cannot hide the tip early.
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                        timerDisposable = null;
                    }

                    timerDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // Observable.timer emits a single 0L, so this branch runs once
                                    // per timer and hides the tip.
                                    if (aLong <= 0) {
                                        privacyTipsImage.setVisibility(View.GONE);
                                    }

                                }
                            });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            privacyLayout.startAnimation(animation);
        }
        return isPrivacyChecked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every result, including failures, before the RESULT_OK filter
        // below.
        viewCache.onActivityResult(requestCode,resultCode,data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // All four request codes are handled alike: close the quick-login page, report success,
        // navigate, then finish.
        if (requestCode == REQUEST_CODE_BIND_PHONE || requestCode == REQUEST_CODE_LOGIN || requestCode == REQUEST_CODE_REGISTER ||requestCode == REQUEST_CODE_RESET_PASSWORD) {
            LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
            setResult(RESULT_OK);
            // Navigation is started before finish(), which then takes the lead-mode or target_url
            // path.
            navigateAfterLogin();
            finish();
        }
    }

    /**
     * When LoginUtil reports the user as logged in, opens the main page with this screen's extras,
     * or an empty bundle if there are none. It then schedules another quick-login page close 500
     * ms later on the main thread.
     */
    private void navigateAfterLogin() {

        if (!LoginUtil.isLogout(context)) {
            Bundle bundle = new Bundle();
            if (getIntent() != null && getIntent().getExtras() != null) {
                bundle = getIntent().getExtras();
            }
            ARouter.getInstance().build("/main/mainfragment")
                    .with(bundle)
                    .navigation();
        }
        if (context != null && !LoginUtil.isLogout(context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginSdkProvider.getQuickLoginManager().finishLoginPage(false);
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the timer stops its callback from touching privacyTipsImage after the activity
        // is destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for the window of the given view. A null view or a missing input
     * service does nothing.
     */
    public void hideSoft(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null) {
            //强制隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Callback type stored through setLoginCheckListener, carrying a boolean check state.
     */
    public interface CheckListener {
        void OnCheckListener(boolean isCheck);
    }

}
