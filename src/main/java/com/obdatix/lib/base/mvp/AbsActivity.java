package com.obdatix.lib.base.mvp;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.PageStepRecorder;
import com.obdatix.lib.base.mvvm.BaseViewModel;

import app.main.mvvm.base.view.contract.IViewModel;
import app.util2.mvp.BasePresenter;
import app.util2.mvp.IPresenter;

/**
 * MVP screen: the presenter made in {@code initView()} ({@code new XPresenter(this)}) hands itself
 * back through {@link #withPresenter}, which fills the presenter field under each name the screens
 * read ({@code presenter}, {@code viewCache}, {@code mViewCache}). The presenter is torn down with
 * the screen. Implements every method of {@link app.util2.mvp.BaseView} and of {@link IViewModel}.
 */
public abstract class AbsActivity<T extends IPresenter> extends BaseActivity implements IViewModel {

    public T presenter;
    /** The same presenter, under the name some screens read. */
    public T viewCache;
    /** The same presenter, under the name some screens read. */
    public T mViewCache;
    /** Whether the page shows the loading dialog while it loads (the web screens set it). */
    public boolean loadingDialog;
    /** Records the page's load steps (the web screens call recordStep/report). */
    public PageStepRecorder permissionManager = new PageStepRecorder(getClass().getSimpleName());

    /**
     * All three fields must be kept pointing at the same presenter, since screens read any of
     * them.
     */
    public void withPresenter(T presenter) {
        this.presenter = presenter;
        this.viewCache = presenter;
        this.mViewCache = presenter;
    }

    public Context getViewActivity() {
        return this;
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void showProgress(String msg) {
        showLoadingDialog(msg);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public LifecycleOwner getCommonViewLifecycleOwner() {
        return this;
    }

    /** A view model of this screen whose loading actions show this screen's loading dialog. */
    @Override
    public <V extends BaseViewModel> V getCommonViewModel(Class<V> tClass) {
        // The observer is bound to this screen's lifecycle, so it stops when the screen is
        // destroyed.
        return observeActions(viewModelOf(this, tClass));
    }

    @Override
    public <V extends BaseViewModel> V getCommonViewModel(FragmentActivity activity, Class<V> tClass) {
        // The model may belong to another activity, yet its loading actions show this screen's
        // dialog.
        return observeActions(viewModelOf(activity, tClass));
    }

    private <V extends BaseViewModel> V viewModelOf(ViewModelStoreOwner owner, Class<V> tClass) {
        // The Android factory lets view models that take the Application in their constructor be
        // built.
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory
                .getInstance(getApplication())).get(tClass);
    }

    private <V extends BaseViewModel> V observeActions(V viewModel) {
        viewModel.getActionLiveData().observe(this, actionEvent -> {
            if (actionEvent == null) {
                return;
            }
            // An empty text becomes null, so the dialog shows its default message.
            if (actionEvent.getAction() == 6) {
                showLoadingDialog(TextUtils.isEmpty(actionEvent.getMsg()) ? null : actionEvent.getMsg());
            } else if (actionEvent.getAction() == 7) {
                dismissLoadingDialog();
            }
        });
        return viewModel;
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy, while the screen and its views still
        // exist.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
        super.onDestroy();
    }
}
