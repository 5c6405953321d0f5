/*
 * Drives a perfect (aggregation) entry of the home feed through to an apply. The test starts the
 * main screen with HomeJobTest.startMain, refreshes the home, scans the feed for a row from
 * AtHomePerfectAdapter, opens its popup fragment, signs there, and checks the backend apply with
 * HomeJobTest.applied.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;

import org.junit.Test;

import testsupport.AppTest;

public class HomePerfectPopupTest extends AppTest {

    /** A perfect (aggregation) entry of the home opens the sign popup with its own jobs (aggregation/detail, under the entry's title); "报名" there validates and applies, and the popup closes. */
    @Test
    public void signThroughPerfectPopup() {
        // startMain completes the user's profile, so the sign inside the popup applies without a
        // resume form.
        MainActivity main = HomeJobTest.startMain("13900007110");
        // the perfect section is laid out with the home's module batch, so a late perfect answer shows
        // from the next load on: the test pulls to refresh, as a user would
        settle();
        ((CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).onRefresh();
        settle();
        RecyclerView rv = main.findViewById(R.id.rv_list);
        RecyclerView.ViewHolder perfect = null;
        // The scan goes one position at a time and stops at the first match. An adapter with no
        // perfect row leaves perfect null, and the assertion below then fails.
        for (int pos = 0; pos < rv.getAdapter().getItemCount() && perfect == null; pos++) {
            rv.scrollToPosition(pos);
            idleUntil(() -> true);
            // findViewHolderForAdapterPosition returns null for a position that is not laid out
            // yet, so such positions are skipped.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            // The class is matched by name prefix, which also matches nested classes of
            // AtHomePerfectAdapter, such as its holders.
            if (h != null && h.getClass().getName().startsWith("com.obdatix.customer.jobs.job.adapter.AtHomePerfectAdapter")) perfect = h;
        }
        assertNotNull(perfect);
        String entry = ((TextView) perfect.itemView.findViewById(R.id.title)).getText().toString();
        perfect.itemView.performClick();
        settle();
        // The popup is a fragment added to the activity's own manager under the tag "perfect", not
        // to the home's child manager.
        androidx.fragment.app.Fragment pop = main.getSupportFragmentManager().findFragmentByTag("perfect");
        assertNotNull(pop);
        // The popup title must equal the entry's title, which shows that the popup was opened for
        // the tapped entry.
        assertEquals(entry, ((TextView) pop.getView().findViewById(R.id.jl_perfect_title)).getText().toString());
        pop.getView().findViewById(R.id.jl_perfect_item_sign).performClick();
        settle();
        assertTrue(HomeJobTest.applied("13900007110"));
        // After the apply, the popup fragment must no longer be added.
        assertTrue(!pop.isAdded());
    }
}
