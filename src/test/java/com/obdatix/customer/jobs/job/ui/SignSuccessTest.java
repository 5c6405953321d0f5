/*
 * Covers the page shown after applying and the apply flows reached from it, all against the
 * backend State. successPage() makes a real apply call and builds SignSuccessActivity with the
 * response and ids an apply passes. Tests then drive its recommended list and its
 * protocolPresenter, a JobApplyController whose private protocolPopup they read by reflection. Pay
 * answers come from the static PayTask.answer, and both it and any State quota change are restored
 * in finally blocks.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import stubs.backend.State;
import testsupport.AppTest;

/** The sign-up result page and the jobs recommended on it. */
public class SignSuccessTest extends AppTest {

    /** The page the apply presenters open (SignSuccessRouter, style "1"), on a real apply answer. */
    static SignSuccessActivity successPage(String mobile, long jobId) {
        WorkDetailTest.user(mobile);
        Map<String, String> m = new HashMap<>();
        m.put("partJobIds", String.valueOf(jobId));
        m.put("name", "张三");
        m.put("sex", "1");
        m.put("birthday", "2000-01-01");
        // blockingFirst waits for the answer; getData() is the ApplyResponseEntity whose first
        // partJob entry supplies the application id the page is given.
        ApplyResponseEntity r = ApiFactory.create(JobApiService.class).jobApply(m).blockingFirst().body().getData();
        Intent intent = new Intent(app(), SignSuccessActivity.class);
        // The extras carry the whole response, the main job and application ids, and fromSign set
        // to true.
        intent.putExtra("applyResponse", r);
        intent.putExtra("mainPartJobId", jobId);
        intent.putExtra("mainPartJobApplyId", r.getPartJobList().get(0).getPartJobApplyId());
        intent.putExtra("fromSign", true);
        SignSuccessActivity s = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup().get();
        idleUntil(() -> true);
        return s;
    }

    /** The result page lists recommended jobs; signing one runs the one-tap apply controller and applies. */
    @Test
    public void recommendedJobAppliesInOneTap() throws Exception {
        SignSuccessActivity s = successPage("13900000331", 1001);
        assertEquals("报名成功", s.getTitle().toString());
        idleUntil(() -> s.recommendList.getAdapter() != null && s.recommendList.getChildCount() > 0);
        // The recommended list may start with job 1001, the one just applied to; in that case k is
        // 1 and row 1 is signed. Example: jobs [1001, 1003] give k = 1, and jobs [1003, 1001] give
        // k = 0.
        int k = s.recommendWorks.get(0).getPartJobId() == 1001 ? 1 : 0;
        com.obdatix.common.entity.WorkEntity first = s.recommendWorks.get(k);
        // Clicks the sign button inside the row view at index k, the same index as the entry read
        // from recommendWorks.
        s.recommendList.getChildAt(k).findViewById(R.id.tv_sign).performClick();
        State.User u = backend.getState().userByMobile("13900000331");
        // the employer's agreement popup (result 2) comes first; agreeing continues the apply
        java.lang.reflect.Field f = app.ad.feed2.JobApplyController.class.getDeclaredField("protocolPopup");
        f.setAccessible(true);
        idleUntil(() -> f.get(s.protocolPresenter) != null && ((android.widget.PopupWindow) f.get(s.protocolPresenter)).isShowing());
        ((android.widget.PopupWindow) f.get(s.protocolPresenter)).getContentView().findViewById(R.id.jl_protocol_submit).performClick();
        // The apply is confirmed by looking up the user's id and the signed job in State.
        idleUntil(() -> backend.getState().applyOf(u.id, first.getPartJobId()) != null);
        // successPage built its activity directly, so a recorded start of SignSuccessActivity
        // comes from the one-tap apply.
        assertNotNull(JobApplyFlowTest.started(SignSuccessActivity.class));
    }

