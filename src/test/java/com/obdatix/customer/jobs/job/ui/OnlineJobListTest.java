/*
 * Checks the online-job list fragment inside a bare AppCompatActivity against the backend State.
 * The test logs in and stores a location with located(), then attaches the fragment with commitNow
 * so its view exists at once. settle() lets the loads run, and firstList then walks the fragment's
 * view tree for the RecyclerView whose adapter holds the rows.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class OnlineJobListTest extends AppTest {

    /**
     * Depth-first search that checks v before its children: it returns v if v is a RecyclerView,
     * else the first one found in child order, or null. The caller dereferences the result, so a
     * layout without a list fails with a NullPointerException.
     */
    static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Orphan (SimplifyOnlineJobFragment.newInstance() is the public call, no screen hosts it): the online-job list pages jobLineType 1 jobs under its icon strip, with the server's resource rows of online jobs inserted. */
    @Test
    public void onlineJobListPagesOnlineJobs() {
        login("13900007401");
        located();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SimplifyOnlineJobFragment list = SimplifyOnlineJobFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        settle();
        RecyclerView rv = firstList(list.getView());
        assertTrue(rv.getAdapter().getItemCount() > 0);
        boolean inserted = false;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // |= keeps the flag true once any row has the resource type, so one such row anywhere
            // in the list is enough.
            inserted |= rv.getAdapter().getItemViewType(i) == com.obdatix.customer.jobs.job.adapter.SmoothNoAdListAdapter.TYPE_RESOURCE;
        }
        assertTrue(inserted);
        for (com.obdatix.common.entity.WorkEntity w : list.workList) {
            // Only rows with object type 2 are checked. Each row's businessId must key a State job
            // with jobLineType 1; a key missing from the map throws instead of failing the
            // assertion.
            if (w.getObjectType() == 2) assertEquals(1, backend.getState().jobs.get(w.getResourceLocation().businessId).jobLineType);
        }
    }

    /** A stored location, as the app's location start-up leaves it (lists send it as latitude/longitude). */
    static void located() {
        com.obdatix.common.util.SPUtil.setLatitude(app(), "30.27");
        com.obdatix.common.util.SPUtil.setLongitude(app(), "120.16");
    }
}
