package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.exception.ServerException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for requests made through a DiscipleTransformer. onError sorts the failure and calls one
 * of the hooks below; here the hooks do nothing, {@link ToastObserver} shows a toast in them.
 * onComplete runs only on success, never after an error.
 * <ul>
 * <li>{@link BusinessException}: {@link #onBusinessError};</li>
 * <li>{@link LoginException}: {@link #onLoginError} (the transformer already posted the event);</li>
 * <li>{@link BlackListException}: {@link #onBlackListError} (the dialog is already shown);</li>
 * <li>{@link ServerException} or a {@link BadNetException} with a 5xx code, or an unreadable body:
 * {@link #onServerError};</li>
 * <li>any other {@link BadNetException} or an IOException: {@link #onBadNetError};</li>
 * <li>anything else: {@link #onOtherError}.</li>
 * </ul>
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Only handed to subclasses. ToastObserver shows nothing when it is null.
     */
    private final Context context;

    protected Disposable disposable;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    /**
     * Cancels the request; no callback runs afterwards.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so dispose() can cancel later. Before onSubscribe it is null and dispose() does
        // nothing.
        this.disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // Order matters. The specific exceptions are checked first, and a BadNetException of 500
        // or above goes to onServerError before the general network branch can take it.
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof LoginException) {
            onLoginError((LoginException) e);
        } else if (e instanceof BlackListException) {
            onBlackListError((BlackListException) e);
        } else if (e instanceof ServerException || e instanceof JsonParseException
                || (e instanceof BadNetException && ((BadNetException) e).getCode() >= 500)) {
            onServerError(e);
        } else if (e instanceof BadNetException || e instanceof IOException) {
            // A BadNetException reaching here has a code below 500, including -1 for no
            // connection.
            onBadNetError(e);
        } else {
            onOtherError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * The server answered with a business error code; {@code e.getMsg()} is its message.
     */
    public void onBusinessError(BusinessException e) {
    }

    public void onLoginError(LoginException e) {
    }

    public void onBlackListError(BlackListException e) {
    }

    /**
     * No connection, or an HTTP error status below 500.
     */
    public void onBadNetError(Throwable e) {
    }

    /**
     * HTTP 5xx, an empty or unreadable reply.
     */
    public void onServerError(Throwable e) {
    }

    /**
     * Any other failure, for example an exception thrown in an operator.
     */
    public void onOtherError(Throwable e) {
        // Prints the trace so an unexpected failure is not lost. Overrides that call super keep
        // this.
        if (e != null) {
            e.printStackTrace();
        }
    }
}
