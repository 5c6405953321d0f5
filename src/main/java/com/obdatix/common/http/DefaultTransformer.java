/*
 * Adds a DefaultFilter in front of the DiscipleTransformer response pipeline, and overrides its
 * hooks that classify response codes and react to them. Classification uses the code alone. 4004
 * marks an expired login, 4009 a blacklist, and any non-null code other than 4000 counts as an
 * error. For 5010 the warning popup is also shown when the held context is a FragmentActivity. The
 * reactions either post a LoginInvalidEvent or show a blacklist dialog on the current top
 * activity. The context is held weakly, so the filter and popup are skipped once it has been
 * collected.
 */
package com.obdatix.common.http;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.common.component.dialog.BlackListDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import app.core.common.util.ActivityUtil;
import app.util.ThreadUtil;
import app.trace.util.TrackingHelper;
import lib.app.common.event.LoginInvalidEvent;
import app.eventbus.QEventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class DefaultTransformer<T extends Response<R>, R extends BaseResponse> extends DiscipleTransformer<T, R> {
    /**
     * Held weakly so a transformer kept alive by a pending request does not keep an Activity
     * reachable; every use re-reads it and checks for null.
     */
    public WeakReference<Context> contextRef;
    /**
     * Created on the first 5010 response that has a FragmentActivity context, then reused and
     * refreshed instead of rebuilt; only touched inside runOnUiThread.
     */
    public ApiWarnPopupwindow apiWarnPopup;

    public DefaultTransformer(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        // With no live context the upstream goes to the superclass unfiltered.
        if (contextRef.get() != null) {
            upstream = upstream.filter(new DefaultFilter<T>(contextRef.get()));
        }
        return super.apply(upstream);
    }

    @Override
    public void loginInvalid() {
        //登录失效，重新登录的通用操作
        QEventBus.getInstance().post(new LoginInvalidEvent());
    }

    @Override
    public void blackListInvalid(Integer code, String msg, String data) {
        ThreadUtil.INSTANCE.ui(() -> {
            Activity activity = ActivityUtil.getTopActivity();
            // blackListShowing is static and shared, so at most one blacklist dialog is open
            // across all transformers; the dismiss listener clears it again.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !ActivityUtil.blackListShowing) {
                BlackListDialog dialog = new BlackListDialog(activity);
                dialog.setDialogText(msg, data);
                dialog.setOnDismissListener(dialog1 -> ActivityUtil.blackListShowing = false);
                dialog.show();
                ActivityUtil.blackListShowing = true;
                TraceData traceData = new TraceData(2037L, 1001L, 1L);
                traceData.remark = data;
                TrackingHelper.traceExposureEvent(traceData);
            }
        });
    }

    @Override
    public boolean isLoginInvalid(Integer code, String msg, Boolean backgroundTask) {
        return code != null && code == 4004;
    }

    @Override
    public boolean isBlackList(Integer code, String msg, Boolean backgroundTask) {
        return code != null && code == 4009;
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean backgroundTask) {
        // A 5010 code without a FragmentActivity context falls through to the generic rule and
        // still returns true. Codes 4000 and null return false.
        if (code != null && 5010 == code) {
            Context context = this.contextRef.get();
            if (context != null && context instanceof FragmentActivity) {
                showApiWarnPopup((FragmentActivity) context);
                return true;
            }
        }
        return code != null && code != 4000;
    }

    private void showApiWarnPopup(final FragmentActivity fragmentActivity) {
        fragmentActivity.runOnUiThread(() -> {
            if (apiWarnPopup == null) {
                apiWarnPopup = new ApiWarnPopupwindow(fragmentActivity);
            } else {
                apiWarnPopup.refresh();
            }
            View rootView = fragmentActivity.getWindow().getDecorView().getRootView();
            apiWarnPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        });
    }
}
