package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.obdatix.common.util.SPUtil;
import com.obdatix.mobile.platform.api.entity.UserMode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import app.eventbus.QEventBus;
import app.lifecycle.Foreground;
import app.login.api.LoginApi;
import app.login2.LoginSession;
import app.startup.StartupManager;
import app.util.TrackHelper;
import app.login2.UserManager;
import app.net.ApiFactory;
import app.util.LoginUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import flutter.bridge.dispatch.MessageDispatcher;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.reactivex.subjects.PublishSubject;
import lib.core.tim.chat.LoginManager;
import stubs.backend.BackendServer;
import tracker.ApplyTracker;

/**
 * Base of the app's tests: the real Application from the manifest, pointed by the `backend.url`
 * setting at the backend stand-in, which runs in this JVM on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Static, so one backend serves every test class in the JVM. Port 0 takes a free port.
        if (backend == null) {
            backend = BackendServer.start(0);
            // The app reads its server address from this property.
            System.setProperty("backend.url", backend.getBaseUrl());
        }
    }

    /** Animations end at once, as with animations turned off on a device, so that an idle ends. */
    @Before
    public void animationsOff() {
        ValueAnimator.setDurationScale(0f);
    }

    /**
     * Each test's Application starts like a fresh process: start-up keeps its tasks until consent, the
     * tracker drops a repeat of an event within a second, and
     * ARouter starts once per process (its interceptors and services would keep the first Application);
     * the event bus, tracker, Flutter engine and bridge dispatcher, foreground watcher and login-session
     * flags are made anew, and FileProvider forgets the roots it read under the former test's files folder, so that a former test's screens, subscribers and timers no longer answer.
     * IM is signed out and LoginManager forgets the former Application's context and IM account store, as in a new
     * process: whether a consented test's first screen signs IM in then no longer depends on the former tests.
     */
    @After
    public void endProcess() throws Exception {
        // Null, so the next Application builds a new manager.
        StartupManager.manager = null;
        TrackHelper.lastEventTimes.clear();
        set(QEventBus.getInstance(), "subject", PublishSubject.create().toSerialized());
        QEventBus.getInstance().removeAllStickyEvents();
        ApplyTracker tracker = (ApplyTracker) get(ApplyTracker.class, "instance");
        if (tracker != null) {
            ((ExecutorService) get(tracker, "scheduler")).shutdownNow();
            set(ApplyTracker.class, "instance", null);
        }
        FlutterEngineCache.getInstance().clear();
        // A null callback: the result is not awaited.
        V2TIMManager.getInstance().logout(null);
        set(LoginManager.class, "appContext", null);
        set(LoginManager.class, "infoStore", null);
        MessageDispatcher.instance = new MessageDispatcher();
        set(Foreground.class, "instance", null);
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        // Static fields starting with "from" are reset. Only int and boolean are expected; another
        // type makes set throw.
        for (Field flag : LoginSession.class.getDeclaredFields()) {
            if (Modifier.isStatic(flag.getModifiers()) && flag.getName().startsWith("from")) {
                flag.set(null, flag.getType() == int.class ? (Object) 0 : (Object) false);
            }
        }
        // Both the launcher and its inner class carry hasInit, so both are reset.
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            set(Class.forName(name), "hasInit", false);
        }
        // Warehouse.clear drops the routes and services loaded by the former init.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    /** A field of an object, or a static field of a class. */
    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the class itself, not inherited ones.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Object owner, String name) throws Exception {
        // A static field is read with a null receiver.
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs in as the app does after an SMS code: the app's own login service asks the stand-in for a
     * code and logs in with it, and UserManager stores the session. Its screen is created, not started: after
     * consent, a first screen's start signs IM in (ImActivityLifecycleCallbacks) for nobody yet, a request answered
     * "login invalid" that would arrive after this login and end it.
     */
    protected static UserMode login(String mobile) {
        LoginApi api = ApiFactory.create(LoginApi.class);
        api.requestFastLoginSms(mobile).blockingFirst();
        // The code is the last one the backend sent to this number.
        UserMode user = api.requestFastLogin(mobile, backend.getState().lastCode(mobile)).blockingFirst().body().getData();
        // Created only, not started: see above.
        UserManager.GetLoginUserInfo(Robolectric.buildActivity(AppCompatActivity.class).create().get(), user);
        // Storing the session completes on the main looper.
        idleUntil(() -> !LoginUtil.isLogout(app()));
        return user;
    }

    /** The SMS code the stand-in sent to the number, once sent. */
    protected static String code(String mobile) {
        idleUntil(() -> backend.getState().codes.get(mobile) != null);
        return backend.getState().codes.get(mobile);
    }

    /** The next screen started from the activity (or from the app, for null or when the activity started none). */
    protected static Intent next(Activity from) {
        final Intent[] next = new Intent[1];
        // The activity's own starts are checked before the app's. The assignment inside the
        // condition keeps the intent that was taken.
        idleUntil(() -> (from != null && (next[0] = shadowOf(from).getNextStartedActivity()) != null)
                || (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the app has sent the stand-in no request (tracker posts aside) for 400 ms. */
    protected static void settle() {
        // seen[0] starts at -1, so the first check always records a time. seen[1] is when the
        // count last changed. For example, 5 requests and then none for 400 ms ends the wait;
        // every call waits at least 400 ms.
        final long[] seen = {-1, 0};
        idleUntil(() -> {
            // Tracker and statistics posts are not counted, so that they do not keep resetting the
            // wait.
            long n = backend.getState().requestLog.stream().filter(r -> !r.contains("tracker/") && !r.contains("statistics/")).count();
            if (n != seen[0]) {
                seen[0] = n;
                seen[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - seen[1] >= 400;
        });
    }

    /**
     * The user agrees to the privacy policy: start-up runs its consented tasks, and their requests are
     * answered before the test goes on (a start-up request answered "login invalid" after a test's
     * login would end that login).
     */
    protected static void consent() {
        SPUtil.setPrivacy(app(), true);
        StartupManager.initOnPrivacyAgree(app());
        settle();
    }

    /** Runs the main looper until the condition holds, for answers that come from another thread. */
    protected static void idleUntil(Callable<Boolean> condition) {
        // The wait is limited to 20 s.
        long end = System.currentTimeMillis() + 20000;
        try {
            // Boolean.TRUE.equals treats a null result as false.
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // idle runs the main tasks queued so far. The sleep lets other threads answer.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // One more idle, so that the tasks posted with the answer also run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
