/*
 * Turns loading, bad-network, login and server callbacks into numbered ActionEvent values on one
 * UnFlowLiveData, which the activity and fragment base classes observe and map back to UI calls.
 * It also collects RxJava subscriptions into a CompositeDisposable and disposes them when the view
 * model is cleared.
 */
package com.obdatix.lib.base.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.obdatix.lib.base.core.ActionCallback;
import com.obdatix.lib.base.core.ActionEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * viewModel基类
 */
public class BaseViewModel extends AndroidViewModel implements ActionCallback {

    public CompositeDisposable disposables;

    public final UnFlowLiveData<ActionEvent> actionLiveData = new UnFlowLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The composite is created on first use, so a view model that never subscribes holds none.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 解除RxJava订阅事件
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public UnFlowLiveData<ActionEvent> getActionLiveData() {
        return actionLiveData;
    }

    @Override
    public void showLoading() {
        showLoading("加载中");
    }

    @Override
    public void showLoading(String content) {
        actionLiveData.setValue(ActionEvent.newInstance(6, content));
    }

    @Override
    public void dismissLoading() {
        actionLiveData.setValue(ActionEvent.newInstance(7, null));
    }

    @Override
    public void onBadNetworkError(Throwable throwable) {
        // Action 2 carries throwable.getMessage(), which may be null; a null throwable throws
        // NullPointerException here.
        actionLiveData.setValue(ActionEvent.newInstance(2, throwable.getMessage()));
    }

    @Override
    public void onLoginException(int error, String tip) {
        actionLiveData.setValue(ActionEvent.newInstance(1, tip));
    }

    @Override
    public void onServerException(Throwable t) {
        actionLiveData.setValue(ActionEvent.newInstance(3, t.getMessage()));
    }


    @Override
    public void onCleared() {
        super.onCleared();
        // The composite is disposed but kept, so a later addDisposable disposes the new
        // subscription at once under RxJava's rules.
        clearDisposables();
    }
}
