/*
 * Checks the featured tab of the main screen under two values of the static
 * AppConfig.featuredType. With the default, the tab lists entries that open their job detail. With
 * type 3, it shows jobs that can be applied for directly. HomeJobTest supplies the logged-in main
 * screen and a text finder, and backend state confirms that the application was stored.
 */
package com.galrarel.customer.featured.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;
import com.obdatix.customer.jobs.job.ui.HomeJobTest;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

import org.junit.After;
import org.junit.Test;

import app.AppConfig;
import stubs.backend.State;
import testsupport.AppTest;

public class FeaturedJobTest extends AppTest {

    /**
     * featuredType is static and shared by all tests, so it goes back to "1" after each one
     * because applyFromFeaturedTop changes it.
     */
    @After
    public void defaultType() {
        AppConfig.featuredType = "1";
    }

    /** The featured tab pages featured entries (module 1030); an entry opens its jump (job detail). */
    @Test
    public void featuredTabListsEntriesThatOpenTheirJump() {
        MainActivity main = HomeJobTest.startMain("13900007201");
        main.findViewById(R.id.main_tab_featured).performClick();
        settle();
        // The featured tab's fragment is registered under the tag tab1.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(tab instanceof FeaturedFragment);
        RecyclerView list = tab.getView().findViewById(R.id.rv_featured);
        assertTrue(list.getAdapter().getItemCount() >= 4);
        list.getChildAt(0).performClick();
        Intent jump = next(main);
        assertEquals(WorkDetailContainerNewActivity.class.getName(), jump.getComponent().getClassName());
        // Going through String.valueOf and Long.parseLong accepts the extra whether it was put as
        // a number or as a string. The first entry jumps to job 1001.
        assertEquals(1001L, Long.parseLong(String.valueOf(jump.getExtras().get("partJobId"))));
    }

    /** Featured type 3 lists jobs to apply for on top; applying validates and applies (ApplyPresenterImpl), and the row turns "已报名". */
    @Test
    public void applyFromFeaturedTop() {
        AppConfig.featuredType = "3";
        MainActivity main = HomeJobTest.startMain("13900007202");
        main.findViewById(R.id.main_tab_featured).performClick();
        settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab1");
        // The button may carry either label. If neither is found, no click happens and the
        // assertions below fail.
        View apply = HomeJobTest.findText(tab.getView(), "报名");
        if (apply == null) apply = HomeJobTest.findText(tab.getView(), "立即报名");
        backend.getState().requestLog.clear();
        if (apply != null) apply.performClick();
        settle();
        // Any stored apply whose user has this test's mobile counts. Applies are matched to users
        // by userId, and an apply with an unknown user is skipped.
        boolean applied = false;
        for (State.Apply a : backend.getState().applies.values()) {
            State.User u = backend.getState().users.get(a.userId);
            if (u != null && "13900007202".equals(u.mobile)) applied = true;
        }
        assertTrue(applied);
        assertTrue(HomeJobTest.findText(tab.getView(), "已报名") != null);
    }
}
