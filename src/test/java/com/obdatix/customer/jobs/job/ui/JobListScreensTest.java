/*
 * Tests the all-jobs screen and the tag screen, each opened through its route. route navigates a
 * path with an optional string extra and returns the intent that was started. located stores a
 * latitude and longitude in SPUtil before a list loads, because the lists send that location with
 * their requests.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.ArouterNavigator;
import testsupport.AppTest;

public class JobListScreensTest extends AppTest {

    static Intent route(String path, String key, String value) {
        ArouterNavigator n = ArouterNavigator.newInstance(path);
        // A null key adds no extra, so the route is navigated bare.
        if (key != null) n = n.withString(key, value);
        n.navigation();
        return next(null);
    }

    /** "全部兼职" (/job/all_job) loads the filter header (initList) and pages all jobs (module 1094). */
    @Test
    public void allJobsListsEveryJob() {
        login("13900007601");
        // The location is stored before the activity is built, so the first list request already
        // carries it.
        located();
        HomeJianZhiActivity all = Robolectric.buildActivity(HomeJianZhiActivity.class, route("/job/all_job", null, null)).setup().get();
        settle();
        RecyclerView list = all.findViewById(com.galrarel.customer.R.id.main_list);
        // The check is at least five rows, not an exact count, because filter header rows may
        // share the list with the jobs.
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    /** A tagId forwards /job/all_job to the tag page (/jobs/work_tag) and closes. */
    @Test
    public void allJobsWithTagForwardsToTagPage() {
        login("13900007602");
        // With a tagId set, the all-jobs screen forwards to the tag page right away instead of
        // listing jobs.
        HomeJianZhiActivity all = Robolectric.buildActivity(HomeJianZhiActivity.class, route("/job/all_job", "tagId", "10529")).setup().get();
        Intent tag = next(all);
        assertEquals(WorkTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("10529", tag.getStringExtra("tagId"));
        // The forwarding screen finishes itself once the tag page has been started.
        assertTrue(all.isFinishing());
    }

    /** The tag page (/jobs/work_tag) shows the tag header and its jobs (module 1040). */
    @Test
    public void tagPageListsTheTagsJobs() {
        login("13900007603");
        located();
        WorkTagActivity tag = Robolectric.buildActivity(WorkTagActivity.class, route("/jobs/work_tag", "tagId", "10529")).setup().get();
        settle();
        // The tag page's list is found as the first RecyclerView under the decor view, not by an
        // id.
        RecyclerView list = OnlineJobListTest.firstList(tag.getWindow().getDecorView());
        assertTrue(list.getAdapter().getItemCount() >= 4);
    }

    /** A stored location, as the app's location start-up leaves it (lists send it as latitude/longitude). */
    static void located() {
        // Both values are stored as strings, in the form the app's location start-up leaves them.
        com.obdatix.common.util.SPUtil.setLatitude(app(), "30.27");
        com.obdatix.common.util.SPUtil.setLongitude(app(), "120.16");
    }
}
