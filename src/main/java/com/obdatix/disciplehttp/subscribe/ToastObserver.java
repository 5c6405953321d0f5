package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;

/**
 * A {@link BaseObserver} whose error hooks show a short toast: the server's message for business
 * and login errors, a fixed text for network, server and other failures. Blacklist errors show
 * nothing (the transformer's dialog is the message). Overriding a hook without calling super
 * replaces its toast.
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public static final String MSG_BAD_NET = "网络不给力，请检查网络后重试";
    public static final String MSG_SERVER = "服务器开小差了，请稍后重试";
    public static final String MSG_OTHER = "请求失败，请稍后重试";

    public ToastObserver(Context context) {
        super(context);
    }

    /**
     * A null or empty server message shows no toast.
     */
    @Override
    public void onBusinessError(BusinessException e) {
        showToast(e.getMsg());
    }

    @Override
    public void onLoginError(LoginException e) {
        showToast(e.getMsg());
    }

    @Override
    public void onBadNetError(Throwable e) {
        showToast(MSG_BAD_NET);
    }

    @Override
    public void onServerError(Throwable e) {
        showToast(MSG_SERVER);
    }

    @Override
    public void onOtherError(Throwable e) {
        // super prints the stack trace before the toast.
        super.onOtherError(e);
        showToast(MSG_OTHER);
    }

    /**
     * Shows msg as a short toast on the main thread; empty text and a missing context show nothing.
     */
    public void showToast(final String msg) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context outlives an activity that may finish before the reply arrives.
        // Falls back to the given context when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toast needs a Looper thread. Calls from any other thread are posted to the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
