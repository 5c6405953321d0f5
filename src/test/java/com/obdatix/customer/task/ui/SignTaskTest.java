/*
 * Checks the signed-up task pages against the stub backend: claims are written straight into its
 * State, then the hub's mine tab or the claim's detail page is opened and its buttons, texts and
 * launches are checked. claim makes the record and openSignDetail routes to the detail page and
 * waits until its fragment has loaded the task, so every detail test must claim first. The tab
 * host shadows from TaskHubsTest apply to this whole class.
 */
package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.router.ArouterNavigator;
import stubs.backend.State;
import task.adapter.SignTaskAdapter;
import testsupport.AppTest;

/** My signed-up tasks and the page of one claimed task. */
@Config(shadows = {TaskHubsTest.PlainTabHost.class, TaskHubsTest.PlainTabSpec.class})
public class SignTaskTest extends AppTest {

    // Puts a claim into the backend state under a fresh id from nextId, created and submitted now,
    // with the given status; nothing goes through the app, so the pages read it as an existing
    // claim.
    static State.TaskApply claim(long user, long taskId, int status) {
        State s = backend.getState();
        State.TaskApply a = new State.TaskApply();
        a.id = s.nextId();
        a.userId = user;
        a.taskId = taskId;
        a.createdAt = a.submittedAt = System.currentTimeMillis();
        a.status = status;
        s.taskApplies.put(a.id, a);
        return a;
    }

    static SignTaskDetailNewFragment openSignDetail(State.TaskApply a) {
        Bundle b = new Bundle();
        b.putLong("taskApplyId", a.id);
        b.putLong("taskBaseId", a.taskId);
        ArouterNavigator.newInstance("/smallTask/signDetail").withBundle(b).navigation();
        // The activity is built from the intent that the navigation just above produced, read
        // through next, so the routing call must come first.
        SignTaskDetailNewActivity page = Robolectric.buildActivity(SignTaskDetailNewActivity.class, next(null)).setup().get();
        idleUntil(() -> page.getSupportFragmentManager().findFragmentById(com.obdatix.customer.task.R.id.task_sign_detail_container) != null);
        SignTaskDetailNewFragment f = (SignTaskDetailNewFragment) page.getSupportFragmentManager().findFragmentById(com.obdatix.customer.task.R.id.task_sign_detail_container);
        // Waiting for the fragment alone is not enough: its taskDetail is filled later, and the
        // tests read buttons and texts that depend on it.
        idleUntil(() -> f.taskDetail != null);
        return f;
    }

    /** The hub's "我的任务" tab lists my claims; a claim in review opens its own page. */
    @Test
    public void myTasksListOpensClaimPage() {
        long user = login("13800007401").userId;
        State.TaskApply a = claim(user, TaskCentreTest.task(0), 50);
        Intent hub = new Intent(app(), NormalTaskMainActivity.class).putExtra("MINE_KEY", 1);
        NormalTaskMainActivity activity = Robolectric.buildActivity(NormalTaskMainActivity.class, hub).setup().get();
        // MINE_KEY 1 is expected to select the tab whose fragment is tagged "1".
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("1") instanceof SignTaskArchiveFragment);
        SignTaskArchiveFragment archive = (SignTaskArchiveFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        // Each poll lays the window out again because no frames run, so the pager can attach its
        // pages; the archive is expected to hold four of them.
        idleUntil(() -> {
            TaskCentreTest.layout(activity.getWindow().getDecorView());
            return archive.adapter != null && archive.adapter.getCount() == 4;
        });
        // Page 0 is taken as the list of all claims, which must show exactly the one claim made
        // above.
        SignTaskFragment all = (SignTaskFragment) archive.adapter.getItem(0);
        idleUntil(() -> {
            TaskCentreTest.layout(activity.getWindow().getDecorView());
            return all.adapter != null && all.adapter.getCount() == 1;
        });
        SignTaskAdapter adapter = all.adapter;
        assertEquals(a.id, adapter.taskList.get(0).taskApplyId);

        View row = adapter.getView(0, null, all.listView);
        row.findViewById(com.obdatix.customer.task.R.id.tv_action_btn).performClick();
        Intent next = next(activity);
        assertEquals(SignTaskDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.id, next.getExtras().getLong("taskApplyId"));
    }

    /** A claim to submit offers "提交任务", which opens the task's detail with the claim. */
    @Test
    public void claimToSubmitOpensDetail() {
        long user = login("13800007402").userId;
        State.TaskApply a = claim(user, TaskCentreTest.task(0), 30);
        SignTaskDetailNewFragment f = openSignDetail(a);
        assertEquals("提交任务", f.applyButton.getText().toString());
        idleUntil(() -> f.remarkText.getText().toString().matches("请在.*\\d.*内提交任务"));
        f.applyButton.performClick();
        Intent next = next(null);
        assertEquals(TaskDetailContainerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A given-up claim of a paused task is not claimed again: "任务暂停中". */
    @Test
    public void givenUpClaimOfPausedTaskIsNotReclaimed() {
        long user = login("13800007403").userId;
        long taskId = TaskCentreTest.task(0);
        State.TaskApply a = claim(user, taskId, 10);
        // Status 1 on the task is the paused state; the finally block puts 0 back because the
        // backend state is shared by every test.
        backend.getState().tasks.get(taskId).status = 1;
        try {
            SignTaskDetailNewFragment f = openSignDetail(a);
            assertEquals("重新领取任务", f.applyButton.getText().toString());
            f.applyButton.performClick();
            assertEquals("任务暂停中", ShadowToast.getTextOfLatestToast());
            // Status still 10 means the tap created no new claim state on the record.
            assertEquals(10, a.status);
        } finally {
            backend.getState().tasks.get(taskId).status = 0;
        }
    }

    /** A claim in review with a raise share offers its button. */
    @Test
    public void claimInReviewOffersShare() {
        long user = login("13800007404").userId;
        State.TaskApply a = claim(user, TaskCentreTest.task(0), 50);
        SignTaskDetailNewFragment f = openSignDetail(a);
        assertEquals(View.VISIBLE, f.submitLayout.getVisibility());
        assertEquals("领取任务，最高可加薪3元", f.applyButton.getText().toString());
    }
}
