/*
 * Passes each AndroidX lifecycle event of one owner into a BehaviorSubject and builds RxLifecycle
 * transformers from it. A bound stream ends either at a chosen event or at the event that matches
 * the one current at binding time. The provider registers on the owner when created and
 * unregisters at ON_DESTROY, so each instance serves one owner for that owner's lifetime.
 */
package app.eventbus;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Lifecycle provider over an AndroidX {@link LifecycleOwner}: the bus ends a subscriber's stream at
 * the owner's event. (The served rxlifecycle-android-lifecycle 2.x is built on the pre-AndroidX
 * lifecycle classes, so the bus uses this one.)
 */
public final class AndroidLifecycle implements LifecycleProvider<Lifecycle.Event>, LifecycleEventObserver {

    /**
     * A behavior subject gives a late subscriber the last event at once. bindToLifecycle needs
     * that event to pick the matching end event.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    private AndroidLifecycle(LifecycleOwner owner) {
        // AndroidX sends a new observer the events up to the owner's current state, so the subject
        // is filled at once.
        owner.getLifecycle().addObserver(this);
    }

    public static LifecycleProvider<Lifecycle.Event> createLifecycleProvider(LifecycleOwner owner) {
        return new AndroidLifecycle(owner);
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        // hide() keeps callers from pushing events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Each event is paired with the event that ends its binding. For example, a stream bound
        // after ON_RESUME ends at ON_PAUSE, one bound after ON_PAUSE ends at ON_STOP, and one
        // bound after ON_STOP or later ends at ON_DESTROY.
        return RxLifecycle.bind(lifecycleSubject, new Function<Lifecycle.Event, Lifecycle.Event>() {
            @Override
            public Lifecycle.Event apply(Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        return Lifecycle.Event.ON_DESTROY;
                    case ON_START:
                        return Lifecycle.Event.ON_STOP;
                    case ON_RESUME:
                        return Lifecycle.Event.ON_PAUSE;
                    case ON_PAUSE:
                        return Lifecycle.Event.ON_STOP;
                    default:
                        return Lifecycle.Event.ON_DESTROY;
                }
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        lifecycleSubject.onNext(event);
        // No event can follow ON_DESTROY, so the observer is removed. The subject itself is not
        // completed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
