/*
 * Opens the subsidy home through the router and drives it against the test backend, which holds
 * each user's money, browsed jobs and job list. open logs in and clears earlier recorded starts.
 * It then navigates, builds the activity from the intent that navigation recorded, and waits until
 * at least three job rows are shown, since every test needs three to browse. The tests read the
 * backend's user record directly to check the wallet after claims and withdrawals.
 */
package com.galrarel.subsidy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

/** The cash subsidy (/subsidy/home): jobs to browse (JobBrowsePresenterImpl), the day's claim and the wallet (WithdrawalPresenterImpl). */
public class SubsidyHomeTest extends AppTest {

    static SubsidyHomeActivity open(String phone) {
        login(phone);
        // Clearing first makes next(null) return the intent from this navigation, not one left
        // behind by login.
        shadowOf(app()).clearNextStartedActivities();
        ArouterNavigator.newInstance("/subsidy/home").navigation();
        SubsidyHomeActivity a = Robolectric.buildActivity(SubsidyHomeActivity.class, next(null)).setup().get();
        ViewGroup jobs = a.findViewById(R.id.subsidy_job_ll);
        // Rows load asynchronously, and three is the number of browses the claim needs.
        idleUntil(() -> jobs.getChildCount() >= 3);
        return a;
    }

    /** Browsing 3 jobs marks them and unlocks the day's claim, which pays 0.5 yuan into the wallet. */
    @Test
    public void browseJobsThenClaim() {
        SubsidyHomeActivity a = open("13800009501");
        TextView claim = a.findViewById(R.id.subsidy_claim_tv);
        idleUntil(() -> "浏览岗位后领取".contentEquals(claim.getText()));
        assertFalse(claim.isEnabled());
        ViewGroup jobs = a.findViewById(R.id.subsidy_job_ll);
        // Each click records a start of the job detail page, and the row's state text then
        // changes. That change is awaited before the next row so each browse is counted in order.
        for (int i = 0; i < 3; i++) {
            final ViewGroup row = (ViewGroup) jobs.getChildAt(i);
            row.performClick();
            assertTrue(next(null).getComponent().getClassName().endsWith("WorkDetailContainerNewActivity"));
            idleUntil(() -> "已浏览".contentEquals(((TextView) row.findViewById(R.id.subsidy_job_state_tv)).getText()));
        }
        TextView progress = a.findViewById(R.id.subsidy_progress_tv);
        // The claim becomes enabled only after the third browse, so the progress text read next
        // must show the 3/3 count.
        idleUntil(() -> claim.isEnabled());
        assertEquals("今日已浏览3/3个岗位", progress.getText().toString());
        claim.performClick();
        State.User u = backend.getState().userByMobile("13800009501");
        idleUntil(() -> "今日补贴已领取".contentEquals(claim.getText()));
        assertEquals(0.5, u.money, 0.001);
        settle(); // the claim's answers land in this test, not in the next one's start
    }

    /** Jobs browsed on earlier days do not count toward today's claim. */
    @Test
    public void earlierBrowsesDoNotCountToday() {
        State.User u = backend.getState().newUser("13800009503");
        // Puts up to three real job ids into the new user's browsed list before the screen opens,
        // yet the progress must still read 0/3 for today.
        for (State.Job j : backend.getState().realJobs()) if (u.browsedJobs.size() < 3) u.browsedJobs.add(j.id);
        SubsidyHomeActivity a = open("13800009503");
        TextView progress = a.findViewById(R.id.subsidy_progress_tv);
        idleUntil(() -> "今日已浏览0/3个岗位".contentEquals(progress.getText()));
        assertFalse(a.findViewById(R.id.subsidy_claim_tv).isEnabled());
    }

    /** The wallet is withdrawn whole to Alipay (auth info, Alipay auth, draw, success screen). */
    @Test
    public void withdrawWalletToAlipay() {
        State.User u = backend.getState().newUser("13800009502");
        u.money = 0.5;
        SubsidyHomeActivity a = open("13800009502");
        TextView wallet = a.findViewById(R.id.subsidy_wallet_tv);
        idleUntil(() -> wallet.getText().toString().contains("0.5"));
        // Clears the starts left from opening the screen so next(null) sees the one from the
        // withdraw click.
        shadowOf(app()).clearNextStartedActivities();
        a.findViewById(R.id.subsidy_withdraw_alipay_tv).performClick();
        assertEquals("com.obdatix.point.WithdrawalsSuccessActivity", next(null).getComponent().getClassName());
        // The whole 0.5 leaves the wallet, so the backend balance drops to zero.
        assertEquals(0.0, u.money, 0.001);
        idleUntil(() -> wallet.getText().toString().contains("0.0"));
    }
}
