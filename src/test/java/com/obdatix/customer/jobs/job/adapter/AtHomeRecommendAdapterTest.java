/*
 * Exercises AtHomeRecommendAdapter, which mixes job cards with ad rows of view type 50. Ad rows
 * appear only after addAdDataSet is called, before the jobs are given. Each job is built from JSON
 * with partJobId 2000 plus its index. Ad holders fill asynchronously, so the tests poll the
 * holder's containers or the adapter's feedManager cache. Later pages go through addDataSet, whose
 * insert notification is checked against the change in getItemCount.
 */
package com.obdatix.customer.jobs.job.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.AtHomeJobAD;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiFactory;
import testsupport.AppTest;

public class AtHomeRecommendAdapterTest extends AppTest {

    /** In the home feed, FeedAdManager puts an express-ad row at its slot (8th row for a user who is no newcomer); the ad stand-in fills it, and the row after it is a job card again. */
    @Test
    public void adRowAtItsSlotIsFilledByTheAdStandIn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<WorkEntity> jobs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            jobs.add(ApiFactory.GSON.fromJson("{\"partJobId\":" + (2000 + i) + ",\"title\":\"岗位" + i + "\"}", WorkEntity.class));
        }
        AtHomeRecommendAdapter adapter = new AtHomeRecommendAdapter(activity, null, null);
        // addAdDataSet comes before updateDataSet so that the first page is laid out with its ad
        // slot.
        adapter.addAdDataSet();
        adapter.updateDataSet(jobs);
        int rows = adapter.getItemCount();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows; i++) types.add(adapter.getItemViewType(i));
        // With 12 jobs and a user who is no newcomer, row 8 has view type 50 rather than a job
        // card.
        assertEquals(50, adapter.getItemViewType(8));

        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder ad = adapter.onCreateViewHolder(parent, 50);
        assertTrue(ad instanceof AtHomeJobAD);
        adapter.onBindViewHolder(ad, 8);
        // The ad loads asynchronously and may land in either container or groMoreAdView, so either
        // one gaining a child counts as filled.
        idleUntil(() -> ((AtHomeJobAD) ad).container.getChildCount() > 0 || ((AtHomeJobAD) ad).groMoreAdView.getChildCount() > 0);
        // Row 9's own view type must give a CommonJobVH, which shows the ad shifts the cards by
        // one rather than replacing one.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(parent, adapter.getItemViewType(9));
        assertTrue(card instanceof CommonJobVH);
    }

    /** A new holder bound to the ad slot reuses the ad the first one loaded and shows it. */
    @Test
    public void cachedAdShowsInANewHolder() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtHomeRecommendAdapter adapter = new AtHomeRecommendAdapter(activity, null, null);
        adapter.addAdDataSet();
        adapter.updateDataSet(jobs(0, 12));
        FrameLayout parent = new FrameLayout(activity);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 50), 8);
        // feedManager caches the loaded ad view per position; the wait ends once position 8 has
        // one.
        idleUntil(() -> adapter.feedManager.getView(8) != null);
        AtHomeJobAD again = (AtHomeJobAD) adapter.onCreateViewHolder(parent, 50);
        adapter.onBindViewHolder(again, 8);
        // No wait is needed here, because the second holder gets the cached view at bind time and
        // is visible at once.
        assertEquals(View.VISIBLE, again.container.getVisibility());
    }

    /** A further page tells the list exactly the rows it adds, ad rows included (12 jobs + 3: one more ad at row 14). */
    @Test
    public void furtherPageAnnouncesTheRowsItAdds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtHomeRecommendAdapter adapter = new AtHomeRecommendAdapter(activity, null, null);
        adapter.addAdDataSet();
        adapter.updateDataSet(jobs(0, 12));
        int before = adapter.getItemCount();
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // For example, 13 rows before and one ad added at row 14 give start 13 and count 4 (3
        // cards plus the ad).
        adapter.addDataSet(jobs(12, 3));
        assertEquals(before, inserted[0]);
        assertEquals(adapter.getItemCount() - before, inserted[1]);
    }

    /**
     * Builds n jobs starting at index from, so successive pages, such as jobs(12, 3), keep
     * distinct partJobIds (2012 to 2014).
     */
    static List<WorkEntity> jobs(int from, int n) {
        List<WorkEntity> jobs = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            jobs.add(ApiFactory.GSON.fromJson("{\"partJobId\":" + (2000 + i) + ",\"title\":\"岗位" + i + "\"}", WorkEntity.class));
        }
        return jobs;
    }
}