    /** An urgent (fee) job applied from the result page (its recommended row, through the one-tap controller) asks for its commission; a payment the user leaves stays unpaid, a paid one shows the success dialog. */
    @Test
    public void urgentJobAsksForCommissionThenPaysIt() throws Exception {
        SignSuccessActivity s = successPage("13900000332", 1002);
        State.User u = backend.getState().userByMobile("13900000332");
        // Starts the one-tap apply for job 1006 by calling the controller directly instead of
        // through a row.
        s.protocolPresenter.getBossAccountIdId("1006", 200);
        java.lang.reflect.Field protocol = app.ad.feed2.JobApplyController.class.getDeclaredField("protocolPopup");
        protocol.setAccessible(true);
        // On each pass the agreement popup is confirmed if it is showing, and the wait ends only
        // once the pay popup is up.
        idleUntil(() -> {
            android.widget.PopupWindow agree = (android.widget.PopupWindow) protocol.get(s.protocolPresenter);
            if (agree != null && agree.isShowing()) agree.getContentView().findViewById(R.id.jl_protocol_submit).performClick();
            return s.payPopup != null && s.payPopup.isShowing();
        });
        // Looked up after the pay popup shows, when the application exists; the same object is
        // read for payStatus both times.
        State.Apply apply = backend.getState().applyOf(u.id, 1006);
        s.payPopup.getContentView().findViewById(R.id.jl_pay_submit).performClick();
        // PayTask.answer is still "cancel", so this click ends in the cancelled toast and
        // payStatus stays 20.
        idleUntil(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, apply.payStatus);
        com.alipay.sdk.app.PayTask.answer = "paid";
        try {
            s.payPopup.getContentView().findViewById(R.id.jl_pay_submit).performClick();
            // Paying shows as the pay popup closing and a new dialog showing; its tv_contact text
            // is checked after the finally block.
            idleUntil(() -> !s.payPopup.isShowing() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            com.alipay.sdk.app.PayTask.answer = "cancel";
        }
        assertEquals(30, apply.payStatus);
        assertEquals("支付成功，去联系商家", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact)).getText().toString());
    }

    /** A second applicant, within the number hired, sees no queue but the employer's contact; past the number hired the detail offers "排队报名", and its applicant sees the queue text and no contact, here and on the apply's page. */
    @Test
    public void applicantPastTheQuotaQueuesWithoutContact() {
        SignDetailTest.applied("13900000335", 1005);
        State.Job job = backend.getState().jobs.get(1005L);
        // The quota is set one above the current active applies, so the next applicant still fits
        // and the one after it is past the quota. Example: with 1 active apply the quota becomes
        // 2, the second applicant fits and the third queues.
        job.quota = backend.getState().activeApplies(1005) + 1;
        try {
            SignSuccessActivity s = successPage("13900000333", 1005);
            assertFalse(s.contentView.getText().toString().contains("排队"));
            assertEquals(View.VISIBLE, s.contactLayout.getVisibility());

            State.User u = WorkDetailTest.user("13900000336");
            // The third user gets a complete profile in State, so the detail's apply reaches the
            // info popup and is not sent to the resume page.
            u.name = "张三"; u.sex = "1"; u.birthday = "2000-01-01";
            CommonWorkDetailFragment f = (CommonWorkDetailFragment) JobApplyFlowTest.openDetail(1005).currentFragment;
            TextView sign = f.getView().findViewById(R.id.to_sign);
            assertEquals("排队报名", sign.getText().toString());
            sign.performClick();
            idleUntil(() -> f.jobInfoPopup != null && f.jobInfoPopup.isShowing());
            f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm).performClick();
            SignSuccessActivity q = Robolectric.buildActivity(SignSuccessActivity.class, JobApplyFlowTest.started(SignSuccessActivity.class)).setup().get();
            // Exactly one applicant is ahead: the one who is still within the quota.
            assertEquals("前面还有1人在排队", q.contentView.getText().toString());
            assertEquals(View.GONE, q.contactLayout.getVisibility());
            SignDetailActivityNew d = SignDetailTest.openFromArchive(backend.getState().applyOf(u.id, 1005));
            assertTrue(d.advancingDes.getText().toString().contains("当前排在 1 位")); // the apply's own page shows its place
        } finally {
            // The quota is set back to 200 in finally, even if an assertion failed.
            job.quota = 200;
        }
    }

    /** The new apply flow: an incomplete profile (4064) opens the resume page with the job and its requirements; a fee job then opens its order page. */
    @Test
    public void newApplyCompletesResumeThenOpensFeeOrder() {
        SignSuccessActivity s = successPage("13900000334", 1001);
        State.User u = backend.getState().userByMobile("13900000334");
        // With birthday null, the first apply stops at the resume page, which must report
        // isNeedBirthday.
        u.birthday = null;
        ApplySwitchEntity newApply = new ApplySwitchEntity();
        newApply.newApply = true;
        // A minimal detail parsed with the app's GSON: job id 1006, a distance type and rushStatus
        // 1, enough for the controller to treat it as the fee job.
        WorkDetailEntity fee = ApiFactory.GSON.fromJson("{\"partJobId\":1006,\"distance\":{\"type\":3},\"jobFeeVO\":{\"rushStatus\":1}}", WorkDetailEntity.class);
        s.protocolPresenter.apply(fee, newApply);
        CompleteResumeActivity c = Robolectric.buildActivity(CompleteResumeActivity.class, JobApplyFlowTest.started(CompleteResumeActivity.class)).setup().get();
        assertTrue(c.isNeedBirthday);
        // With the birthday filled, the same apply call goes through and opens the Flutter order
        // page with the new application's id.
        u.birthday = "2000-01-01";
        s.protocolPresenter.apply(fee, newApply);
        Intent order = JobApplyFlowTest.started(flutter.bridge.FlutterPageActivity.class);
        assertEquals("partJob/apply_order", order.getStringExtra("flutterUrl"));
        assertEquals(backend.getState().applyOf(u.id, 1006).id, order.getLongExtra("applyId", 0));
    }
}
