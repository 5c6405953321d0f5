package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.ArouterNavigator;
import app.startup.StartupManager;
import stubs.backend.State;
import testsupport.AppTest;

/** Job detail, applying and my applications, run from the routes the app navigates by. */
public class JobApplyFlowTest extends AppTest {

    static void consent() {
        com.obdatix.common.util.SPUtil.setPrivacy(app(), true);
        StartupManager.initOnPrivacyAgree(app());
    }

    /** The next started screen of the given class (others started meanwhile are passed over). */
    static Intent started(Class<?> target) {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** C1: opened as a job card opens it (CommonJobVH), the detail page with its fragment bound. */
    static WorkDetailContainerNewActivity openDetail(long partJobId) {
        ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", partJobId)
                .withString("clickList", "test").withString("applySourceType", "").navigation();
        WorkDetailContainerNewActivity a = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                started(WorkDetailContainerNewActivity.class)).setup().get();
        idleUntil(() -> a.currentFragment != null && a.currentFragment.getView() != null);
        return a;
    }

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * C1 + C5 + C11 + D1 + D9 end to end: log in, open a job as the list opens it, apply (confirm
     * popup, the resume form for the missing profile), see the success page, then find the job
     * under "已报名" in my applications.
     */
    @Test
    public void applyFromDetailAndSeeItInMyApplications() {
        consent();
        login("13900000301");
        WorkDetailContainerNewActivity a = openDetail(1002);
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) a.currentFragment;
        String title = f.workDetail.getTitle();
        assertTrue(shows(f.getView(), title));

        f.getView().findViewById(R.id.to_sign).performClick();
        idleUntil(() -> f.jobInfoPopup != null && f.jobInfoPopup.isShowing());
        f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm).performClick();

        CompleteResumeActivity c = Robolectric.buildActivity(CompleteResumeActivity.class,
                started(CompleteResumeActivity.class)).setup().get();
        assertTrue(c.isNeedSex && c.isNeedBirthday);
        c.etName.setText("张三");
        c.boyCV.performClick();
        c.listener.setBirthDay("2000-01-01");
        c.tv_submit.performClick();

        Activity success = Robolectric.buildActivity(SignSuccessActivity.class, started(SignSuccessActivity.class)).setup().get();
        idleUntil(() -> true);
        assertEquals("报名成功", success.getTitle().toString());
        State.Apply apply = null;
        for (State.Apply ap : backend.getState().applies.values()) if (ap.jobId == 1002) apply = ap;
        assertNotNull(apply);

        ArouterNavigator.newInstance("/jobs/sign_archive").withBoolean("cancel_login_redirect", true).withInt("selectedIndex", 0).navigation();
        SignArchiveActivity archive = Robolectric.buildActivity(SignArchiveActivity.class, started(SignArchiveActivity.class)).setup().get();
        idleUntil(() -> shows(archive.getWindow().getDecorView(), title));
    }
}
