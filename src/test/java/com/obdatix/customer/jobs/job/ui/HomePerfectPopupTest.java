package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;

import org.junit.Test;

import testsupport.AppTest;

/**
 * Flaky (not kept in src/test): the perfect section appears only when radar/guide answers before the home's
 * module batch, because the sections are laid out (updateVLayout) only when the batch completes. A relayout
 * after the perfect answer (JobHomePresenter) made the head section go missing, so it was reverted.
 */
public class HomePerfectPopupTest extends AppTest {

    /** B3: a perfect (aggregation) entry of the home opens the sign popup with its jobs (aggregation/detail); "报名" there validates and applies, and the popup closes. */
    @Test
    public void signThroughPerfectPopup() {
        MainActivity main = HomeJobTest.startMain("13900007110");
        RecyclerView rv = main.findViewById(R.id.rv_list);
        RecyclerView.ViewHolder perfect = null;
        for (int pos = 0; pos < rv.getAdapter().getItemCount() && perfect == null; pos++) {
            rv.scrollToPosition(pos);
            idleUntil(() -> true);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h != null && h.getClass().getName().startsWith("com.obdatix.customer.jobs.job.adapter.AtHomePerfectAdapter")) perfect = h;
        }
        assertNotNull(perfect);
        perfect.itemView.performClick();
        HomeJobTest.settle();
        androidx.fragment.app.Fragment pop = main.getSupportFragmentManager().findFragmentByTag("perfect");
        assertNotNull(pop);
        pop.getView().findViewById(R.id.jl_perfect_item_sign).performClick();
        HomeJobTest.settle();
        assertTrue(HomeJobTest.applied("13900007110"));
        assertTrue(!pop.isAdded());
    }
}
