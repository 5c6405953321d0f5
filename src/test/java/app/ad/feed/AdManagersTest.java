/*
 * Drives RewardAdManager and SplashActivity end to end through the ad SDK under Robolectric.
 * Callbacks are recorded as strings so their order can be compared in one assertion. Each test
 * waits with idleUntil until the last expected effect appears, then checks everything that came
 * before it.
 */
package app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;
import com.galrarel.customer.main.SplashActivity;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.listener.RewardAdListener;
import testsupport.AppTest;

public class AdManagersTest extends AppTest {

    /**
     * Builds a listener that appends one fixed word per callback to the given list, so "[loaded,
     * show, reward true, close]" reads as the exact call order.
     */
    private static RewardAdListener recorder(final List<String> events) {
        return new RewardAdListener() {
            @Override
            public void onRewardComplete(boolean bool) {
                events.add("reward " + bool);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onRewardedAdShowFail() {
                events.add("show failed");
            }

            @Override
            public void onVideoAdLoad() {
                events.add("loaded");
            }

            @Override
            public void onVideoAdLoadFailed() {
                events.add("load failed");
            }
        };
    }

    /** The GroMore reward video stand-in lets RewardAdManager load, show and report a server-verified reward to its listener, then the close. */
    @Test
    public void rewardVideoReportsItsReward() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A copy-on-write list, so idleUntil can read it while callbacks are still adding to it.
        List<String> events = new CopyOnWriteArrayList<>();
        AdConfigEntity config = new AdConfigEntity();
        config.setPositionId("948000001");
        config.setUserId("bill-1");
        config.setExtra("{\"businessKey\":\"sign\"}");
        RewardAdManager manager = new RewardAdManager(screen);
        manager.loadAdWithCallback(config, recorder(events));
        // Waits for "close" because it is the last callback; checking any earlier could miss the
        // reward.
        idleUntil(() -> events.contains("close"));
        assertEquals("[loaded, show, reward true, close]", events.toString());

        // no config: nothing is loaded and the listener hears nothing
        List<String> none = new CopyOnWriteArrayList<>();
        manager.loadAdWithCallback(null, recorder(none));
        idleUntil(() -> true);
        assertEquals(0, none.size());
    }

    /** With consent stored, the launcher shows the GroMore splash ad in its container, then opens the main screen when it ends. */
    @Test
    public void splashAdShowsThenOpensMain() {
        // Consent is stored before the launcher starts, which is why no dialog is expected and the
        // splash flow runs straight on.
        SPUtil.setPrivacy(app(), true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup container = splash.findViewById(R.id.main_splash_container);
        // A one-slot array, because the lambda can only capture effectively final locals yet must
        // both store and test the started intent.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The one child in the container is the splash ad view, added before the main screen
        // opens.
        assertEquals(1, container.getChildCount());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
