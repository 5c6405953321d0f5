package com.obdatix.lib.base.core;

import com.obdatix.lib.base.mvvm.UnFlowLiveData;

/**
 * How a view model tells its page about loading and failures.
 */
public interface ActionCallback {

    /**
     * The page observes this for the action codes listed on ActionEvent.
     */
    UnFlowLiveData<ActionEvent> getActionLiveData();

    void showLoading();

    void showLoading(String content);

    void dismissLoading();

    void onBadNetworkError(Throwable throwable);

    void onLoginException(int error, String tip);

    void onServerException(Throwable t);
}
