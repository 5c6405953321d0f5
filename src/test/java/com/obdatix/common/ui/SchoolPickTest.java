/*
 * Opens the school picker through the router and drives its three lists: tags on the left, the
 * chosen tag's schools on the right, and the pinned list that holds search results. The test
 * compares what is shown with the backend's school map. It then checks that picking a school
 * finishes the picker with RESULT_OK and puts the school's name, id and town id in the result
 * intent.
 */
package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.router.ArouterNavigator;
import testsupport.AppTest;

public class SchoolPickTest extends AppTest {

    static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds a row view from the adapter and passes it, with its position and id, to
        // performItemClick, so the list's item click listener runs as it would on a tap, without
        // needing a laid-out view.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** /common/registerSelectSchool: tags (by name) with the first tag's schools; another tag reloads the right list; search lists matches; a pick returns name, id and town. */
    @Test
    public void pickSchool() {
        ArouterNavigator.newInstance("/common/registerSelectSchool").navigation(app());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        RegSelectSchoolActivity pick = Robolectric.buildActivity(RegSelectSchoolActivity.class, intent).setup().get();
        // Schools load asynchronously, and the right adapter being set marks the end of the first
        // load.
        idleUntil(() -> pick.rightListView.getAdapter() != null);
        assertEquals(View.VISIBLE, pick.multiListLayout.getVisibility());
        int tags = pick.leftListView.getAdapter().getCount() - 1; // the last row is the "no school" footer
        assertTrue(tags >= 2);
        String tag = ((TextView) pick.leftListView.getAdapter().getView(0, null, pick.leftListView)).getText().toString();
        // Element 2 of each backend school array is compared with the tag text, showing that tags
        // are listed by name.
        assertTrue(backend.getState().schools.values().stream().anyMatch(school -> school[2].equals(tag)));
        Object first = pick.rightListView.getAdapter().getItem(0);
        click(pick.leftListView, 1);
        // Compares by identity: a reload puts a new object first, so the same object means the
        // reload has not happened yet.
        idleUntil(() -> pick.rightListView.getAdapter().getItem(0) != first);

        pick.searchText.setText("大学");
        // Typing hides the tag and school lists at once; search results arrive later in the pinned
        // list, where more than one row is awaited.
        assertEquals(View.GONE, pick.multiListLayout.getVisibility());
        idleUntil(() -> pick.pinnedListView.getAdapter() != null && pick.pinnedListView.getAdapter().getCount() > 1);

        // The pick is taken from the right list, which still holds the last tag's schools.
        com.obdatix.common.entity.SchoolClass chosen = (com.obdatix.common.entity.SchoolClass) pick.rightListView.getAdapter().getItem(0);
        click(pick.rightListView, 0);
        assertEquals("选择了" + chosen.getName(), ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(chosen.getName(), result.getStringExtra("school_name"));
        assertEquals(chosen.getSchoolId(), result.getIntExtra("school_id", -1));
        assertEquals(chosen.getTownId(), result.getIntExtra("schoolTownId", -1));
        // Makes sure the town id being compared is a real non-zero value.
        assertTrue(chosen.getTownId() != 0);
    }
}
