/*
 * Opens the newcomer welfare page through the sign-in centre and checks its daily sign and
 * watch-video tasks against backend balances. open first turns on the newerWelfare switch in the
 * backend and refreshes the app's switches. It then opens the centre through
 * SignInCentreTest.open, clicks the newcomer entry, and builds the page from the intent that click
 * started.
 */
package com.galrarel.customer.signin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrarel.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.config.SwitchInfoUtil;
import app.login2.UserManager;
import stubs.backend.State;
import testsupport.AppTest;

/** The newcomer welfare page (/signIn/newer_welfare, SignInPresenter + NewerWelfareAdapterHelper), opened from the sign-in centre. */
public class NewerWelfareTest extends AppTest {

    static NewerWelfareActivity open(String phone) {
        settle();
        // The switch is set in the backend, getNewSwitchTag fetches it, and the wait makes sure
        // the local copy reads "1" before the centre is built. Otherwise the newcomer entry may
        // stay hidden.
        backend.getState().switches.put("newerWelfare", "1");
        UserManager.getNewSwitchTag(app());
        idleUntil(() -> "1".equals(SwitchInfoUtil.getSwitchValue(app(), "newerWelfare")));
        ADSignTaskFragment f = SignInCentreTest.open(phone);
        idleUntil(() -> f.newerWelfareLayout.getVisibility() == View.VISIBLE);
        // Clears intents queued by earlier screens, so the intent read below is the one started by
        // this click.
        shadowOf(app()).clearNextStartedActivities();
        f.newerWelfareLayout.performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        NewerWelfareActivity a = Robolectric.buildActivity(NewerWelfareActivity.class, next[0]).setup().get();
        // The page is returned only once its commit button can be found.
        idleUntil(() -> a.findViewById(R.id.sign_newer_feature_commit_tv) != null);
        return a;
    }

    /** The centre's newcomer entry opens the page; its progress shows, and the day's sign pays 1 yuan. */
    @Test
    public void openAndSignToday() {
        NewerWelfareActivity a = open("13800009201");
        TextView commit = a.findViewById(R.id.sign_newer_feature_commit_tv);
        assertEquals("立即签到", commit.getText().toString());
        assertEquals("满10元可提现", ((TextView) a.findViewById(R.id.sign_newer_feature_target_tv)).getText().toString());
        commit.performClick();
        State.User u = backend.getState().userByMobile("13800009201");
        // The wait reads the user's money straight from backend state until the sign has credited
        // at least 1.
        idleUntil(() -> u.money >= 1.0);
        // the page reloads: today is signed, the button leads to the next task
        idleUntil(() -> "继续赚钱".contentEquals(((TextView) a.findViewById(R.id.sign_newer_feature_commit_tv)).getText()));
    }

    /** Watching a video for cash: ad source, chance, CSJ video, report, reward popup. */
    @Test
    public void watchVideoForCash() {
        NewerWelfareActivity a = open("13800009202");
        a.findViewById(R.id.sign_newer_feature_watch_ad_commit_tv).performClick();
        State.User u = backend.getState().userByMobile("13800009202");
        // The reward popup is recognised as the latest dialog that contains a reward_tv view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reward_tv) != null);
        assertEquals("+0.2元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reward_tv)).getText().toString());
        assertEquals(0.2, u.money, 0.001);
        // After one video, the watch counter text ends with 1/5.
        idleUntil(() -> ((TextView) a.findViewById(R.id.sign_newer_feature_watch_ad_tv)).getText().toString().endsWith("1/5"));
    }
}
