/*
 * Hosts a web article task page: it reads a task bean from the arguments, loads the task's
 * external URL in a QtsWebView, and claims the task through the presenter as soon as the user is
 * logged in. After a successful claim (receiveSuccess sets received), each click or scroll
 * reported by the web view advances the task progress bar by one animated segment, and reaching
 * MAX_PROGRESS submits completeTask. While received is set, leaving goes through finish(), which
 * shows NewsBackWindow and releases the task on confirm. showComplete returns the payout details
 * to the host activity as its result.
 */
package com.obdatix.customer.task.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.popupwindow.NewsBackWindow;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsFragment;

import analytics.click.EventTracker;
import app.router.ArouterNavigator;
import app.AppConfig;
import app.util.BroadcastUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.core.common.util.client.ClientInfo;
import app.web.jsbridge.CustomWebViewClient;
import task.TaskApplication;
import app.task.callback.TaskCompleteContract;
import app.task.presenter.TaskApplyPresenter;
import app.core.module.task.webview.TaskWebViewClient;

/**
 * 快讯文章
 */
public class TaskNewsDetailFragment extends AbsFragment<TaskCompleteContract.TaskCompletePresenter> implements TaskCompleteContract.TaskCompleteView,
        CustomWebViewClient.PageListener, View.OnClickListener, QtsWebView.WebViewListener {

    public static final String TAG = TaskNewsDetailFragment.class.getSimpleName();

    /**
     * Scale of taskProgressBar; the completion check in animateProgress compares the animated
     * value with exactly this number.
     */
    public static final int MAX_PROGRESS = 1000;
    public ProgressBar webProgressBar;
    public ProgressBar taskProgressBar;
    public LinearLayout webContainer;
    public TaskDetailSecBean taskDetail;
    public TaskNewsDetailFragment.LoginSuccessReceiver loginReceiver;
    public QtsWebView webView;
    public String externalUrl;
    public View layTitle;
    public TextView desText;
    public ImageView receiveIcon;
    public TextView tipsText;
    /**
     * Set only by receiveSuccess and cleared when the animation reaches MAX_PROGRESS; it gates
     * both progress advancement and the exit confirmation in finish().
     */
    public boolean received = false;
    public ValueAnimator progressAnimator;
    /**
     * Copied from taskDetail.playTime in initView; animateProgress uses it as a divisor to size
     * each progress step.
     */
    public int playTime;
    /**
     * Set when an animation starts and cleared when it reaches its target value, so a new segment
     * cannot start even between the animator finishing and that last update.
     */
    public boolean animating;
    public ImageView ivBack;
    public TextView tvTitle;
    public ImageView ivClose;
    public boolean pageLoading = false;
    /**
     * Position passed in by getInstance; it defaults to -1 when the argument is absent and is
     * echoed back in the result intent.
     */
    public int taskBasePosition;
    public View rootView;
    public NewsBackWindow newsBackWindow;
    public long startTime;
    /**
     * Position ids used for both tracking calls below.
     */
    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1134L, 1001L);

    /**
     * Packs the task bean under TAG and the position under "taskBasePosition"; onCreateView reads
     * them back with the same keys.
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, int position) {
        Fragment fragment = new TaskNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, taskDetail);
        bundle.putInt("taskBasePosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {
        // Start of the page-load timing that onPageFinish measures against.
        startTime = System.currentTimeMillis();
        rootView = view.findViewById(R.id.root_view);
        layTitle = view.findViewById(com.obdatix.common.R.id.layTitle);
        ivBack = view.findViewById(com.obdatix.common.R.id.ivBack);
        tvTitle = view.findViewById(com.obdatix.common.R.id.tvTitle);
        ivClose = view.findViewById(com.obdatix.common.R.id.ivClose);
        webProgressBar = view.findViewById(com.obdatix.common.R.id.web_progress_bar);
        webContainer = view.findViewById(com.obdatix.common.R.id.ll_webview_container);
        desText = view.findViewById(R.id.des);
        receiveIcon = view.findViewById(R.id.receive_icon);
        taskProgressBar = view.findViewById(R.id.task_pb);
        tipsText = view.findViewById(R.id.tips);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The web view is created in code rather than inflated, so releaseWebView can detach and
        // destroy it independently of the layout.
        webView = new QtsWebView(getContext());
        taskProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_layer));
        taskProgressBar.setMax(MAX_PROGRESS);
        // Posted so the reset runs after layout, overwriting any progress drawn before the custom
        // drawable took effect.
        taskProgressBar.post(new Runnable() {
            @Override
            public void run() {
                taskProgressBar.setProgress(0);
                //重绘一次，覆盖之前的progress
                taskProgressBar.invalidate();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Any previous child is removed first so the container only ever holds this web view.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView, layoutParams);
        }
        webView.setWebViewListener(this);
        setTitle(taskDetail.name);
        externalUrl = taskDetail.externalUrl;
        playTime = taskDetail.playTime;
        // Must run after externalUrl is assigned, because initWebSettings checks it to decide
        // whether to close the page.
        initWebSettings();
        desText.setText(taskDetail.taskDesc);
        tipsText.setText(taskDetail.appletTips);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void releaseWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    private void initWebSettings() {
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setGeolocationEnabled(true);
        websettings.setDatabaseEnabled(true);
        websettings.setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        // Appends an app marker and AppConfig.versionName to the default agent string so the
        // loaded page can recognise the client.
        websettings.setUserAgentString(websettings.getUserAgentString() + "-demoapp-student-android-" + AppConfig.versionName);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        websettings.setTextSize(WebSettings.TextSize.NORMAL);
        websettings.setAppCacheEnabled(true);
        websettings.setAllowFileAccess(false);
        websettings.setSavePassword(false);
        webView.requestFocus();
        // Remote debugging is enabled only for debuggable builds on API 19 and above.
        if (TaskApplication.debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 安卓5.0 https中按兼容模式加载 http：图片等可加载，脚本不加载
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // An empty URL closes the page before any listeners are attached; received is still false
        // at this point, so finish() closes the activity directly instead of showing the exit
        // window.
        if (StringUtil.isEmpty(externalUrl)) {
            ToastUtil.showShortStr(getString(com.obdatix.common.R.string.extras_error));
            finish();
        } else {
            initWebListeners();
        }
    }


    private void initWebListeners() {
        // 处理各种通知、请求事件
        webView.setWebChromeClient(new WebChromeClient() {
            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // Supplies an empty full-size FrameLayout as the placeholder while video loads.
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every path invokes the callback exactly once; a detached fragment denies at
                // once, and cancelling the dialog counts as a denial, so the page never waits
                // forever. The last argument false means the choice is not retained.
                Context context = getContext();
                if (context == null) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(context)
                        .setMessage("“" + origin + "”请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again, so a new
                // navigation shows progress once more.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                } else {
                    if (webProgressBar.getVisibility() == View.GONE) {
                        webProgressBar.setVisibility(View.VISIBLE);
                    }
                    webProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setWebViewClient(new TaskWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The super call runs first so TaskWebViewClient handling happens before this
                // fragment's own callbacks.
                super.onPageStarted(view, url, favicon);
                onPageStart(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the document title for the header; setTitle ignores empty titles, so the
                // task name set in initView stays when a page has none.
                setNTitle(view.getTitle());
                onPageFinish();
            }
        });

        /**
         * 支持内置下载器方法
         */
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads are not handled in-app; the URL is handed to whatever app answers
            // ACTION_VIEW.
            Uri uri = Uri.parse(url);
            //通过ACTION_VIEW 唤醒其他app来下载
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
    }

    /**
     * The third argument is string concatenation, not addition: with positions 1134 and 1001 it
     * yields "113410011001".
     */
    private void statisticReceiveEvent() {
        //认领埋点
        TrackHelper.statisticNewEventAction(taskDetail == null ? 0 : taskDetail.taskBaseId, 2
                , String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec + 1001L, 2);
    }

    private void statisticAdEvent() {
        //展现埋点
        TrackHelper.statisticADEventActionP(trackPositionId, 1, taskDetail == null ? 0 : taskDetail.taskBaseId);
    }

    /**
     * Each call animates one segment of 10000 / playTime + 1 units over 10 seconds, so about
     * playTime seconds of interaction fill the bar. Example with playTime 100: the step is 101,
     * progress 0 animates to 101 in 10000 ms, and ten segments pass 1000. At progress 950 the
     * target 1051 is capped: duration becomes 50 * 10 / 101 = 4, i.e. 4000 ms to reach 1000. At
     * 995 the integer duration is 0 and the bar jumps straight to 1000.
     */
    private void animateProgress(@NonNull final ProgressBar progressBar, int progress) {
        // 每次推进10秒的进度，playTime秒累计到达MAX_PROGRESS
        int realPlayTime = 10000 / playTime + 1;
        // 最终到达的progress
        int finalProgress = progress + realPlayTime;

        int duration = 10;
        //超过最大值时按剩余进度缩短时长
        if (finalProgress > MAX_PROGRESS) {
            duration = (MAX_PROGRESS - progress) * 10 / realPlayTime;
            // 结束值(目前完成的实际设置了1000才算完成)
            finalProgress = MAX_PROGRESS;
        }

        // 实际动画完成时间
        int finalDuration = duration * 1000;

        //完成或者正在跑
        if ((progressAnimator != null && progressAnimator.isRunning()) || animating) {
            return;
        } else {
            // 在跑
            animating = true;
            progressAnimator = ValueAnimator.ofInt(progress, finalProgress).setDuration(finalDuration);
            // Effectively-final copy so the anonymous listener can compare against the capped
            // target.
            int finalProgress1 = finalProgress;
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    //自然走完动画
                    progressBar.setProgress(value);
                    // Clears the animating flag only when the segment's exact target is reached,
                    // allowing the next click or scroll to start another segment.
                    if ((int) animation.getAnimatedValue() == finalProgress1) {
                        animating = false;
                    }
                    //完成动画
                    if ((int) animation.getAnimatedValue() == MAX_PROGRESS) {
                        //领取完成
                        received = false;
                        //提交任务
                        presenter.completeTask(taskDetail.taskApplyId, ClientInfo.clientId, AppConfig.versionName);
                    }
                }
            });
            progressAnimator.start();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the values written by getInstance; without arguments taskDetail stays null and
        // onViewCreated closes the activity.
        if (this.getArguments() != null) {
            taskDetail = (TaskDetailSecBean) getArguments().getSerializable(TAG);
            taskBasePosition = getArguments().getInt("taskBasePosition", -1);
        }
        return inflater.inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later step dereferences taskDetail, so a missing bean ends the page here.
        if (taskDetail == null) {
            ToastUtil.showShortStr("数据异常");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Constructed with this view before initView and before any presenter call below.
        new TaskApplyPresenter(this);
        initView(view);
        // A logged-out user is sent to login and the claim is deferred to LoginSuccessReceiver;
        // otherwise the task is claimed right away.
        if (LoginUtil.isLogout(getContext())) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_HOME_FRAGMENT_DATA");// sent on login only
            loginReceiver = new TaskNewsDetailFragment.LoginSuccessReceiver();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, filter);
            ToastUtil.showShortStr(R.string.should_login);
            ArouterNavigator.newInstance("/login/login").navigation(getContext());
        } else {
            presenter.receiveTask(taskDetail.taskBaseId);
        }
    }

    private void setTitleVisibility(int visibility) {
        layTitle.setVisibility(visibility);
    }

    /**
     * While the task is claimed but not complete, leaving asks for confirmation through showExit
     * instead of closing the activity.
     */
    public void finish() {
        if (received) {
            showExit();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Back first navigates the web history and only calls finish() when there is none; when
     * pageLoading is set it calls finish() immediately and returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pageLoading) {
                finish();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // releaseWebView nulls the field, so a resume after release does nothing.
        if (webView == null) {
            return;
        }
        // Loads only when the view has no URL yet, so coming back from login or another screen
        // keeps the current page and its history.
        if (StringUtil.isEmpty(webView.getUrl())) {
            webView.loadUrl(externalUrl);
        }
        if (taskDetail != null) {
            statisticAdEvent();
        }
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent before the web view and receiver are released.
        BroadcastUtil.sendBroad(getContext(), "NEW_USER_TAST_FINISH", null);
        releaseWebView();
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
        //取消动画
        if (progressAnimator != null) {
            // Cancelling stops further update callbacks, so completeTask cannot fire after the
            // fragment is gone.
            progressAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setNTitle(String title) {
        setTitle(title);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Shows the bar at 1000 with the done icon.
     */
    @Override
    public void showReceived() {
        taskProgressBar.setProgress(1000);
        receiveIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.receive_award_done));
    }

    @Override
    public void showComplete() {
        // Returns the payout to the caller via setResult: payType 1 sends score as the count, any
        // other type sends price.
        if (taskDetail == null) {
            return;
        }
        //提交活动完成回调
        Intent resultIntent = new Intent();
        resultIntent.putExtra("key_task_pay_type", taskDetail.payType);
        resultIntent.putExtra("key_task_pay_count", taskDetail.payType == 1 ? taskDetail.score : taskDetail.price);
        resultIntent.putExtra("taskBasePosition", taskBasePosition);
        resultIntent.putExtra("taskBaseId", taskDetail.taskBaseId);
        resultIntent.putExtra("taskApplyId", taskDetail.taskApplyId);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        receiveIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.receive_award_done));
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
    }

    /**
     * Confirming in the window releases the claimed task and then closes the activity; dismissing
     * it keeps the user on the page.
     */
    @Override
    public void showExit() {
        newsBackWindow = new NewsBackWindow(getContext());
        newsBackWindow.setBackListener(new NewsBackWindow.OnBackClickListener() {
            @Override
            public void onBackClick() {
                //释放任务
                presenter.releaseTask(taskDetail.taskApplyId, ClientInfo.clientId, AppConfig.versionName);
                getActivity().finish();
            }
        });
        newsBackWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }


    @Override
    public void receiveSuccess(long taskApplyId) {
        statisticReceiveEvent();
        // The apply id from the claim is stored before received is set, because completeTask and
        // releaseTask both read it.
        taskDetail.taskApplyId = taskApplyId;
        //领取任务成功设置标识
        received = true;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // ivBack mirrors the back key: page history first, then finish(); ivClose always goes to
        // finish().
        if (v == ivBack) {
            if (pageLoading) {
                finish();
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v == ivClose) {
            finish();
        }

    }

    /**
     * Click events from the web page advance the task bar only once the task has been claimed.
     */
    @Override
    public void onClickListener(String value) {
        if (received) {
            animateProgress(taskProgressBar, taskProgressBar.getProgress());
        }
    }

    /**
     * Scrolling the page advances progress the same way as a click.
     */
    @Override
    public void onScrollListener() {
        if (received) {
            animateProgress(taskProgressBar, taskProgressBar.getProgress());
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        // Clears pageLoading whenever a navigation begins, which restores normal back handling in
        // onKeyDown and onClick.
        pageLoading = false;
        traceRecorder.recordStep("onPageStart", url);
    }

    @Override
    public void onPageFinish() {
        // Elapsed time is measured from startTime, set in initView, not from the current
        // navigation's start.
        long now = System.currentTimeMillis();
        long loadTime = now - startTime;
        String second = String.valueOf(loadTime);
        traceRecorder.recordStep("onPageFinish").report();
    }

    @Override
    public void onCallPhone(String uri) {
    }


    /**
     * Registered in onViewCreated only for a logged-out user and unregistered in onDestroy; on the
     * login broadcast it makes the claim that was skipped earlier.
     */
    public class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (presenter != null) {
                presenter.receiveTask(taskDetail.taskBaseId);
            }
        }
    }
}
