/*
 * Runs an app-wide publish/subscribe bus on one RxJava subject. post pushes any object into the
 * subject, and each toObservable variant filters that stream by type, subscribes and disposes on
 * the io scheduler, and delivers on the Android main thread. The lifecycle variants also end the
 * stream when the owner reaches a chosen lifecycle event. postSticky also caches the latest event
 * per exact runtime class for toObservableSticky to replay. An optional EventListener hears about
 * builds, disposals and posts, and the holder class gives every caller one shared subject, map and
 * listener.
 */
package app.eventbus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QEventBus {
    /**
     * Serialized so posts from several threads reach observers one at a time. A publish subject
     * keeps no history, so a subscriber sees only events posted after it subscribed; the sticky
     * map fills that gap.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    /**
     * Holds at most one entry per exact runtime class, so a second postSticky of the same class
     * replaces the first. A ConcurrentHashMap rejects null keys and values.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<Class<?>, Object>();
    /**
     * Optional single callback; every use checks for null, so leaving it unset turns notifications
     * off.
     */
    private EventListener listener;

    private QEventBus() {
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first touches the holder, since the JVM initializes a nested
         * class lazily and exactly once.
         */
        public static final QEventBus INSTANCE = new QEventBus();
    }

    public static QEventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * 当前是否存在订阅者。
     */

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * 发送一个普通事件，并回调监听器。
     *
     * @param o 发送的事件内容。
     */
    public void post(Object o) {
        // Observers receive the event before the listener hears of it.
        subject.onNext(o);
        if (listener != null) {
            listener.onPostEvent(o);
        }
    }

    /**
     * 发送一个粘性事件。粘性事件，可以在注册时，获取之前已发消息内容。
     *
     * @param o 发送的事件内容。
     */
    public void postSticky(Object o) {
        synchronized (stickyEvents) {
            // Keyed by the runtime class, so a null event throws here before anything is cached or
            // posted. An instance of Sub is stored under Sub, not under its supertype.
            stickyEvents.put(o.getClass(), o);
        }
        post(o);
    }

    /**
     * 发送一个普通事件，不回调监听器。
     *
     * @param o 不带回调的普通事件。
     */
    public void postWithoutCallback(Object o) {
        subject.onNext(o);
    }

    /**
     * 删除全部缓存的粘性事件，之前发过的粘性事件，将不会被投递。
     */
    public void removeAllStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public <T> T getStickyEvent(Class<T> type) {
        synchronized (stickyEvents) {
            // The stored value always has exactly its key's class, so the cast cannot fail, and a
            // missing entry casts to null. For example, after postSticky(new Sub()),
            // getStickyEvent(Base.class) returns null.
            return type.cast(stickyEvents.get(type));
        }
    }

    /**
     * 返回指定的粘性事件的内容，并立刻清空。之前发过的粘性事件，将不会被投递。
     */
    public <T> T removeStickyEvent(Class<T> type) {
        synchronized (stickyEvents) {
            return type.cast(stickyEvents.remove(type));
        }
    }

    /**
     * 设置事件的监听器。
     */
    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * 将当前的事件内容包装成 Observable 返回，普通用法
     *
     * @param eventType 要订阅的事件类型。
     * @param <T>       事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {

        // The listener is told when the observable is built, not when it is subscribed. Building
        // without subscribing still reports, and one observable subscribed twice reports once.
        if (listener != null) {
            listener.onObservable(eventType);
        }
        // ofType tests with isInstance, so instances of subclasses of eventType are delivered as
        // well.
        return subject.ofType(eventType).
                doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (listener != null) {
                            // Fires only when a subscriber disposes; nothing here ever completes
                            // the subject.
                            listener.onObservableDispose(eventType);
                        }
                    }
                }).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将当前的事件内容包装成 Observable 返回，泛型处理
     *
     * @param lifecycleOwner 用于感知生命周期的绑定对象。
     * @param events         要订阅的事件类型。
     * @param <T>            事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservable(LifecycleOwner lifecycleOwner, Class... events) {
        // A call passing exactly one Class argument resolves to the Class<T> overload instead,
        // because Java tries non-varargs matches first. This overload is reached with zero or
        // several types.
        return toObservable(lifecycleOwner, Lifecycle.Event.ON_DESTROY, events);
    }

    /**
     * 将当前的事件内容包装成 Observable 返回，事件订阅感知生命周期，当监听到生命周期结束，取消发送数据。
     *
     * @param lifecycleOwner 用于感知生命周期的绑定对象。
     * @param event          当生命周期处于哪个状态时，取消发送数据。
     * @param events         要订阅的事件类型。
     * @return 可观察的数据包。
     */
    public Observable toObservable(final LifecycleOwner lifecycleOwner, Lifecycle.Event event, final Class... events) {
        // With no types to match, the result completes at once and the listener is never told.
        if (events == null || events.length == 0) {
            return Observable.empty();
        }
        if (listener != null) {
            listener.onObservable(events);
        }
        LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);

        // bindUntilEvent completes the stream when the owner emits the given lifecycle event. That
        // also disposes the filtered source, so onObservableDispose fires then as well as on a
        // manual dispose.
        return subject.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                for (Class eventType : events) {
                    // Uses exact class equality, unlike ofType in the single-type overloads, so
                    // subscribing to Base.class here does not receive a Sub instance.
                    if (o.getClass().equals(eventType)) {
                        return true;
                    }
                }
                return false;
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                if (listener != null) {
                    listener.onObservableDispose(events);
                }
            }
        }).compose(lifecycleProvider.<Object>bindUntilEvent(event)).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 将当前的事件内容包装成 Observable 返回，事件订阅感知生命周期，当监听到生命周期结束，取消发送数据。
     *
     * @param eventType 要订阅的事件类型。
     * @param <T>       事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservable(final LifecycleOwner lifecycleOwner, final Class<T> eventType) {
        return toObservable(lifecycleOwner, eventType, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 将当前的事件内容包装成 Observable 返回，事件订阅，当监听到生命周期结束，取消发送数据。
     *
     * @param lifecycleOwner 用于感知生命周期的绑定对象。
     * @param eventType      要订阅的事件类型。
     * @param event          当生命周期处于哪个状态时，取消发送数据。
     * @param <T>            事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservable(final LifecycleOwner lifecycleOwner, final Class<T> eventType, Lifecycle.Event event) {
        LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);

        if (listener != null) {
            listener.onObservable(eventType);
        }
        // This is the plain single-type chain plus bindUntilEvent, which ends the stream, and
        // triggers the dispose callback, once the owner reaches event.
        return subject.ofType(eventType).
                doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (listener != null) {
                            listener.onObservableDispose(eventType);
                        }
                    }
                }).compose(lifecycleProvider.<T>bindUntilEvent(event)).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 调用此方法，可返回某个事件类型的 {@link Observable}
     *
     * @param eventType 要订阅的事件类型。
     * @param <T>       事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservableSticky(final LifecycleOwner lifecycleOwner, final Class<T> eventType) {
        return toObservableSticky(lifecycleOwner, eventType, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 调用此方法，可返回某个事件类型的 {@link Observable}
     *
     * @param lifecycleOwner 用于感知生命周期的绑定对象。
     * @param eventType      要订阅的事件类型。
     * @param event          当生命周期处于哪个状态时，取消发送数据。
     * @param <T>            事件类型
     * @return 可观察的数据包。
     */
    public <T> Observable<T> toObservableSticky(final LifecycleOwner lifecycleOwner, final Class<T> eventType, Lifecycle.Event event) {
        // Reported before the sticky lookup, whether or not a cached event exists.
        if (listener != null) {
            listener.onObservable(eventType);
        }
        // The map's lock is held while the observable is built and the cache read. A concurrent
        // postSticky, removeStickyEvent or removeAllStickyEvents therefore lands wholly before or
        // after this snapshot.
        synchronized (stickyEvents) {
            LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);

            Observable<T> observable = subject.ofType(eventType)
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (listener != null) {
                                listener.onObservableDispose(eventType);
                            }
                        }
                    }).compose(lifecycleProvider.<T>bindUntilEvent(event)).
                            subscribeOn(Schedulers.io()).
                            unsubscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread());
            // Read once, when this method runs, and not removed. A sticky event posted or removed
            // afterwards does not change what this observable replays, and later sticky
            // subscriptions still get the entry.
            final Object stickyEvent = stickyEvents.get(eventType);
            if (stickyEvent != null) {
                // The replay source emits the cached event to each subscriber during subscription.
                // It sits outside the scheduler and lifecycle operators applied above, so that one
                // item arrives on the subscribing thread, not through the main-thread hop.
                return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        // The value's class equals eventType, its map key, so this cast cannot
                        // fail.
                        emitter.onNext(eventType.cast(stickyEvent));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    /**
     * 事件监听器，回调订阅、取消订阅和发送事件的过程。
     */
    public interface EventListener {

        /**
         * 某个地方注册一个事件
         *
         * @param eventTypes 事件接收类型。
         */
        void onObservable(Class... eventTypes);

        /**
         * 某个地方取消注册一个事件
         *
         * @param eventTypes 事件接收类型。
         */
        void onObservableDispose(Class... eventTypes);

        /**
         * 某个地方发送一个普通事件
         *
         * @param event 事件内容。
         */
        void onPostEvent(Object event);
    }
}
