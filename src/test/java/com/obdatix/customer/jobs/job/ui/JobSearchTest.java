/*
 * Tests JobSearchActivity opened through /jobs/search with a searchWord extra. open navigates the
 * route, builds the activity from the intent that was started, and settles, so the results for the
 * word are already in the list. The tests cover a keyword with matches and signing from a result,
 * a keyword with no matches, and signing while logged out.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

public class JobSearchTest extends AppTest {

    static JobSearchActivity open(String word) {
        ArouterNavigator.newInstance("/jobs/search").withString("searchWord", word).navigation();
        JobSearchActivity a = Robolectric.buildActivity(JobSearchActivity.class, next(null)).setup().get();
        settle();
        return a;
    }

    /** A keyword lists the matching jobs; "立即报名" on a result shows the service agreement, then validates and applies. */
    @Test
    public void searchListsMatchesAndSignsFromAResult() {
        login("13900007301");
        // The searching user's profile is completed in backend state, so signing goes through the
        // protocol popup without a resume form.
        for (State.User u : backend.getState().users.values()) {
            if ("13900007301".equals(u.mobile)) { u.name = "李四"; u.sex = "1"; u.birthday = "2000-01-01"; }
        }
        JobSearchActivity search = open("促销");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Exactly two rows must match the keyword.
        assertEquals(2, list.getAdapter().getItemCount());
        // The sign button is taken from the first laid-out row.
        TextView sign = list.getChildAt(0).findViewById(R.id.tv_sign);
        backend.getState().requestLog.clear();
        sign.performClick();
        settle();
        android.widget.PopupWindow protocol = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        // The popup must be a PhoneProtocolPopupWindow and must be showing before its submit is
        // clicked.
        assertTrue(protocol instanceof com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow && protocol.isShowing());
        protocol.getContentView().findViewById(R.id.jl_protocol_submit).performClick();
        settle();
        boolean applied = false;
        for (State.Apply a : backend.getState().applies.values()) {
            State.User u = backend.getState().users.get(a.userId);
            if (u != null && "13900007301".equals(u.mobile)) applied = true;
        }
        assertTrue(applied);
    }

    /** A keyword nothing matches shows the empty row. */
    @Test
    public void unmatchedKeywordShowsEmptyRow() {
        login("13900007302");
        JobSearchActivity search = open("无此岗位词");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // A single row is the empty row, not a job.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Signing from a result while logged out goes to /login/login instead of applying. */
    @Test
    public void signWhileLoggedOutAsksForLogin() {
        // No login happens here, so the user is logged out when signing.
        JobSearchActivity search = open("促销");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The apply count is taken before the click, so the test can check that the click added
        // none.
        int applies = backend.getState().applies.size();
        list.getChildAt(0).findViewById(R.id.tv_sign).performClick();
        Intent login = next(search);
        // The login screen is checked by its class name as a string, not as a class reference.
        assertEquals("com.obdatix.customer.login.ui.LoginActivity", login.getComponent().getClassName());
        assertEquals(applies, backend.getState().applies.size());
    }
}
