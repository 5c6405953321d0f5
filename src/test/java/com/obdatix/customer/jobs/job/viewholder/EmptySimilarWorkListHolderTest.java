/*
 * Exercises EmptySimilarWorkListHolder in two ways: directly, by binding one LabelInfo parsed from
 * JSON and clicking the tile to check the Intent it starts, and indirectly, through
 * WorkTagAdapterManager filling a CommonMuliteAdapter on a RecyclerView. The first test has the
 * jump map loaded before the click, because the click is resolved by the label's jumpKey. In the
 * second test the first list given to setOutSideDatas is empty, so the first row is the similar
 * block.
 */
package com.obdatix.customer.jobs.job.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import app.job.list.WorkTagAdapterManager;
import app.net.ApiFactory;
import testsupport.AppTest;

public class EmptySimilarWorkListHolderTest extends AppTest {

    /** Orphan (no list registers these holders): a similar-label tile shows its label and jumps by its jumpKey (PARTJOB_CLASSIFY → /job/all_job with the label's param). */
    @Test
    public void labelTileJumpsByItsKey() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        route.util.JumpHelper.loadJumpMap(activity); // as the start-up does
        // The load is not treated as finished when loadJumpMap returns. The test waits until
        // getsJumpMap is non-null, so the later click never looks up a key in a missing map.
        idleUntil(() -> route.util.JumpHelper.getsJumpMap() != null);
        // The param field is itself a JSON string holding a key/value array. Its classId entry
        // with value "2" is what the started Intent must carry as an extra.
        LabelInfo label = ApiFactory.GSON.fromJson("{\"labelId\":10529,\"labelName\":\"日结\",\"jumpKey\":\"PARTJOB_CLASSIFY\","
                + "\"param\":\"[{\\\"key\\\":\\\"classId\\\",\\\"value\\\":\\\"2\\\"}]\"}", LabelInfo.class);
        // The holder gets a bare FrameLayout as its parent and sits outside any RecyclerView, so
        // binding and clicking are driven by hand.
        EmptySimilarWorkListHolder tile = new EmptySimilarWorkListHolder(activity, new FrameLayout(activity));
        tile.onBindViewHolder(label, 0);
        assertEquals("日结", ((TextView) tile.itemView.findViewById(R.id.tv_title)).getText().toString());
        tile.itemView.performClick();
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polled, since a captured local
        // must be effectively final.
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(HomeJianZhiActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2", String.valueOf(next[0].getExtras().get("classId")));
    }

    /** An empty tag list's similar block (WorkTagAdapterManager): a titled head with the label tiles laid out under it. */
    @Test
    public void similarBlockShowsHeadAndTiles() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CommonMuliteAdapter adapter = new CommonMuliteAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        LabelInfo label = ApiFactory.GSON.fromJson("{\"labelId\":10529,\"labelName\":\"日结\"}", LabelInfo.class);
        // The same label goes in twice. Together with the head row, that makes the three children
        // counted in the inner list below.
        new WorkTagAdapterManager(activity, null, adapter).setOutSideDatas(new ArrayList<>(), new ArrayList<>(Arrays.asList(label, label)), 1, null);
        settle();
        // Child 0 of the outer list is the similar block, and its inner RecyclerView is found by
        // jl_similar_list.
        RecyclerView block = list.getChildAt(0).findViewById(R.id.jl_similar_list);
        assertEquals(3, block.getChildCount());
        assertTrue(((TextView) block.getChildAt(0).findViewById(R.id.content)).getText().length() > 0);
    }
}
