/*
 * Settings screen that shows the app's cache size, clears the cache and logs out through a
 * SettingPresenter. initView wires the two click handlers, shows the cache size and then calls
 * presenter.task(). The presenter answers through showLoginView or showLogoutView, which set the
 * version text and show or hide the logout button. The presenter is released in onDestroy.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.presenter.SettingPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import analytics.click.EventTracker;
import lib.app.feature.me.contract.SettingContract;
import lib.app.feature.me.util.CacheUtil;

/**
 * 设置：清除缓存（显示当前缓存大小），已登录时可退出登录。
 */
@Route(path = "/me/setting", name = "设置")
public class SettingActivity extends AbsBackActivity<SettingContract.Presenter> implements SettingContract.View {

    public TextView cacheSizeText;
    public TextView versionText;
    public View logoutButton;

    @Override
    public int getLayoutId() {
        return R.layout.me_setting_activity;
    }

    @Override
    public void initView() {
        setTitle("设置");
        // presenter is never assigned in this class, so the SettingPresenter constructor must
        // attach itself to this view before presenter.task() runs a few lines below.
        new SettingPresenter(this);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        versionText = findViewById(R.id.tv_version);
        logoutButton = findViewById(R.id.btn_logout);
        findViewById(R.id.ll_clear_cache).setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.clearCache();
        });
        logoutButton.setOnClickListener(v -> {
            EventTracker.onClick(v);
            presenter.logout();
        });
        // The size is computed once when the screen opens; showCacheTxt is also part of the View
        // contract, so the presenter can call it again after clearing.
        showCacheTxt();
        presenter.task();
    }

    @Override
    protected void onDestroy() {
        // Skips the release when no presenter was attached.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoginView(String text) {
        versionText.setText(text);
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLogoutView(String text) {
        versionText.setText(text);
        logoutButton.setVisibility(View.GONE);
    }

    @Override
    public void showCacheTxt() {
        // Adds the internal and external cache directories and formats the total, e.g. 3 MB
        // internal plus 1 MB external is formatted as a single 4 MB value.
        long size = CacheUtil.GetFolderSize(getCacheDir()) + CacheUtil.GetFolderSize(getExternalCacheDir());
        cacheSizeText.setText(CacheUtil.GetFormatFolderSize(size));
    }
}
