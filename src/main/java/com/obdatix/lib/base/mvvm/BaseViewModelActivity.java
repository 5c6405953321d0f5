/*
 * Activity base that fetches BaseViewModel instances through ViewModelProviders and subscribes to
 * each one's action events. Codes 6 and 7 show and hide the loading dialog, and codes 2, 1 and 3
 * reach the overridable bad-network, login and server-error hooks. Each getViewModel call adds
 * another observer bound to this activity's lifecycle.
 */
package com.obdatix.lib.base.mvvm;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.obdatix.common.commonpage.PageActivity;

public class BaseViewModelActivity extends PageActivity {

    public <T extends BaseViewModel> T getViewModel(Class<T> tClass) {
        T viewModel = ViewModelProviders.of(this).get(tClass);
        commonActionObserver(viewModel);
        return viewModel;
    }

    /**
     * The view model is scoped to the given activity, but the observer still uses this activity as
     * lifecycle owner, so events stop reaching it once this activity is destroyed.
     */
    public <T extends BaseViewModel> T getViewModel(AppCompatActivity activity, Class<T> tClass) {
        T viewModel = ViewModelProviders.of(activity).get(tClass);
        commonActionObserver(viewModel);
        return viewModel;
    }

    private void commonActionObserver(BaseViewModel baseViewModel) {

        baseViewModel.getActionLiveData().observe(this, actionEvent -> {
            if (actionEvent == null) {
                return;
            }
            switch (actionEvent.getAction()) {
                case 6: // 显示加载
                    // A null or empty message falls back to the default loading text.
                    if (!TextUtils.isEmpty(actionEvent.getMsg())) {
                        showDialogLoading(actionEvent.getMsg());
                    } else {
                        showDialogLoading("加载中");
                    }
                    break;
                case 7: // 隐藏加载
                    hideDialogLoading();
                    break;
                case 2: // 弱网
                    onBadNetworkError();
                    break;
                case 1: // 登录异常
                    onLoginException(actionEvent.getMsg());
                    break;
                case 3: // 服务器错误
                    onServerError(actionEvent.getMsg());
                    break;
            }
        });

    }

    /**
     * 登录异常
     */
    public void onLoginException(String tips) {
    }

    /**
     * 弱网
     */
    public void onBadNetworkError() {
        setPageState(1);
    }

    /**
     * 服务器错误
     */
    public void onServerError(String tips) {
        setPageState(2);
    }

}
