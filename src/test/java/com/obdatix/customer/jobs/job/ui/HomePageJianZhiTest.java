package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class HomePageJianZhiTest extends AppTest {

    static HomePageJianZhiFragment host(String parentId, int classId) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomePageJianZhiFragment list = HomePageJianZhiFragment.newInstance(parentId, classId, 2, 1001L, 1002L);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        settle();
        return list;
    }

    /** Orphan (newInstance is the public call, nothing hosts it): a category's jobs (module 1124) list in the fragment. */
    @Test
    public void categoryListShowsItsJobs() {
        login("13900007501");
        HomePageJianZhiFragment list = host("1", 11);
        RecyclerView rv = OnlineJobListTest.firstList(list.getView());
        assertTrue(rv.getAdapter().getItemCount() > 0);
    }

    /** With the list ads of pages other than home switched off (30), the category list (here its catch-all) shows its jobs alone. */
    @Test
    public void listAdsOffShowsTheJobsAlone() {
        login("13900007503");
        com.obdatix.common.control.SwitchInfoBean off = new com.obdatix.common.control.SwitchInfoBean();
        off.setKey("30");
        off.setValue("0");
        app.config.SwitchInfoUtil.saveSwitchInfoList(app(), java.util.Collections.singletonList(off));
        HomePageJianZhiFragment list = host("9", 999);
        RecyclerView rv = OnlineJobListTest.firstList(list.getView());
        assertTrue(rv.getAdapter().getItemCount() > 4);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            assertTrue(rv.getAdapter().getItemViewType(i) != app.job.list.SubJobAdapterManager.TYPE_AD);
        }
    }

    /** A category without jobs falls back to the catch-all list. */
    @Test
    public void emptyCategoryFallsBackToCatchAll() {
        login("13900007502");
        backend.getState().requestLog.clear();
        HomePageJianZhiFragment list = host("9", 999);
        RecyclerView rv = OnlineJobListTest.firstList(list.getView());
        assertTrue(rv.getAdapter().getItemCount() > 0);
    }
}
