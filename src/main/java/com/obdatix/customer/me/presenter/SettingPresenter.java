/*
 * Backs the settings screen: it clears caches on a background thread and reports the freed size,
 * logs the user out, shows either a logged-in or a logged-out layout, and turns download-progress
 * messages into notifications and dialogs. The constructor takes the view, registers this
 * presenter with it and injects the user-info provider. clearCache and onDestroy share the WebView
 * field: clearCache creates it after a real cleanup, and onDestroy destroys it. handleMessage
 * reads download records through the DownloadApp field.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.entity.Progress;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.entity.DownloadApp;
import com.obdatix.common.util.entity.QtsNotification;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

import app.util.LoginUtil;
import app.util.ToastUtil;
import lib.app.common.event.LoginInvalidEvent;
import com.obdatix.common.event.LogoutEvent;
import lib.app.feature.me.AppConstants;
import lib.app.feature.me.contract.SettingContract;
import app.net.ApiFactory;
import app.me.api.UserApi;
import lib.app.feature.me.util.CacheUtil;
import app.imageloader.ImageLoaderProvider;
import app.log.LogUtil;
import app.eventbus.QEventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * Implements the contract directly rather than extending a base presenter, so the view reference
 * is held here in mView.
 */
@Keep
public class SettingPresenter implements SettingContract.Presenter {
    public Dialog dialog;
    public UserApi mineService;

    public SettingContract.View mView;
    public WebView mWebView;
    public DownloadApp mDownloadApp;
    @Autowired(name = "/login/updateUserInfo")
    public IUserInfoUpdateProvider userInfoUpdateProvider;

    /**
     * The provider is injected before this presenter is handed to the view.
     */
    public SettingPresenter(SettingContract.View view) {
        ARouter.getInstance().inject(this);
        this.mView = view;
        mView.withPresenter(this);
        mineService = ApiFactory.create(UserApi.class);
    }

    /**
     * Skips the clear when there is no view, when the view's context is not an Activity, or when
     * that Activity is finishing or destroyed, so this method never wipes the cache of a closed
     * screen.
     */
    private void cleanAllCache() {
        if (mView == null) {
            return;
        }

        if (mView.getViewActivity() instanceof Activity) {
            Activity activity = (Activity) mView.getViewActivity();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            CacheUtil.clearAllCache(mView.getViewActivity());
        }
    }

    @Override
    public void clearCache() {
        // Runs on an io thread. The image disk cache and WebView cache are cleared first, then the
        // remaining sizes of the internal and external cache folders are summed. For example, 2000
        // plus 500 bytes gives 2500, which exceeds 1024 and triggers the full clear with a
        // freed-space message, while 600 plus 300 gives 900 and only reports that the app is
        // clean.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            ImageLoaderProvider.getLoader().clearDiskCache(mView.getViewActivity());
            CacheUtil.clearWebViewCache(mView.getViewActivity());
            long cache = CacheUtil.GetFolderSize(mView.getViewActivity().getCacheDir());
            long size = CacheUtil.GetFolderSize(mView.getViewActivity().getExternalCacheDir());
            cache += size;
            LogUtil.clearZip();
            // The test is strictly greater than 1024, so exactly 1024 bytes counts as clean.
            if (cache > 1024) {
                cleanAllCache();
                emitter.onNext("已成功为您腾出" + CacheUtil.GetFormatFolderSize(cache) + "空间");
                emitter.onComplete();
            } else {
                emitter.onNext("您的应用很干净");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtil.showShortStr(s);
                        mView.showCacheTxt();
                        // Compared with the exact clean message emitted above, so the two literals
                        // must stay identical; otherwise a clean result would also run the WebView
                        // clearing.
                        if (!s.equals("您的应用很干净")) {
                            // The WebView kept in this field is the one onDestroy later destroys.
                            mWebView = new WebView(mView.getViewActivity());
                            mWebView.clearCache(true);
                            mWebView.clearHistory();
                            mWebView.clearFormData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void checkUpdate(Handler mHandler) {

    }


    @Override
    public void handleMessage(Message msg) {
        // Each message carries a Progress in obj. Code 20 updates the named download's progress,
        // 21 shows a failure dialog, 22 registers and starts a download, and 23 ends the download,
        // removes its record and installs the app.
        switch (msg.what) {
            case 20:
                Progress pi = (Progress) msg.obj;
                QtsNotification notify = mDownloadApp.getDownload(pi.name);
                if (notify != null) {
                    notify.downloading(pi.progress);
                }
                break;
            case 21:
                Progress percent = (Progress) msg.obj;
                Context ctx = percent.ctx;
                final QtsNotification download = mDownloadApp.getDownload(percent.name);
                final File file = percent.file;
                // The dialog cannot be cancelled, so its only button is the one path that deletes
                // the partial file and ends the notification.
                AlertDialog ad = new AlertDialog.Builder(ctx, android.R.style.Theme_Holo_Light_Dialog)
                        .setMessage("网络不给力，下载应用失败！")
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> {
                            if (file.exists()) {
                                file.delete();
                            }
                            if (download != null) {
                                download.end();
                            }

                        })
                        .create();
                ad.show();
                break;
            case 22:
                Progress p = (Progress) msg.obj;
                // The record is added by key and name, but every later lookup, removal and install
                // uses only the name.
                QtsNotification downd = mDownloadApp.addDownload(p.key, p.name);
                if (downd != null) {
                    downd.begin();
                }
                break;
            case 23:
                Progress percent2 = (Progress) msg.obj;
                QtsNotification download2 = mDownloadApp.getDownload(percent2.name);
                if (download2 != null) {
                    download2.end();
                }
                mDownloadApp.delDownload(percent2.name);
                mDownloadApp.installApp(percent2.name);
                break;
        }
    }

    @Override
    public void logout() {
        // Sends an empty parameter map. onNext does not read the response's success flag, so any
        // response that arrives clears local user data, posts both events and finishes the screen.
        mineService.requestLogout(new HashMap<String, String>(0))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse response) {
                        if(userInfoUpdateProvider != null) {
                            userInfoUpdateProvider.clearAllUserByOver(mView.getViewActivity());
                        }
                        QEventBus.getInstance().post(new LoginInvalidEvent(false));
                        QEventBus.getInstance().post(new LogoutEvent());
                        ((Activity) mView.getViewActivity()).finish();
                    }
                });

    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * The text passed to either view is just the LocationChecker constant; LoginUtil.isLogout
     * alone decides which view is shown.
     */
    @Override
    public void task() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.LocationChecker);
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            mView.showLogoutView(builder.toString());
        } else {
            mView.showLoginView(builder.toString());
        }
    }
}
