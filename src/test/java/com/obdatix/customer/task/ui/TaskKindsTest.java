/*
 * Robolectric tests for the trial, questionnaire and reading task detail pages, each opened with
 * TaskCentreTest.openDetail and checked against the application record that TaskCentreTest.apply
 * reads from backend state. The all helper gathers every TextView with an exact text so that
 * answer options can be clicked. Each test waits with idleUntil for the page and the record, then
 * drives the page and checks the record's status and the screen's result.
 */
package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.task.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.State;
import testsupport.AppTest;

/** The task kinds other than screenshots: mini-program trial, questionnaire, reading. */
public class TaskKindsTest extends AppTest {

    /**
     * Collects into out every TextView whose text equals the given text exactly, in depth-first
     * order, unlike a substring match.
     */
    static void all(View v, String text, List<View> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** An untried trial offers the mini program (without WeChat the tap says so); a recorded trial shows "试玩完成". */
    @Test
    public void trialOffersMiniProgramUntilRecorded() {
        long user = login("13800007301").userId;
        long taskId = TaskCentreTest.task(1);
        FragmentActivity d = TaskCentreTest.openDetail(taskId);
        TaskDemoDetailFragment page = (TaskDemoDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        // Opening the page creates the application record, so both the detail and the record are
        // waited for before the page is tapped.
        idleUntil(() -> page.taskDetail != null && TaskCentreTest.apply(user, taskId) != null);
        assertTrue(page.btn.isEnabled());
        page.btn.performClick();
        // The test environment has no WeChat installed, so the tap only shows the toast and the
        // status stays at 30.
        idleUntil(() -> "请先安装微信哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, TaskCentreTest.apply(user, taskId).status);

        // the mini program reports the trial; back on the page the state is read again
        TaskCentreTest.apply(user, taskId).status = 100;
        // A fresh detail screen is opened so the page reads the changed status from the backend
        // again.
        FragmentActivity again = TaskCentreTest.openDetail(taskId);
        TaskDemoDetailFragment second = (TaskDemoDetailFragment) again.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        idleUntil(() -> "试玩完成".contentEquals(second.btn.getText()));
        assertFalse(second.btn.isEnabled());
    }

    /** The submit stays off until every question is answered; the answers are sent and the page returns the pay. */
    @Test
    public void questionnaireAnsweredAndSubmitted() {
        long user = login("13800007302").userId;
        long taskId = TaskCentreTest.task(2);
        FragmentActivity d = TaskCentreTest.openDetail(taskId);
        TaskAnswerDetailFragment page = (TaskAnswerDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        // Six items in the answer list make up the questionnaire page.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        // A manual measure and layout bind the rows so their option views can be found.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        View submit = page.getView().findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        List<View> yes = new ArrayList<>();
        all(rv, "是", yes);
        // Exactly two 是 options, one per question; a click on each one's parent selects it.
        assertEquals(2, yes.size());

        ((View) yes.get(0).getParent()).performClick();
        // With only one question answered, submit stays disabled.
        assertFalse(submit.isEnabled());
        ((View) yes.get(1).getParent()).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        idleUntil(() -> d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // After submission the record is at status 50 and its condition holds the chosen answer
        // text.
        assertEquals(50, TaskCentreTest.apply(user, taskId).status);
        assertTrue(TaskCentreTest.apply(user, taskId).condition.contains("是"));
    }

    /** Opening the article claims the task; scrolling runs the progress to the end, which completes it. */
    @Test
    public void readingClaimsThenCompletesAtFullProgress() {
        long user = login("13800007303").userId;
        long taskId = TaskCentreTest.task(3);
        FragmentActivity d = TaskCentreTest.openDetail(taskId);
        TaskNewsDetailFragment page = (TaskNewsDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        idleUntil(() -> TaskCentreTest.apply(user, taskId) != null && page.received);
        State.TaskApply a = TaskCentreTest.apply(user, taskId);
        assertEquals(30, a.status);
        a.createdAt -= 60_000; // the reading time the server asks for has passed
        idleUntil(() -> {
            // The scroll callback is called on each poll until the record reaches status 100.
            page.onScrollListener();
            return a.status == 100;
        });
        idleUntil(() -> shadowOf(d).getResultCode() == Activity.RESULT_OK);
    }

    /** Leaving before the end asks first, and going back releases the claim. */
    @Test
    public void readingLeftEarlyReleasesTheClaim() {
        long user = login("13800007304").userId;
        long taskId = TaskCentreTest.task(3);
        FragmentActivity d = TaskCentreTest.openDetail(taskId);
        TaskNewsDetailFragment page = (TaskNewsDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        idleUntil(() -> page.received);
        // finish on the page shows the leave dialog instead of closing at once.
        page.finish();
        idleUntil(() -> page.newsBackWindow != null && page.newsBackWindow.isShowing());
        // The dialog's navigation button confirms leaving; this moves the record to status 10 and
        // finishes the screen.
        page.newsBackWindow.navigationButton.performClick();
        idleUntil(() -> TaskCentreTest.apply(user, taskId).status == 10);
        assertTrue(d.isFinishing());
    }
}
