/*
 * Exercises QEventBus, the app-wide singleton bus: typed observers bound to an activity's
 * lifecycle, and sticky events kept per class. Delivery is asynchronous, so the tests post inside
 * idleUntil or wait a fixed time before checking.
 */
package app.eventbus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.event.SignSuccessEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.app.common.event.LoginInvalidEvent;
import testsupport.AppTest;

public class QEventBusTest extends AppTest {

    /**
     * Idles until the wall clock passes now + ms, giving any pending delivery time to arrive.
     */
    private static void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** A post reaches an observer bound to a screen's lifecycle (its own event class only) until the screen is destroyed. */
    @Test
    @SuppressWarnings("unchecked")
    public void postReachesLifecycleBoundObserverUntilDestroy() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<Object> got = new CopyOnWriteArrayList<>();
        QEventBus.getInstance().toObservable(screen.get(), SignSuccessEvent.class).subscribe(got::add);
        SignSuccessEvent signed = new SignSuccessEvent(1001L);
        // Posts again on each pass until something arrives, so delivery does not depend on the
        // observer being connected before the first post.
        idleUntil(() -> {
            QEventBus.getInstance().post(new LoginInvalidEvent(false));
            QEventBus.getInstance().post(signed);
            return !got.isEmpty();
        });
        assertSame(signed, got.get(0));
        // No LoginInvalidEvent got through, though one was posted on every pass.
        for (Object event : got) {
            assertTrue(event instanceof SignSuccessEvent);
        }

        // Destroying the activity ends the bound subscription; clearing after the destroy drops
        // anything delivered before it.
        screen.pause().stop().destroy();
        got.clear();
        QEventBus.getInstance().post(new SignSuccessEvent(1002L));
        // 300 ms with no delivery is taken as proof that the post after the destroy was dropped.
        waitMs(300);
        assertTrue(got.isEmpty());
    }

    /** A sticky event stays for later readers until removed; a newer one of the same class replaces it. */
    @Test
    public void stickyEventsKeepTheLatestPerClass() {
        QEventBus bus = QEventBus.getInstance();
        SignSuccessEvent first = new SignSuccessEvent(1L);
        SignSuccessEvent second = new SignSuccessEvent(2L);
        bus.postSticky(first);
        bus.postSticky(second);
        assertSame(second, bus.getStickyEvent(SignSuccessEvent.class));
        assertSame(second, bus.removeStickyEvent(SignSuccessEvent.class));
        assertNull(bus.getStickyEvent(SignSuccessEvent.class));
    }
}
