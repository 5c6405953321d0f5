package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

/** My application's detail and what follows from it: contact, pay, cancel, internship. */
public class SignDetailTest extends AppTest {

    /** Logs in with a complete profile and applies to the job through the app's own apply service. */
    static State.Apply applied(String mobile, long jobId) {
        State.User u = WorkDetailTest.user(mobile);
        Map<String, String> m = new HashMap<>();
        m.put("partJobIds", String.valueOf(jobId));
        m.put("name", "张三");
        m.put("sex", "1");
        m.put("birthday", "2000-01-01");
        ApiFactory.create(JobApiService.class).jobApply(m).blockingFirst();
        return backend.getState().applyOf(u.id, jobId);
    }

    /** As my applications opens it: the row opens /jobs/sign_detail with the job and its status. */
    static SignDetailActivityNew openFromArchive(State.Apply apply) {
        ArouterNavigator.newInstance("/jobs/sign_archive").withInt("selectedIndex", 0).navigation();
        SignArchiveActivity archive = Robolectric.buildActivity(SignArchiveActivity.class,
                JobApplyFlowTest.started(SignArchiveActivity.class)).setup().get();
        String title = backend.getState().jobs.get(apply.jobId).title;
        idleUntil(() -> JobApplyFlowTest.shows(archive.getWindow().getDecorView(), title));
        androidx.recyclerview.widget.RecyclerView list = find(archive.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        list.getChildAt(0).performClick();
        Intent i = JobApplyFlowTest.started(SignDetailActivityNew.class);
        assertEquals(apply.id, i.getLongExtra("partJobApplyId", 0));
        SignDetailActivityNew d = Robolectric.buildActivity(SignDetailActivityNew.class, i).setup().get();
        idleUntil(() -> d.signDetail != null);
        return d;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T r = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** QQ installed with its launcher screen, so that the contact helpers fetch and open it. */
    static void installQQ() {
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(qq);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = qq.packageName;
        launcher.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(qq.packageName), launcher);
    }

    /** My applications open on the tab the Me page asks for (selectedIndex 2, "已结束"). */
    @Test
    public void archiveOpensOnTheAskedTab() {
        State.Apply apply = applied("13900000325", 1001);
        apply.status = 100;
        ArouterNavigator.newInstance("/jobs/sign_archive").withInt("selectedIndex", 2).navigation();
        SignArchiveActivity archive = Robolectric.buildActivity(SignArchiveActivity.class,
                JobApplyFlowTest.started(SignArchiveActivity.class)).setup().get();
        idleUntil(() -> JobApplyFlowTest.shows(archive.getWindow().getDecorView(), backend.getState().jobs.get(1001L).title));
    }

    /** The detail shows the job; "联系商家" opens the contact sheet, whose button fetches the QQ number and records the contact; the second button reminds the employer to admit. */
    @Test
    public void detailShowsJobAndContactIsRecorded() {
        State.Apply apply = applied("13900000321", 1001);
        installQQ();
        SignDetailActivityNew d = openFromArchive(apply);
        assertEquals(backend.getState().jobs.get(1001L).title, d.bmName.getText().toString());
        d.findViewById(R.id.contact_company_tv).performClick();
        assertTrue(d.contactPopup.isShowing());
        d.contactPopup.getContentView().findViewById(R.id.btnContact).performClick();
        idleUntil(() -> apply.contacted);

        // still "报名" (30): the second button reminds the employer to admit, after a confirm
        d.findViewById(R.id.sec_tv).performClick();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        idleUntil(alert::isShowing);
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> apply.reminded);
        idleUntil(() -> "提醒商家成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A paid job's application waits for its fee with a countdown; paying in the pay popup reloads the detail without the pay button. */
    @Test
    public void pendingFeeIsPaidFromPayPopup() {
        State.Apply apply = applied("13900000322", 1006);
        assertEquals(23, apply.secondStatus);
        apply.createdAt -= 20 * 60000L + 30000L; // ordered 20.5 minutes ago: 9.5 of its 30 minutes are left
        SignDetailActivityNew d = openFromArchive(apply);
        assertEquals(View.VISIBLE, d.payButton.getVisibility());
        idleUntil(() -> d.remainTimeTv.getText().toString().startsWith("剩余支付时间： 00:09:"));
        d.payButton.performClick();
        idleUntil(() -> d.payPopupWindow != null && d.payPopupWindow.isShowing());
        com.alipay.sdk.app.PayTask.answer = "paid";
        try {
            d.payPopupWindow.getContentView().findViewById(R.id.jl_pay_submit).performClick();
            idleUntil(() -> d.payButton.getVisibility() == View.GONE && !d.payPopupWindow.isShowing());
        } finally {
            com.alipay.sdk.app.PayTask.answer = "cancel";
        }
        assertEquals(30, apply.payStatus);
    }

    /** An application just complained about shows its complaint as pending. */
    @Test
    public void newComplaintShowsPending() {
        State.Apply apply = applied("13900000325", 1003);
        ApiFactory.create(JobApiService.class).submitExtraChargeComplain(
                okhttp3.MultipartBody.Part.createFormData("partJobApplyId", String.valueOf(apply.id)),
                okhttp3.MultipartBody.Part.createFormData("complaint", "未按约定结算")).blockingFirst();
        SignDetailActivityNew d = openFromArchive(apply);
        assertEquals("已投诉", d.complainTitle.getText().toString());
    }

    /** A finished application is deleted from my sign-ups by a long press on its row. */
    @Test
    public void finishedSignUpIsDeleted() {
        State.Apply apply = applied("13900000326", 1002);
        apply.status = 120;
        ArouterNavigator.newInstance("/jobs/sign_archive").withInt("selectedIndex", 2).navigation();
        SignArchiveActivity archive = Robolectric.buildActivity(SignArchiveActivity.class,
                JobApplyFlowTest.started(SignArchiveActivity.class)).setup().get();
        View decor = archive.getWindow().getDecorView();
        find(decor, com.google.android.material.tabs.TabLayout.class).getTabAt(2).select();
        idleUntil(() -> JobApplyFlowTest.shows(decor, backend.getState().jobs.get(1002L).title));
        androidx.recyclerview.widget.RecyclerView list = find(decor, androidx.recyclerview.widget.RecyclerView.class);
        list.getChildAt(0).performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(apply.hidden);
    }

    /** Cancelling with a chosen reason cancels the application; asking to cancel work without text is refused. */
    @Test
    public void cancelWithReason() {
        State.Apply apply = applied("13900000323", 1002);
        ArouterNavigator.newInstance("/jobs/to_sign_handle").withLong("jobId", 1002).withString("signType", "applycancel")
                .withLong("partJobApplyId", apply.id).navigation();
        SignHandleActivity h = Robolectric.buildActivity(SignHandleActivity.class, JobApplyFlowTest.started(SignHandleActivity.class)).setup().get();
        h.findViewById(R.id.btnsave).performClick();
        assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());

        ArouterNavigator.newInstance("/jobs/to_sign_handle").withLong("jobId", 1002).withString("signType", "cancel")
                .withLong("partJobApplyId", apply.id).navigation();
        SignHandleActivity c = Robolectric.buildActivity(SignHandleActivity.class, JobApplyFlowTest.started(SignHandleActivity.class)).setup().get();
        c.findViewById(R.id.laySecond).performClick();
        c.findViewById(R.id.btnsave).performClick();
        idleUntil(c::isFinishing);
        assertEquals(120, apply.status);
        assertTrue(apply.cancelReason != null && !apply.cancelReason.isEmpty());
    }

    /** Asking to have the work marked complete sends the explanation the screen makes the user type. */
    @Test
    public void completeSendsTheExplanation() {
        State.Apply apply = applied("13900000327", 1002);
        apply.status = 50;
        ArouterNavigator.newInstance("/jobs/to_sign_handle").withLong("jobId", 1002).withString("signType", "applycomplete")
                .withLong("partJobApplyId", apply.id).navigation();
        SignHandleActivity h = Robolectric.buildActivity(SignHandleActivity.class, JobApplyFlowTest.started(SignHandleActivity.class)).setup().get();
        ((android.widget.EditText) h.findViewById(R.id.reason_de)).setText("已按时完成");
        h.findViewById(R.id.btnsave).performClick();
        idleUntil(h::isFinishing);
        assertEquals(100, apply.status);
        assertTrue(apply.records.toString().contains("已按时完成"));
    }

    /** The queue-rule dialog keeps its texts when the screen is recreated (a rotation). */
    @Test
    public void queueRuleDialogSurvivesRecreation() {
        State.Apply apply = applied("13900000328", 1003);
        ArouterNavigator.newInstance("/jobs/sign_detail").withLong("partJobApplyId", apply.id).navigation();
        org.robolectric.android.controller.ActivityController<SignDetailActivityNew> c =
                Robolectric.buildActivity(SignDetailActivityNew.class, JobApplyFlowTest.started(SignDetailActivityNew.class)).setup();
        idleUntil(() -> c.get().signDetail != null);
        c.get().findViewById(R.id.partime_tv_queue_rule).performClick();
        c.recreate();
        idleUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag("CustomDialogFragment") != null);
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag("CustomDialogFragment")).getDialog();
        assertEquals("规则说明", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((android.widget.Button) dialog.findViewById(android.R.id.button1)).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    /** An admitted application's "奖励" menu opens the job's winners (/jobs/sign_work_user), the user among them. */
    @Test
    public void awardMenuShowsWinners() {
        State.Apply apply = applied("13900000325", 1004);
        apply.status = 50;
        backend.getState().users.get(apply.userId).name = "赵小奖";
        ArouterNavigator.newInstance("/jobs/sign_detail").withLong("partJobApplyId", apply.id).navigation(); // as the job's detail opens it
        SignDetailActivityNew d = Robolectric.buildActivity(SignDetailActivityNew.class, JobApplyFlowTest.started(SignDetailActivityNew.class)).setup().get();
        idleUntil(() -> d.signDetail != null);
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(d);
        d.onCreateOptionsMenu(menu);
        d.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.job_menu_award).isVisible());
        org.robolectric.Shadows.shadowOf(d).clickMenuItem(R.id.job_menu_award);
        SignWorkUserActivity w = Robolectric.buildActivity(SignWorkUserActivity.class,
                JobApplyFlowTest.started(SignWorkUserActivity.class)).setup().get();
        android.widget.ListView list = w.findViewById(R.id.lv_winner);
        idleUntil(() -> list.getCount() > 0);
        boolean listed = false;
        for (int i = 0; i < list.getCount(); i++) listed |= "赵小奖".equals(list.getItemAtPosition(i));
        assertTrue(listed);
    }

    /** The internship application screen shows the job and its interview. */
    @Test
    public void internshipShowsInterview() {
        State.Apply apply = applied("13900000324", 1005);
        ArouterNavigator.newInstance("/jobs/sign_practice").withLong("partJobApplyId", apply.id).navigation();
        SignPracticeNewActivity p = Robolectric.buildActivity(SignPracticeNewActivity.class,
                JobApplyFlowTest.started(SignPracticeNewActivity.class)).setup().get();
        idleUntil(() -> backend.getState().jobs.get(1005L).title.equals(p.practiceTitleText.getText().toString()));
    }

    /** Opened without its route extras, the detail closes in onCreate, so Android never resumes it with its views unset. */
    @Test
    public void withoutExtrasClosesInsteadOfCrashing() {
        SignDetailActivityNew d = Robolectric.buildActivity(SignDetailActivityNew.class).create().get();
        assertTrue(d.isFinishing());
    }
}
