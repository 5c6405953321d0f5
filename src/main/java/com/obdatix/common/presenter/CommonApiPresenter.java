/*
 * Sends a report that the user made contact for a given partJobId. The request goes through
 * DefaultTransformer, so its login, blacklist and error-code handling applies. The result is
 * ignored: onNext and onError only call getTag(), and onError first runs the base observer's error
 * handling.
 */
package com.obdatix.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.core.common.config.ActivityTypes;
import app.api2.ApplyApi;
import app.net.ApiFactory;

public class CommonApiPresenter {
    public static final String TAG = "CommonApiPresenter";
    public Context context;

    public CommonApiPresenter(Context context) {
        this.context = context;
    }

    /**
     * Returns without any request when the context is null, the id is null or empty, or
     * ActivityTypes.isShow(context, 33) is false.
     */
    public void uploadUserContacted(String partJobId) {
        if (context == null || TextUtils.isEmpty(partJobId) ||
                !ActivityTypes.isShow(context, 33)) {
            return;
        }
        // The context passed here is used both by the transformer and by the observer.
        ApiFactory.create(ApplyApi.class).uploadUserContacted(partJobId)
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> baseResponse) {
                        getTag();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getTag();
                        String message = "上报失败：" + (e == null ? "error info is null" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static String getTag() {
        return TAG;
    }
}
