/*
 * End-to-end tests of job detail, applying, store choice, the resume form and my applications,
 * each entered through the routes the app navigates by. started waits for and returns the next
 * started intent of a given class. openDetail and openFromHomeList build
 * WorkDetailContainerNewActivity and wait until its current fragment has a view. shows finds
 * visible text by containment. Backend State is read afterwards to confirm that applies, contacts
 * and profile edits reached it.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

/** Job detail, applying and my applications, run from the routes the app navigates by. */
public class JobApplyFlowTest extends AppTest {

    /** The next started screen of the given class (others started meanwhile are passed over). */
    static Intent started(Class<?> target) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            // The loop drains the started-activity queue. Intents of other classes, and intents
            // without a component, are discarded on the way, so they are no longer available to
            // later next() or started() calls.
            while (found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opened as a job card opens it (CommonJobVH), the detail page with its fragment bound. */
    static WorkDetailContainerNewActivity openDetail(long partJobId) {
        // The extras are the ones a job card sends. applySourceType is passed as an empty string,
        // not left out.
        ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", partJobId)
                .withString("clickList", "test").withString("applySourceType", "").navigation();
        WorkDetailContainerNewActivity a = Robolectric.buildActivity(WorkDetailContainerNewActivity.class,
                started(WorkDetailContainerNewActivity.class)).setup().get();
        // The detail page binds its fragment after setup, so the helper waits until both
        // currentFragment and its view exist.
        idleUntil(() -> a.currentFragment != null && a.currentFragment.getView() != null);
        return a;
    }

    /** From the start: the main screen's home feed (tab 0); the card of the job is tapped as a user taps it. */
    static WorkDetailContainerNewActivity openFromHomeList(long partJobId) {
        ArouterNavigator.newInstance("/main/mainfragment").navigation();
        com.galrarel.customer.main.MainActivity main = Robolectric.buildActivity(com.galrarel.customer.main.MainActivity.class,
                started(com.galrarel.customer.main.MainActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rv_list);
        // The card is recognised by the job's title taken from backend state, so the id must exist
        // in backend.getState().jobs.
        String title = backend.getState().jobs.get(partJobId).title;
        final View[] card = new View[1];
        idleUntil(() -> {
            // Each pass of idleUntil scans again from position 0, because the adapter may still be
            // filling between passes.
            for (int pos = 0; rv.getAdapter() != null && pos < rv.getAdapter().getItemCount() && card[0] == null; pos++) {
                rv.scrollToPosition(pos);
                // Measuring and laying out at a fixed 1080×1920 size after each scroll makes the
                // children for that position exist, so getChildCount and getChildAt reflect the
                // scrolled window.
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
                    if (h instanceof com.obdatix.customer.jobs.job.viewholder.CommonJobVH && shows(h.itemView, title)) card[0] = h.itemView;
                }
            }
            return card[0] != null;
        });
        card[0].findViewById(R.id.top_ll).performClick();
        Intent detail = started(WorkDetailContainerNewActivity.class);
        // The card's intent must carry the job id as partJobId. The default of 0 is read if the
        // extra is absent.
        assertEquals(partJobId, detail.getLongExtra("partJobId", 0));
        WorkDetailContainerNewActivity a = Robolectric.buildActivity(WorkDetailContainerNewActivity.class, detail).setup().get();
        idleUntil(() -> a.currentFragment != null && a.currentFragment.getView() != null);
        return a;
    }

    /**
     * Unlike HomeJobTest.findText, this matches text that only contains the given string. It
     * checks each view's own visibility, so a hidden group hides its whole subtree.
     */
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
     * End to end: log in, open a job from the home feed, apply (confirm
     * popup, the resume form for the missing profile), see the success page, then find the job
     * under "已报名" in my applications.
     */
    @Test
    public void applyFromDetailAndSeeItInMyApplications() {
        consent();
        // This user has no completed profile, which is why the apply below goes through the resume
        // form.
        login("13900000301");
        WorkDetailContainerNewActivity a = openFromHomeList(1002);
        CommonWorkDetailFragment f = (CommonWorkDetailFragment) a.currentFragment;
        String title = f.workDetail.getTitle();
        assertTrue(shows(f.getView(), title));

        f.getView().findViewById(R.id.to_sign).performClick();
        // The confirm popup opens asynchronously after the sign click.
        idleUntil(() -> f.jobInfoPopup != null && f.jobInfoPopup.isShowing());
        f.jobInfoPopup.getContentView().findViewById(R.id.tv_confirm).performClick();

        // The missing profile fields route the apply to CompleteResumeActivity, which is built
        // from the intent that was started.
        CompleteResumeActivity c = Robolectric.buildActivity(CompleteResumeActivity.class,
                started(CompleteResumeActivity.class)).setup().get();
        assertTrue(c.isNeedSex && c.isNeedBirthday);
        c.etName.setText("张三");
        c.boyCV.performClick();
        // The birthday is set through the listener directly, not through a date picker.
        c.listener.setBirthDay("2000-01-01");
        c.tv_submit.performClick();

        Activity success = Robolectric.buildActivity(SignSuccessActivity.class, started(SignSuccessActivity.class)).setup().get();
        idleUntil(() -> true);
        assertEquals("报名成功", success.getTitle().toString());
        State.Apply apply = null;
        // The last backend apply for job 1002 is kept, whoever made it.
        for (State.Apply ap : backend.getState().applies.values()) if (ap.jobId == 1002) apply = ap;
        assertNotNull(apply);

        // cancel_login_redirect is passed as true and selectedIndex as 0 for the first tab, the
        // one the title is expected under.
        ArouterNavigator.newInstance("/jobs/sign_archive").withBoolean("cancel_login_redirect", true).withInt("selectedIndex", 0).navigation();
        SignArchiveActivity archive = Robolectric.buildActivity(SignArchiveActivity.class, started(SignArchiveActivity.class)).setup().get();
        // The test passes once the archive's window shows the applied job's title anywhere.
        idleUntil(() -> shows(archive.getWindow().getDecorView(), title));
    }

    /** A job with several stores, found in a list, asks for a store (/jobs/choose_store, request 100); the tapped store is applied to and the success page opens for that apply and stays. */
    @Test
    public void multiStoreJobAppliesToTheChosenStore() {
        State.User u = WorkDetailTest.user("13900000303");
        u.name = "张三"; u.sex = "1"; u.birthday = "2000-01-01";
        // Store jobs are those with a typeId other than 0, in the map's order. The test uses the
        // first two, so it needs at least two.
        long[] stores = backend.getState().jobs.values().stream().filter(j -> j.typeId != 0).mapToLong(j -> j.id).toArray();
        Map<String, String> page = new HashMap<>();
        page.put("pageSize", "50");
        // A direct list request with a page size of 50 checks that the first store job is
        // reachable from a job list, as the javadoc requires.
        assertTrue(ApiFactory.create(JobApiService.class).getPartJobList(page).blockingFirst().body().getData().getResults()
                .stream().anyMatch(w -> w.getPartJobId() == stores[0])); // a list leads to the store job
        WorkDetailContainerNewActivity a = openDetail(stores[0]);
        a.currentFragment.getView().findViewById(R.id.to_sign).performClick();
        Intent choose = started(ChooseStoreActivity.class);
        ChooseStoreActivity c = Robolectric.buildActivity(ChooseStoreActivity.class, choose).setup().get();
        android.widget.ListView list = c.findViewById(R.id.lv_store);
        // Exactly two stores must load before a row is tapped.
        idleUntil(() -> list.getCount() == 2);
        // Tapping the row at position 1 must apply to stores[1], so the second listed store leads
        // to the second store job.
        list.performItemClick(null, 1, 1);
        idleUntil(c::isFinishing);
        // The apply exists before the chooser's result is handed back, so the chooser makes the
        // apply itself.
        assertNotNull(backend.getState().applyOf(u.id, stores[1]));
        // The chooser's result is delivered to the detail activity by hand, which is what opens
        // the success page.
        shadowOf(a).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        SignSuccessActivity s = Robolectric.buildActivity(SignSuccessActivity.class, started(SignSuccessActivity.class)).setup().get();
        assertFalse(s.isFinishing());
        s.contactButton.performClick();
        State.Apply made = backend.getState().applyOf(u.id, stores[1]);
        idleUntil(() -> made.contacted); // the success page contacts for the apply that was made
    }

    /** The resume form keeps submit off while a required field (here the sex) is still empty. */
    @Test
    public void resumeFormNeedsEveryRequiredField() {
        consent();
        login("13900000302");
        Intent i = new Intent(app(), CompleteResumeActivity.class);
        // The name is filled while sex and birthday are empty, and all three are marked as shown,
        // so all three count as required.
        i.putExtra("info", app.net.ApiFactory.GSON.fromJson("{\"userName\":{\"keyName\":\"张三\",\"keyShow\":true},"
                + "\"userSex\":{\"keyName\":\"\",\"keyShow\":true},\"userBirthDay\":{\"keyName\":\"\",\"keyShow\":true}}",
                com.obdatix.common.entity.ApplyResponseParam.class));
        i.putExtra("detail", app.net.ApiFactory.GSON.fromJson("{\"partJobId\":1002}", com.obdatix.common.entity.WorkDetailEntity.class));
        CompleteResumeActivity c = Robolectric.buildActivity(CompleteResumeActivity.class, i).setup().get();
        assertEquals("张三", c.etName.getText().toString());
        c.listener.setBirthDay("2000-01-01");
        // With the name and birthday set but the sex still empty, submit must be disabled.
        assertTrue(!c.tv_submit.isEnabled());
        c.boyCV.performClick();
        assertTrue(c.tv_submit.isEnabled());
        settle();
    }

    /** In chat mode, as JumpRouter opens the resume page: submitting saves the profile and opens the chat with the employer. */
    @Test
    public void chatModeSavesResumeAndOpensChat() {
        consent();
        login("13900000303");
        com.obdatix.common.entity.ApplyResponseParam info = app.net.ApiFactory.GSON.fromJson("{\"userName\":{\"keyName\":\"\",\"keyShow\":true},"
                + "\"userSex\":{\"keyName\":\"\",\"keyShow\":true},\"userBirthDay\":{\"keyName\":\"\",\"keyShow\":true}}",
                com.obdatix.common.entity.ApplyResponseParam.class);
        // The last argument, true, selects chat mode. A plain AppCompatActivity is enough as the
        // starting context.
        app.util.JumpRouter.Companion.jump2Complete(Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get(),
                app.net.ApiFactory.GSON.fromJson("{\"partJobId\":1002}", com.obdatix.common.entity.WorkDetailEntity.class), info, true);
        CompleteResumeActivity c = Robolectric.buildActivity(CompleteResumeActivity.class, started(CompleteResumeActivity.class)).setup().get();
        c.etName.setText("王五");
        c.boyCV.performClick();
        c.listener.setBirthDay("2000-01-01");
        c.tv_submit.performClick();
        // The chat screen must receive a chatInfo extra, and the backend must hold the name typed
        // into the form.
        assertNotNull(started(com.obdatix.customer.message.im.chat.ChatActivity.class).getSerializableExtra("chatInfo"));
        assertEquals("王五", backend.getState().userByMobile("13900000303").name);
    }
}
