/*
 * Drives the job detail container and its fragments against the backend State: PayJobFragment for
 * job 1006 and CommonWorkDetailFragment for the other jobs used here. user() consents, logs in and
 * returns the State user, whose fields tests change before applying. tick() and
 * browseUntilRewarded() advance the main looper's clock and feed touch events so the browse
 * countdown can finish. Forced response codes and the RxJava error handler are set per test and
 * removed in finally.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubs.backend.State;
import testsupport.AppTest;

/** The job detail page: browse reward, the leave dialog, favourites and the paid job. */
public class WorkDetailTest extends AppTest {

    /**
     * Consent comes before login. The returned object is the one State holds, so fields a test
     * sets on it show up in later backend answers.
     */
    static State.User user(String mobile) {
        consent();
        login(mobile);
        return backend.getState().userByMobile(mobile);
    }

    /** Advances the main looper's clock (delayed posts run). */
    static void tick(long ms) {
        // idleFor moves the looper's clock forward by ms and runs whatever falls due; it does not
        // sleep in real time.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The heart adds the job to the favourites and a second tap removes it. */
    @Test
    public void heartTogglesFavourite() {
        State.User u = user("13900000311");
        WorkDetailContainerNewActivity a = JobApplyFlowTest.openDetail(1003);
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) a.currentFragment;
        // Job 1003 starts unfavourited for this user. Each click waits for isHasFavorite to flip
        // before the State map is checked.
        assertFalse(f.workDetail.isHasFavorite());
        f.getView().findViewById(R.id.work_collect_icon).performClick();
        idleUntil(() -> f.workDetail.isHasFavorite());
        // favourites maps a user id to a map keyed by that user's favourite job ids.
        assertTrue(backend.getState().favourites.get(u.id).containsKey(1003L));
        f.getView().findViewById(R.id.work_collect_icon).performClick();
        idleUntil(() -> !f.workDetail.isHasFavorite());
        assertFalse(backend.getState().favourites.get(u.id).containsKey(1003L));
    }

    /** A sign success that opens no result page contacts the employer: the QQ number is fetched, copied, and the contact recorded. */
    @Test
    public void contactAfterSignCopiesFetchedQQ() {
        State.Apply apply = SignDetailTest.applied("13900000318", 1003);
        SignDetailTest.installQQ();
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) JobApplyFlowTest.openDetail(1003).currentFragment;
        // onSignSuccess is called directly, skipping the apply UI; false takes the branch without
        // a result page.
        f.onSignSuccess(false);
        idleUntil(() -> apply.contacted);
        assertEquals("QQ号复制成功，即将打开QQ", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the job's contactNo in State, the number that was
        // fetched.
        assertEquals(backend.getState().jobs.get(1003L).contactNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A "new browser" job starts the browse task; after a scroll the countdown ends, the browse is recorded and the open job offers its reward dialog. */
    @Test
    public void browseTaskCountsDownThenRewards() {
        State.User u = user("13900000312");
        browseUntilRewarded(1004, u);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.coin_bt_content) != null);
    }

