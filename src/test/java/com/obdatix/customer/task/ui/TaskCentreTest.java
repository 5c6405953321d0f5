package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.main.MainActivity;
import com.obdatix.customer.task.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import app.router.ArouterNavigator;
import app.task.presenter.TaskSubmitPresenter2;
import stubs.backend.State;
import testsupport.AppTest;

/** The task centre: main tab 2, its category tabs and lists, the detail dispatcher and a screenshot task. */
public class TaskCentreTest extends AppTest {

    static FragmentActivity openDetail(long taskBaseId) {
        Bundle b = new Bundle();
        b.putLong("taskBaseId", taskBaseId);
        ArouterNavigator.newInstance("/smallTask/detail").withBundle(b).navigation();
        FragmentActivity d = Robolectric.buildActivity(TaskDetailContainerActivity.class, next(null)).setup().get();
        idleUntil(() -> d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG) != null);
        return d;
    }

    static long task(int category) {
        for (State.Task t : backend.getState().tasks.values()) {
            if (t.category == category && !t.exclusive) return t.id;
        }
        throw new AssertionError("no task of category " + category);
    }

    static State.TaskApply apply(long userId, long taskId) {
        for (State.TaskApply a : backend.getState().taskApplies.values()) {
            if (a.userId == userId && a.taskId == taskId) return a;
        }
        return null;
    }

    /** Lays a view out at phone size (the test's looper runs no frames). */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Tab 2 of the main screen shows one tab per server category, each a task list; a row opens the task's detail. */
    @Test
    public void mainTabShowsCategoryTabsAndRowOpensDetail() {
        login("13800007101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galrarel.customer.R.id.main_tab_task).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null);
        TaskHomeFragment home = (TaskHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
        idleUntil(() -> home.adapter.currentFragment != null && !home.adapter.currentFragment.taskList.isEmpty());
        assertEquals(5, home.adapter.getCount());
        assertEquals("推荐", home.adapter.getPageTitle(0));
        assertEquals("截图任务", home.adapter.getPageTitle(1));

        TaskListFragment list = home.adapter.currentFragment;
        assertEquals(4, list.taskList.size());
        assertEquals("应用商店好评截图", list.taskList.get(0).name);
        RecyclerView rv = list.recyclerView;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = next(main);
        assertEquals(TaskDetailContainerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(list.taskList.get(0).taskBaseId, detail.getExtras().getLong("taskBaseId"));
    }

    /** The dispatcher opens the page of the task's category (trial, questionnaire, reading). */
    @Test
    public void detailOpensThePageOfTheCategory() {
        login("13800007102");
        Class<?>[] pages = {ScreenshotTaskDetailFragment.class, TaskDemoDetailFragment.class, TaskAnswerDetailFragment.class, TaskNewsDetailFragment.class};
        for (int category = 1; category <= 3; category++) {
            FragmentActivity d = openDetail(task(category));
            Fragment page = d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
            assertEquals(pages[category], page.getClass());
            assertEquals(View.GONE, d.findViewById(R.id.default_view).getVisibility());
        }
    }

    /**
     * A screenshot task is claimed with a raise ticket chosen in the ticket popup (which shows the yuan it
     * adds, as the claim's toast does), a
     * submit with its screenshot missing is held back, a photo taken is uploaded into the step (and opens
     * full screen), and the submit puts the claim in review.
     */
    @Test
    public void screenshotTaskClaimUploadSubmit() throws Exception {
        long user = login("13800007103").userId;
        long taskId = task(0);
        FragmentActivity d = openDetail(taskId);
        ScreenshotTaskDetailFragment page = (ScreenshotTaskDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        TextView button = page.getView().findViewById(R.id.m_task_screenshot_detail_bottom_button_btn);
        assertEquals("领取任务", button.getText().toString());

        button.performClick();
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        layout(picker);
        assertNotNull(find(picker, "可加薪0.35元")); // the chosen new-user ticket: 10% of the price 3.5
        picker.findViewById(R.id.tv_ticket_select_sure).performClick();
        idleUntil(() -> apply(user, taskId) != null && apply(user, taskId).ticketId != 0);
        assertEquals(30, apply(user, taskId).status);
        idleUntil(() -> "已加薪0.35元，请提交".equals(ShadowToast.getTextOfLatestToast()));

        // the screenshot step is still empty: nothing is sent
        idleUntil(() -> button.getText().toString().startsWith("提交"));
        button.performClick();
        idleUntil(() -> true);
        assertEquals(30, apply(user, taskId).status);

        // tap the empty screenshot slot, choose the camera, and come back with a photo
        RecyclerView steps = page.getView().findViewById(R.id.m_task_screenshot_detail_step_rv);
        steps.measure(0, 0);
        steps.layout(0, 0, 1080, 5000);
        View slot = steps.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_tips_fl);
        slot.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Dialog menu = ShadowDialog.getLatestDialog();
        find(menu.getWindow().getDecorView(), "拍照").performClick();
        TaskSubmitPresenter2 presenter = (TaskSubmitPresenter2) page.presenter;
        assertNotNull(presenter.imageFile);
        try (FileOutputStream out = new FileOutputStream(presenter.imageFile)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
        // the step now holds the uploaded picture (the filled count also counts the step's text)
        idleUntil(() -> button.getText().toString().equals("提交 (3/2)"));

        // The uploaded picture opens full screen
        shadowOf(d).getNextStartedActivity(); // the camera
        steps.measure(0, 0);
        steps.layout(0, 0, 1080, 5000);
        steps.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_fl).performClick();
        Intent preview = next(d);
        assertEquals(TaskStepImageActivity.class.getName(), preview.getComponent().getClassName());
        TaskStepImageActivity images = Robolectric.buildActivity(TaskStepImageActivity.class, preview).setup().get();
        assertTrue(!images.isFinishing());
        assertEquals("第二步：上传截图", ((TextView) images.findViewById(R.id.step_detail_tv)).getText().toString());

        button.performClick();
        idleUntil(() -> apply(user, taskId).status == 50);
        assertTrue(apply(user, taskId).condition.contains("/files/"));
    }
    /** A task list whose view is made anew (as a pager does with a far tab) goes on paging where it was, repeating no page. */
    @Test
    public void recreatedListGoesOnPaging() {
        login("13800007107");
        FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        TaskListFragment list = TaskListFragment.newInstance(0, 0);
        list.pageSize = 1;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idleUntil(() -> list.taskList.size() == 1 && !list.loading);
        list.onLoadMore();
        idleUntil(() -> list.taskList.size() == 2 && !list.loading);
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        list.onLoadMore();
        idleUntil(() -> !list.loading);
        assertEquals(list.taskList.size(), list.taskList.stream().map(t -> t.taskBaseId).distinct().count());
    }

    /** A submit that went through shows its success sheet even when the recommended tasks fail to load. */
    @Test
    public void submitSucceedsWhenRecommendationsFail() {
        State s = backend.getState();
        long taskId = task(0);
        State.TaskApply a = new State.TaskApply();
        a.id = s.nextId();
        a.userId = login("13800007106").userId;
        a.taskId = taskId;
        a.createdAt = System.currentTimeMillis();
        a.status = 30;
        s.taskApplies.put(a.id, a);
        FragmentActivity d = openDetail(taskId);
        ScreenshotTaskDetailFragment page = (ScreenshotTaskDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        s.forcedCodes.put("taskCenter/taskUserApp/recommend", 5000);
        try {
            ((TaskSubmitPresenter2) page.presenter).submitTask(taskId, a.id, "{}");
            idleUntil(() -> d.getSupportFragmentManager().findFragmentByTag("dialog") != null);
            assertEquals(50, a.status);
        } finally {
            s.forcedCodes.clear();
        }
    }

    /** A failed ticket grant does not stop the claim: the tickets are still queried and the picker opens. */
    @Test
    public void failedTicketGrantStillOpensTheTicketPicker() {
        login("13800007105");
        backend.getState().forcedCodes.put("ticketsCenter/app/user/ticket/currentTask/receive", 4001);
        try {
            FragmentActivity d = openDetail(task(0));
            ScreenshotTaskDetailFragment page = (ScreenshotTaskDetailFragment) d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
            page.getView().findViewById(R.id.m_task_screenshot_detail_bottom_button_btn).performClick();
            idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        } finally {
            backend.getState().forcedCodes.clear();
        }
    }

    /** A detail opened without extras closes at once ("参数错误"); an unknown task shows the failure view. */
    @Test
    public void detailWithoutExtrasClosesAndUnknownTaskShowsFailure() {
        login("13800007104");
        TaskDetailContainerActivity bare = Robolectric.buildActivity(TaskDetailContainerActivity.class,
                new Intent(app(), TaskDetailContainerActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        Bundle b = new Bundle();
        b.putLong("taskBaseId", 999999L);
        ArouterNavigator.newInstance("/smallTask/detail").withBundle(b).navigation();
        TaskDetailContainerActivity d = Robolectric.buildActivity(TaskDetailContainerActivity.class, next(null)).setup().get();
        idleUntil(() -> find(d.getWindow().getDecorView(), "加载失败，再试试") != null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.default_view).getVisibility());
        assertTrue(d.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG) == null);
    }
}
