package com.obdatix.customer.jobs.job.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.net.ApiFactory;
import testsupport.AppTest;

public class EmptySimilarWorkListHolderTest extends AppTest {

    /** B19 (orphan: no list registers these holders): a similar-label tile shows its label and jumps by its jumpKey (PARTJOB_CLASSIFY → /job/all_job with the label's param). */
    @Test
    public void labelTileJumpsByItsKey() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        route.util.JumpHelper.loadJumpMap(activity); // as the start-up does
        idleUntil(() -> route.util.JumpHelper.getsJumpMap() != null);
        LabelInfo label = ApiFactory.GSON.fromJson("{\"labelId\":10529,\"labelName\":\"日结\",\"jumpKey\":\"PARTJOB_CLASSIFY\","
                + "\"param\":\"[{\\\"key\\\":\\\"classId\\\",\\\"value\\\":\\\"2\\\"}]\"}", LabelInfo.class);
        EmptySimilarWorkListHolder tile = new EmptySimilarWorkListHolder(activity, new FrameLayout(activity));
        tile.onBindViewHolder(label, 0);
        assertEquals("日结", ((TextView) tile.itemView.findViewById(R.id.tv_title)).getText().toString());
        tile.itemView.performClick();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(HomeJianZhiActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("2", String.valueOf(next[0].getExtras().get("classId")));
    }
}