    /** The browse reward on a paid-job page (BaseWorkDetailFragment) shows the newcomer reward dialog. */
    @Test
    public void browseRewardShowsNewcomerDialog() {
        State.User u = user("13900000316");
        browseUntilRewarded(1006, u);
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.reward_tv) != null);
    }

    static WorkDetailContainerNewActivity browseUntilRewarded(long partJobId, State.User u) {
        // newBrowserJob "1" is the extra that starts the browse task on the detail.
        app.router.ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", partJobId).withString("newBrowserJob", "1").navigation();
        WorkDetailContainerNewActivity a = org.robolectric.Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                JobApplyFlowTest.started(WorkDetailContainerNewActivity.class)).setup().get();
        // Each pass moves the clock 100 ms, so the delayed posts that create browsePopup get to
        // run.
        idleUntil(() -> {
            tick(100);
            return a.browsePopup != null;
        });
        // the countdown pauses near its end until the page is scrolled
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y 900, moves to 600 and 300, and an up, 50 ms apart, form an upward drag that
        // the page handles as a scroll.
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 900, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 600, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 300, 300, 0));
        a.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        // Ticks 500 ms per pass until State lists the job in the user's browsedJobs.
        idleUntil(() -> {
            tick(500);
            return u.browsedJobs.contains(partJobId);
        });
        return a;
    }

    /** After three details browsed without applying, back shows one recommended job; "detail" opens it. */
    @Test
    public void backShowsRecommendedJobOnceADay() {
        user("13900000313");
        // Two increments are stored before the detail below is opened.
        SPUtil.increaseBrowserWorkDetailNotSignTimes(app());
        SPUtil.increaseBrowserWorkDetailNotSignTimes(app());
        WorkDetailContainerNewActivity a = JobApplyFlowTest.openDetail(1001);
        a.onBackPressed();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_detail) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Back does not finish the activity while the dialog offers a recommended job.
        assertFalse(a.isFinishing());
        d.findViewById(R.id.tv_to_detail).performClick();
        // The click must start another detail with a positive partJobId and close the dialog.
        assertTrue(JobApplyFlowTest.started(WorkDetailContainerNewActivity.class).getLongExtra("partJobId", 0) > 0);
        assertFalse(d.isShowing());
    }

    /** The paid job shows its price; applying on a complete profile opens the pay popup for the new application, and the page then asks to pay. */
    @Test
    public void paidJobAppliesThenAsksToPay() {
        State.User u = user("13900000314");
        u.sex = "1";
        u.birthday = "2000-01-01";
        WorkDetailContainerNewActivity a = JobApplyFlowTest.openDetail(1006);
        assertTrue(a.currentFragment instanceof PayJobFragment);
        PayJobFragment f = (PayJobFragment) a.currentFragment;
        f.getView().findViewById(R.id.to_sign).performClick();
        // && binds tighter than ||, so this waits for either the info popup showing or the pay
        // popup existing; the next line confirms the info popup only in the first case.
        idleUntil(() -> f.jobDetailPopup != null && f.jobDetailPopup.isShowing() || f.payPopupWindow != null);
        if (f.payPopupWindow == null) f.jobDetailPopup.getContentView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> f.payPopupWindow != null && f.payPopupWindow.isShowing());
        State.Apply apply = null;
        // If no application matches the user and job, apply stays null and the next line throws.
        for (State.Apply ap : backend.getState().applies.values()) if (ap.userId == u.id && ap.jobId == 1006) apply = ap;
        assertEquals(23, apply.secondStatus);
        // A second detail for the same job now shows the pay label on its sign button.
        View again = JobApplyFlowTest.openDetail(1006).currentFragment.getView();
        assertEquals("去支付", ((android.widget.TextView) again.findViewById(R.id.to_sign)).getText().toString());
    }

    /** A virtual job resolves to its real job before applying; a full real job stops with "名额已满". */
    @Test
    public void virtualJobAppliesToItsRealJob() throws Exception {
        State.User u = user("13900000315");
        u.sex = "1";
        u.birthday = "2000-01-01";
        WorkDetailContainerNewActivity a = JobApplyFlowTest.openDetail(1007);
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) a.currentFragment;
        State.Job real = backend.getState().jobs.get(1001L);
        // The real job 1001 is made full before the click, and finally sets its status back to 1
        // even if the wait fails.
        real.status = 4;
        try {
            f.getView().findViewById(R.id.to_sign).performClick();
            idleUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("名额已满"));
        } finally {
            real.status = 1;
        }
        // 600 ms pass on both the wall clock and the looper clock before the second click, so a
        // delay measured on either one has run out.
        Thread.sleep(600);
        tick(600);
        f.getView().findViewById(R.id.to_sign).performClick();
        idleUntil(() -> {
            if (f.jobInfoPopup != null && f.jobInfoPopup.isShowing()) {
                f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm).performClick();
            }
            return backend.getState().applyOf(u.id, 1001) != null;
        });
        // The application belongs to real job 1001, and none exists for virtual job 1007.
        assertEquals(null, backend.getState().applyOf(u.id, 1007));
    }

    /** A blacklisted user (verify answers 4009) gets the blacklist dialog and nothing is applied. */
    @Test
    public void blacklistedApplyStopsInThePopup() {
        State.User u = user("13900000317");
        u.sex = "1";
        u.birthday = "2000-01-01";
        WorkDetailContainerNewActivity a = JobApplyFlowTest.openDetail(1003);
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) a.currentFragment;
        f.getView().findViewById(R.id.to_sign).performClick();
        idleUntil(() -> f.jobInfoPopup != null && f.jobInfoPopup.isShowing());
        // forcedCodes maps an API path to the code the backend answers with. It is set only after
        // the popup shows, so loading the detail is unaffected.
        backend.getState().forcedCodes.put("jobApplyCenter/applyUserApp/jobApplyVerify/v2", 4009);
        try {
            View confirm = f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm);
            confirm.performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.obdatix.common.component.dialog.BlackListDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // The test waits for ActivityUtil.blackListShowing to clear after the dismiss, so the
            // flag is not left set.
            idleUntil(() -> !app.core.common.util.ActivityUtil.blackListShowing);
        } finally {
            backend.getState().forcedCodes.remove("jobApplyCenter/applyUserApp/jobApplyVerify/v2");
        }
        assertEquals(null, backend.getState().applyOf(u.id, 1003));
    }

    /** An apply whose agreement save then fails leaves no error unhandled (an unhandled one ends the app). */
    @Test
    public void failedAgreementSaveAfterApplyIsHandled() {
        State.User u = user("13900000319");
        u.sex = "1";
        u.birthday = "2000-01-01";
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected in the list instead of ending
        // the process, so the test can assert that none arrived.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        backend.getState().forcedCodes.put("accountCenter/userProtocol/save", 4001);
        try {
            CommonWorkDetailFragment f = (CommonWorkDetailFragment) JobApplyFlowTest.openDetail(1003).currentFragment;
            f.getView().findViewById(R.id.to_sign).performClick();
            idleUntil(() -> f.jobInfoPopup != null && f.jobInfoPopup.isShowing());
            f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm).performClick();
            idleUntil(() -> backend.getState().applyOf(u.id, 1003) != null);
            // Waits 1.5 s of wall time after the apply, so the later agreement save and its
            // failure happen before the check.
            long end = System.currentTimeMillis() + 1500;
            idleUntil(() -> System.currentTimeMillis() > end);
        } finally {
            backend.getState().forcedCodes.remove("accountCenter/userProtocol/save");
            // Setting null removes the collecting handler, so RxJava's default handling applies
            // again.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<Throwable>(), undelivered);
    }
}
