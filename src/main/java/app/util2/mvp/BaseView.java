package app.util2.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.ObservableTransformer;

/**
 * A screen seen from its presenter. The base screens (AbsActivity, AbsFragment) implement every
 * method, so a screen only implements its contract's own methods.
 *
 * @param <T> the presenter type
 */
public interface BaseView<T> {

    /** Called by the presenter's constructor: the screen keeps the presenter it created. */
    void withPresenter(T presenter);

    /** The context requests, dialogs and toasts use (the activity). */
    Context getViewActivity();

    /**
     * Shows the loading indicator; the overload below adds a message text.
     */
    void showProgress();

    void showProgress(String msg);

    /**
     * Hides what showProgress showed.
     */
    void hideProgress();

    /** Ends the stream when the screen is destroyed. */
    <R> ObservableTransformer<R, R> bindToLifecycle();

    /** Ends the stream at the given event (an activity maps it to its own nearest event). */
    <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event);
}
