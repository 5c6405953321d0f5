package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.google.gson.Gson;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.exception.ServerException;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Turns a Retrofit {@code Observable<Response<R>>} into an {@code Observable<R>}: the request runs
 * on the io scheduler and the result is delivered on the main thread. The reply is checked in this
 * order, on the io thread:
 * <ul>
 * <li>HTTP status not 2xx: {@link ServerException} for 5xx, otherwise {@link BadNetException}
 * with the status as its code; a failed connection is a {@link BadNetException} with code -1;</li>
 * <li>no body: {@link ServerException};</li>
 * <li>{@link #isLoginInvalid}: runs {@link #loginInvalid()}, then {@link LoginException};</li>
 * <li>{@link #isBlackList}: runs {@link #blackListInvalid}, then {@link BlackListException};</li>
 * <li>{@link #isErrorResponse}: {@link BusinessException};</li>
 * <li>otherwise the body is emitted.</li>
 * </ul>
 * The hooks get the reply's code, msg and success flag; subclasses decide the codes.
 */
public abstract class DiscipleTransformer<T extends Response<R>, R extends BaseResponse> implements ObservableTransformer<T, R> {

    /**
     * One shared instance, used only to turn non-string blacklist data into JSON text.
     */
    private static final Gson GSON = new Gson();

    public Context context;

    public DiscipleTransformer(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        // onErrorResumeNext sits before map, so only upstream failures are wrapped and exceptions
        // thrown by checkResponse pass through unchanged. map runs on io, so the hooks run there
        // too; observeOn then moves delivery to the main thread.
        return upstream
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable t) -> Observable.<T>error(wrapError(t)))
                .map(this::checkResponse)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Throwable wrapError(Throwable t) {
        // An IOException means no HTTP reply at all, so it gets code -1. Other throwables pass
        // unchanged.
        if (t instanceof IOException) {
            return new BadNetException(BadNetException.CODE_NO_NETWORK, t.getMessage(), t);
        }
        return t;
    }

    private R checkResponse(T response) {
        if (!response.isSuccessful()) {
            // 5xx is reported as a server failure. Other non-2xx statuses, for example 404, become
            // BadNetException with that status.
            if (response.code() >= 500) {
                throw new ServerException(response.code(), response.message());
            }
            throw new BadNetException(response.code(), response.message());
        }
        R body = response.body();
        if (body == null) {
            throw new ServerException(response.code(), "empty body");
        }
        Integer code = body.getCode();
        String msg = body.getMsg();
        Boolean success = body.getSuccess();
        // The hooks get the boxed code, possibly null. The exceptions need an int, so a missing
        // code becomes -1.
        int intCode = code == null ? -1 : code;
        // Login is checked before blacklist and business error, so a reply matching several is
        // reported once, as the first match.
        if (isLoginInvalid(code, msg, success)) {
            // The hook runs before the throw and on the io thread, so it must not touch views
            // directly.
            loginInvalid();
            throw new LoginException(intCode, msg);
        }
        if (isBlackList(code, msg, success)) {
            String data = dataText(body.getData());
            blackListInvalid(code, msg, data);
            throw new BlackListException(intCode, msg, data);
        }
        if (isErrorResponse(code, msg, success)) {
            throw new BusinessException(intCode, msg);
        }
        return body;
    }

    /**
     * A String stays unquoted. For example, the number 123 becomes "123" and an object becomes its
     * JSON.
     */
    private static String dataText(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        return GSON.toJson(data);
    }

    /**
     * True when the reply means the login is no longer valid.
     */
    public abstract boolean isLoginInvalid(Integer code, String msg, Boolean success);

    /**
     * Runs (on the io thread) after {@link #isLoginInvalid} said yes.
     */
    public abstract void loginInvalid();

    /**
     * True when the reply means the user is blacklisted.
     */
    public abstract boolean isBlackList(Integer code, String msg, Boolean success);

    /**
     * Runs (on the io thread) after {@link #isBlackList} said yes; data is the reply's data as text.
     */
    public abstract void blackListInvalid(Integer code, String msg, String data);

    /**
     * True when the reply is a business error, delivered to the observer as a BusinessException.
     */
    public abstract boolean isErrorResponse(Integer code, String msg, Boolean success);
}
