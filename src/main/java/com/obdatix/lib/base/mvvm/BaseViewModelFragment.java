/*
 * Fragment base that inflates the layout given by getLayoutId and hands subclasses view models
 * whose action events drive the page. Code 6 shows the loading dialog and 7 hides it, while 2, 1
 * and 3 reach the overridable bad-network, login and server-error hooks. It matches the activity
 * base, except that an empty loading message calls the no-argument showDialogLoading.
 */
package com.obdatix.lib.base.mvvm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.obdatix.common.commonpage.PageFragment;

public abstract class BaseViewModelFragment extends PageFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }


    /**
     * return 布局文件id
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();


    public final <T extends BaseViewModel> T getViewModel(Class<T> tClass) {
        // Scoped to this fragment, so the instance lives until the fragment is finally destroyed,
        // not until its activity is.
        T viewModel = ViewModelProviders.of(this).get(tClass);
        commonActionObserver(viewModel);
        return viewModel;
    }


    public final <T extends BaseViewModel> T getViewModel(FragmentActivity activity, Class<T> tClass) {
        // Scoped to the activity, so fragments of that activity can share one instance; the
        // observer is still bound to this fragment's lifecycle.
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
                    if (!TextUtils.isEmpty(actionEvent.getMsg())) {
                        showDialogLoading(actionEvent.getMsg());
                    } else {
                        showDialogLoading();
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
        // Default reaction to code 2; subclasses override this to change the page state or add
        // handling.
        setPageState(1);
    }

    /**
     * 服务器错误
     */
    public void onServerError(String tips) {
        setPageState(2);
    }

}
