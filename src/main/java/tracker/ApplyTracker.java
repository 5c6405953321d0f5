package tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.utils.FragmentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.net.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The event tracker: collects click, exposure, session and heartbeat events and posts them in batches
 * to the tracker host (see {@link TrackerApi}). Events added before {@link #init} or while a post
 * fails stay queued and go out with the next post, so none is dropped.
 * <p>
 * It also follows the activities: the resumed one is the current page, the one before it the refer
 * page, and its intent extra "traceSource" the top trace.
 */
public class ApplyTracker {

    public static final String TRACKER_RETROFIT = "tracker";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /** Last known position, copied into events that have none. */
    public static String longitude;
    public static String latitude;

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ApplyTracker instance;
    /**
     * These are written on the main thread by the lifecycle callbacks and read from the tracker
     * thread by heartbeats, hence volatile.
     */
    private static volatile String currentPageId;
    private static volatile String currentPageReferId;
    private static volatile String topTrace;

    private Builder builder = new Builder();
    private Application application;
    private Application followedApplication;
    private TrackerApi api;
    /**
     * Guarded by this. Failed batches go back at its head, so the post order stays the add order.
     */
    private final List<EventEntity> pending = new ArrayList<>();
    /**
     * A single daemon thread runs the delayed flushes and the heartbeats one at a time, and it
     * does not keep the process alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ApplyTracker");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> flushTask;
    private ScheduledFuture<?> heartBeatTask;
    /**
     * At most one request is in flight; flush returns while this is set, and onPosted or onFailed
     * clears it.
     */
    private boolean posting;
    /**
     * True from a failed post until the next successful one. It decides between onError and
     * onNextError.
     */
    private boolean failing;
    private OnShowDataListener onShowDataListener;
    private String sessionId;
    private long lastActiveTime;

    private ApplyTracker() {
    }

    public static ApplyTracker getInstance() {
        if (instance == null) {
            synchronized (ApplyTracker.class) {
                if (instance == null) {
                    instance = new ApplyTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the tracker up with its settings and host, follows the activities, and posts what was
     * queued before.
     */
    public static void init(Application application, Builder builder) {
        ApplyTracker tracker = getInstance();
        synchronized (tracker) {
            tracker.application = application;
            if (builder != null) {
                if (builder.startPosition == null) {
                    // keep the start point of events made before init
                    builder.startPosition = tracker.builder.startPosition;
                }
                tracker.builder = builder;
            }
            // Without HTTP settings, a default client builder is used.
            ApiFactory.HttpClientBuilder http = tracker.builder.dhBuilder != null
                    ? tracker.builder.dhBuilder : new ApiFactory.HttpClientBuilder();
            ApiFactory.initAuxiliaryRetrofit(application, http, TRACKER_RETROFIT);
            tracker.api = ApiFactory.create(TRACKER_RETROFIT, TrackerApi.class);
        }
        synchronized (tracker) {
            // Callbacks are registered again only for a different application. The old one is
            // unregistered first, so page changes are never counted twice.
            if (application != null && tracker.followedApplication != application) {
                if (tracker.followedApplication != null) {
                    tracker.followedApplication.unregisterActivityLifecycleCallbacks(tracker.pageCallbacks);
                }
                tracker.followedApplication = application;
                application.registerActivityLifecycleCallbacks(tracker.pageCallbacks);
            }
        }
        // Events queued before init go out maxWaitTime seconds from now.
        tracker.scheduleFlush();
    }

    public Builder getBuilder() {
        return builder;
    }

    public static String getCurrentPageId() {
        return currentPageId;
    }

    public static String getCurrentPageReferId() {
        return currentPageReferId;
    }

    public static String getTopTrace() {
        return topTrace;
    }

    /**
     * Queues an event; the queue is posted when it holds minPostEventSize events, else maxWaitTime
     * seconds after the first queued one.
     */
    public void addEvent(EventEntity eventEntity) {
        if (eventEntity == null) {
            return;
        }
        // The session id is read when a batch is posted, not stored per event.
        touchSession();
        int size;
        synchronized (this) {
            pending.add(eventEntity);
            size = pending.size();
        }
        // Reaching the size posts at once. Otherwise the delayed flush started by the first queued
        // event still stands.
        if (size >= builder.minPostEventSize) {
            flush();
        } else {
            scheduleFlush();
        }
    }

    /**
     * Queues an event and posts the queue at once.
     */
    public void uploadEventNow(EventEntity eventEntity) {
        if (eventEntity != null) {
            touchSession();
            synchronized (this) {
                pending.add(eventEntity);
            }
        }
        // This flushes even for a null event, so it also serves to post what is already queued.
        flush();
    }

    /**
     * Sends a heartbeat event every heartBeatsTime ms until {@link #stopSendHeartBeats}.
     */
    public synchronized void startSendHeartBeats() {
        if (heartBeatTask != null) {
            return;
        }
        // The period is at least one second; for example, heartBeatsTime 0 gives 1,000 ms. The
        // first beat comes one period after the start.
        long period = Math.max(1000L, builder.heartBeatsTime);
        heartBeatTask = scheduler.scheduleAtFixedRate(() -> {
            EventEntity heartBeat = new EventEntity.EventBuider()
                    .setThreePositionId(1000L, 1001L, 1001L)
                    .setCurrentId(getCurrentPageId())
                    .setEventType(EventEntity.EVENT_TYPE_HEART_BEAT)
                    .builder(false);
            uploadEventNow(heartBeat);
        }, period, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopSendHeartBeats() {
        if (heartBeatTask != null) {
            // false lets a beat that is already running finish.
            heartBeatTask.cancel(false);
            heartBeatTask = null;
        }
    }

    public void setLonAndLat(String lon, String lat) {
        longitude = lon;
        latitude = lat;
    }

    /**
     * The current session id; a new one starts after sessionTimeout ms without events.
     */
    public synchronized String getSessionId(Context context) {
        // Only touchSession starts a new session after the timeout; this method never does.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
            lastActiveTime = System.currentTimeMillis();
        }
        return sessionId;
    }

    public void setOnShowDataListener(OnShowDataListener listener) {
        this.onShowDataListener = listener;
    }

    private synchronized void touchSession() {
        long now = System.currentTimeMillis();
        // With the default sessionTimeout of 7,200,000 ms (2 h), an event after 2 h and 1 ms of
        // idle time gets a new id.
        if (sessionId == null || (lastActiveTime > 0 && now - lastActiveTime > builder.sessionTimeout)) {
            sessionId = UUID.randomUUID().toString();
        }
        // Every queued event counts as activity, even one in a new session.
        lastActiveTime = now;
    }

    private synchronized void scheduleFlush() {
        // Only one delayed flush waits at a time, so the wait counts from the first unposted
        // event, not the latest.
        if (flushTask != null && !flushTask.isDone()) {
            return;
        }
        // A negative maxWaitTime posts without delay.
        flushTask = scheduler.schedule(this::flush, Math.max(0, builder.maxWaitTime), TimeUnit.SECONDS);
    }

    /**
     * Posts the queue in requests of at most maxOnceRequestEventCount events. A failed request puts
     * its events back at the head of the queue for the next post.
     */
    public void flush() {
        final List<EventEntity> batch;
        synchronized (this) {
            // Before init, events stay queued. During a post, the success path calls flush again
            // for the rest.
            if (api == null || posting || pending.isEmpty()) {
                return;
            }
            // Example: 120 queued with a maximum of 50 sends 50 now. A maximum of 0 or less still
            // sends 1.
            int count = Math.min(pending.size(), Math.max(1, builder.maxOnceRequestEventCount));
            // The batch is copied before clearing, because subList is only a view of pending.
            batch = new ArrayList<>(pending.subList(0, count));
            pending.subList(0, count).clear();
            posting = true;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("sessionId", getSessionId(application));
        body.put("events", batch);
        RequestBody requestBody = RequestBody.create(JSON_TYPE, JSON.toJSONString(body));
        api.uploadEvents(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onPosted(batch, response), error -> onFailed(batch, String.valueOf(error.getMessage())));
    }

    private void onPosted(List<EventEntity> batch, Response<ResponseBody> response) {
        // A non-2xx reply is handled like a network error, and the batch is queued again.
        if (response == null || !response.isSuccessful()) {
            onFailed(batch, response == null ? "no response" : "HTTP " + response.code());
            return;
        }
        if (response.body() != null) {
            // Closing the unread body releases the connection.
            response.body().close();
        }
        final OnShowDataListener listener = onShowDataListener;
        if (listener != null) {
            // The listener gets its own copy on the main thread, while the tracker thread moves
            // on.
            final List<EventEntity> posted = new ArrayList<>(batch);
            new Handler(Looper.getMainLooper()).post(() -> listener.onDataPost(posted));
        }
        boolean more;
        synchronized (this) {
            posting = false;
            failing = false;
            more = !pending.isEmpty();
        }
        // Remaining events are posted right away, without waiting for maxWaitTime.
        if (more) {
            flush();
        }
    }

    private void onFailed(List<EventEntity> batch, String error) {
        int size;
        boolean again;
        synchronized (this) {
            // The batch goes back in front: batch [a, b] with pending [c] becomes [a, b, c].
            pending.addAll(0, batch);
            posting = false;
            size = pending.size();
            again = failing;
            failing = true;
        }
        ErrorListener listener = builder.errorListener;
        if (listener != null) {
            if (again) {
                listener.onNextError(error, size);
            } else {
                listener.onError(error, size);
            }
        }
        // A retry follows maxWaitTime seconds later, with no limit on attempts.
        scheduleFlush();
    }

    private final Application.ActivityLifecycleCallbacks pageCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            String pageId = activity.getClass().getSimpleName();
            // Resuming the same page again leaves the refer as it was. For A → B → A, the refer
            // becomes B.
            if (!pageId.equals(currentPageId)) {
                currentPageReferId = currentPageId;
                currentPageId = pageId;
            }
            String trace = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("traceSource");
            // This is set on every resume, back navigation included. An empty extra clears it.
            topTrace = TextUtils.isEmpty(trace) ? null : trace;
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Only a fragment that is visible and not hidden names the current child page.
            if (f.getUserVisibleHint() && !f.isHidden()) {
                FragmentHelper.setChildFragmentName(f.getClass().getSimpleName());
            }
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Cleared on every pause, visible or not.
            FragmentHelper.clearChildFragmentName(f.getClass().getSimpleName());
        }
    };

    /**
     * The tracker's settings.
     */
    public static class Builder {
        ApiFactory.HttpClientBuilder dhBuilder;
        /**
         * Defaults: post at 20 queued, send at most 50 per request, wait at most 5 s, beat every
         * minute, start a new session after 2 h idle.
         */
        int minPostEventSize = 20;
        int maxOnceRequestEventCount = 50;
        /**
         * This is in seconds, while the other times here are in ms.
         */
        int maxWaitTime = 5;
        long heartBeatsTime = 60000L;
        long sessionTimeout = 7200000L;
        ErrorListener errorListener;
        boolean debug;
        EventEntity startPosition;

        /** The HTTP settings (host, interceptors) of the tracker host. */
        public Builder setDHBuilder(ApiFactory.HttpClientBuilder builder) {
            this.dhBuilder = builder;
            return this;
        }

        /** Queue size at which the queue is posted at once. */
        public Builder setMinPostEventSize(int size) {
            this.minPostEventSize = size;
            return this;
        }

        /** Most events in one request. */
        public Builder setMaxOnceRequestEventCount(int count) {
            this.maxOnceRequestEventCount = count;
            return this;
        }

        /** Seconds a queued event waits at most before it is posted. */
        public Builder setMaxWaitTime(int seconds) {
            this.maxWaitTime = seconds;
            return this;
        }

        /** Heartbeat period in ms. */
        public Builder setHeartBeatsTime(long millis) {
            this.heartBeatsTime = millis;
            return this;
        }

        /** Idle ms after which a new session starts. */
        public Builder setSessionTimeout(long millis) {
            this.sessionTimeout = millis;
            return this;
        }

        public Builder setErrorListener(ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        /**
         * The event that started the current journey (a real click); later events take its
         * position ids (see EventEntity.markStart).
         */
        public EventEntity getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(EventEntity startPosition) {
            this.startPosition = startPosition;
        }
    }

    /**
     * Told when a post fails (with the number of queued events) or a later post fails again.
     */
    public interface ErrorListener {
        /**
         * eventCurrentSize is the queue size after the failed batch was put back.
         */
        void onError(String error, int eventCurrentSize);

        void onNextError(String nextError, int eventCurrentSize);
    }

    /**
     * Told of every batch posted, on the main thread (the debug overlay shows them).
     */
    public interface OnShowDataListener {
        void onDataPost(List<EventEntity> eventList);
    }
}
