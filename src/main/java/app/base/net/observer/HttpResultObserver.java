package app.base.net.observer;

import app.util.log.LogUtils;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one HTTP request in the view models and repositories: a Disposable, so the owner can
 * drop it when it goes away. Subclasses handle {@link #onNext}; errors are logged unless a subclass
 * handles them too (call super).
 */
public abstract class HttpResultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        // Only logs, and RxJava ends the stream after onError. A subclass that reacts to errors
        // overrides this and calls super to keep the log.
        LogUtils.e("HttpResultObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
