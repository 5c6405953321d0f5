/*
 * Robolectric tests of the shared screen base classes through real screens: a routed activity with
 * a presenter, a back arrow and a loading dialog, a screen without a back arrow, the main screen's
 * task tab fragment, a popup window, and a fragment's loading dialog tied to the life of its
 * activity. opened waits for the intent a host started so the target can be built from it.
 */
package com.obdatix.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.main.MainActivity;
import com.obdatix.common.ui.StubActivityA;
import com.obdatix.customer.jobs.homepage.popwindow.RecommendTaskPopupWindow;
import com.obdatix.customer.me.ui.FeedbackActivity;
import com.obdatix.customer.task.ui.TaskHomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.resume.photo.FeedbackPresenter;
import app.router.ArouterNavigator;
import app.util2.LoadingDialog;
import testsupport.AppTest;

public class BaseScreensTest extends AppTest {

    /**
     * Polls until the activity records a started intent and returns it; the one-slot array carries
     * the value out of the lambda.
     */
    private static Intent opened(Activity from) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Activity with back: /me/feedback opens with its presenter under every name; the loading dialog spins and back closes it; the back arrow closes the screen. */
    @Test
    public void backActivityWithPresenterAndLoadingDialog() {
        // A plain host activity gives the route navigation an activity to start from.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArouterNavigator.newInstance("/me/feedback").navigation(host);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class, opened(host)).setup();
        FeedbackActivity feedback = controller.get();
        assertTrue(feedback.presenter instanceof FeedbackPresenter);
        // The same presenter object is reachable through both fields.
        assertSame(feedback.presenter, feedback.viewCache);
        ActionBar bar = feedback.getSupportActionBar();
        // Home-as-up in the action bar's display options marks the back arrow as shown.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        feedback.showProgress();
        LoadingDialog loading = feedback.progressDialog;
        assertTrue(loading.isShowing());
        assertNotNull(loading.animationView);
        // A default loading dialog is dismissed by the back key.
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());

        // a dialog built not to cancel on back stays up
        LoadingDialog kept = new LoadingDialog.LoadingDialogBuilder().setBackCancelable(false).build(feedback);
        kept.show();
        kept.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(kept.isShowing());
        kept.dismiss();

        // The android.R.id.home menu item is what the back arrow sends.
        shadowOf(feedback).clickMenuItem(android.R.id.home);
        assertTrue(feedback.isFinishing());
    }

    /** The base classes (plain Activity, Fragment, popup): a BaseActivity screen without back arrow, the task tab's AbsFragment with its presenter, and a BaseQtsPopupWindow. */
    @Test
    public void plainActivityFragmentAndPopup() {
        StubActivityA plain = Robolectric.buildActivity(StubActivityA.class).setup().get();
        // A zero home-as-up bit means the plain screen shows no back arrow.
        assertEquals(0, plain.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galrarel.customer.R.id.main_tab_task).performClick();
        // The task tab's fragment is tagged "tab" plus the TAB_TASK index and is added after the
        // tab click, so it is polled for.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_TASK) != null);
        TaskHomeFragment tasks = (TaskHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_TASK);
        assertNotNull(tasks.getView());
        assertNotNull(tasks.presenter);
        assertSame(tasks.presenter, tasks.mPresenter);

        RecommendTaskPopupWindow popup = new RecommendTaskPopupWindow(main);
        // The popup is shown against the decor view at the bottom so that it counts as showing.
        popup.showAtLocation(main.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertNotNull(content);
        popup.dismiss();
    }

    /** A page fragment's loading dialog goes with its closing screen. */
    @Test
    public void pageFragmentLoadingDialogEndsWithItsScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(com.galrarel.customer.R.id.main_tab_task).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_TASK) != null);
        ((TaskHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_TASK)).showDialogLoading();
        // The newest dialog is taken as the fragment's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.finish();
        // Running pause, stop and destroy must dismiss the dialog along with the screen.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
