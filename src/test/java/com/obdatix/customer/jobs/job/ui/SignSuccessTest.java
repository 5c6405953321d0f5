package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import stubs.backend.State;
import testsupport.AppTest;

/** The sign-up result page and the jobs recommended on it. */
public class SignSuccessTest extends AppTest {

    /** D1: the page the apply presenters open (SignSuccessRouter, style "1"), on a real apply answer. */
    static SignSuccessActivity successPage(String mobile, long jobId) {
        WorkDetailTest.user(mobile);
        Map<String, String> m = new HashMap<>();
        m.put("partJobIds", String.valueOf(jobId));
        m.put("name", "张三");
        m.put("sex", "1");
        m.put("birthday", "2000-01-01");
        ApplyResponseEntity r = ApiFactory.create(JobApiService.class).jobApply(m).blockingFirst().body().getData();
        Intent intent = new Intent(app(), SignSuccessActivity.class);
        intent.putExtra("applyResponse", r);
        intent.putExtra("mainPartJobId", jobId);
        intent.putExtra("mainPartJobApplyId", r.getPartJobList().get(0).getPartJobApplyId());
        intent.putExtra("fromSign", true);
        SignSuccessActivity s = Robolectric.buildActivity(SignSuccessActivity.class, intent).setup().get();
        idleUntil(() -> true);
        return s;
    }

    /** D1 + D2 + C9: the result page lists recommended jobs; signing one runs the one-tap apply controller and applies. */
    @Test
    public void recommendedJobAppliesInOneTap() throws Exception {
        SignSuccessActivity s = successPage("13900000331", 1001);
        assertEquals("报名成功", s.getTitle().toString());
        idleUntil(() -> s.recommendList.getAdapter() != null && s.recommendList.getChildCount() > 0);
        int k = s.recommendWorks.get(0).getPartJobId() == 1001 ? 1 : 0;
        com.obdatix.common.entity.WorkEntity first = s.recommendWorks.get(k);
        s.recommendList.getChildAt(k).findViewById(R.id.tv_sign).performClick();
        State.User u = backend.getState().userByMobile("13900000331");
        // the employer's agreement popup (result 2) comes first; agreeing continues the apply
        java.lang.reflect.Field f = app.ad.feed2.JobApplyController.class.getDeclaredField("protocolPopup");
        f.setAccessible(true);
        idleUntil(() -> f.get(s.protocolPresenter) != null && ((android.widget.PopupWindow) f.get(s.protocolPresenter)).isShowing());
        ((android.widget.PopupWindow) f.get(s.protocolPresenter)).getContentView().findViewById(R.id.jl_protocol_submit).performClick();
        idleUntil(() -> backend.getState().applyOf(u.id, first.getPartJobId()) != null);
        assertNotNull(JobApplyFlowTest.started(SignSuccessActivity.class));
    }

}
