/*
 * Each test builds a bare AppCompatActivity through Robolectric and drives one or two task
 * components on it by calling their binding, listener, show and click methods directly, as a
 * hosting screen would. The tests read the components' own fields and views for the result.
 * One-element arrays capture what the listeners receive so the assertions can read it afterwards.
 */
package com.obdatix.customer.task.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.task.component.popupwindow.ApplyReceivePopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiFactory;
import app.task.popup2.PermissionGuidePopup;
import testsupport.AppTest;

/** Task UI parts that no screen hosts, driven on a plain activity as a host would drive them. */
public class TaskPartsTest extends AppTest {

    /** A screenshot task's text-proof row, recycled for a step without fields, no longer writes into the step it showed before. */
    @Test
    public void recycledTextProofRowLeavesItsFormerStep() {
        // setup() takes the activity through create, start and resume, so views and popups built
        // on it have a themed context and a window to attach to.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter adapter = new com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter(host);
        com.obdatix.customer.task.entity.TaskStepEntity named = new com.obdatix.customer.task.entity.TaskStepEntity();
        named.type = com.obdatix.customer.task.entity.TaskStepEntity.TYPE_TEXT_PROOF;
        named.content = new ArrayList<>();
        named.content.add(new com.obdatix.customer.task.entity.TaskStepEntity.ContentVO());
        named.content.get(0).title = "昵称";
        com.obdatix.customer.task.entity.TaskStepEntity bare = new com.obdatix.customer.task.entity.TaskStepEntity();
        bare.type = com.obdatix.customer.task.entity.TaskStepEntity.TYPE_TEXT_PROOF;
        bare.content = new ArrayList<>();
        List<com.obdatix.customer.task.entity.TaskStepEntity> steps = new ArrayList<>();
        steps.add(named);
        steps.add(bare);
        adapter.setData(steps, 30);
        // A single holder is created for the text-proof type and bound twice, which is how a
        // RecyclerView reuses one row for a later position.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(host), named.type);
        // The first bind ties the row's input to the named step; the second bind below moves it to
        // the step whose content list is empty.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        ((com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter.TextProofViewHolder) row).valueEdit.setText("小明");
        // The check accepts both null and empty, so it passes whether the named step never had
        // tempContent created or was left with it empty.
        assertTrue(named.tempContent == null || named.tempContent.isEmpty());
    }

    /** The sort dropdown: its header reports the sort filter; opened, it marks the preset sort; a tapped row becomes the title and closes it. */
    @Test
    public void sortDropdownPicksASort() {
        // The filter is given an empty attribute set and made the content view, so it sits in a
        // window before its dropdown is shown.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskFilterView filter = new TaskFilterView(host, Robolectric.buildAttributeSet().build());
        host.setContentView(filter);
        List<KVBean> sorts = new ArrayList<>();
        // Only the first entry carries selected:true, which is the entry the dropdown is expected
        // to mark when it opens.
        for (String json : new String[]{"{key:'1',value:'综合排序',selected:true}", "{key:'2',value:'最新发布'}"}) {
            sorts.add(ApiFactory.GSON.fromJson(json, KVBean.class));
        }
        filter.setFilterData(host, sorts);
        final int[] clicked = {0};
        final KVBean[] picked = new KVBean[1];
        // The filter only reports which header was tapped, so the listener calls show() itself as
        // a host would; without it the dropdown would stay closed.
        filter.setOnFilterClickListener(position -> {
            clicked[0] = position;
            filter.show();
        });
        filter.setOnItemSortClickListener(new TaskFilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(KVBean kvBean, int position) {
                picked[0] = kvBean;
            }

            // onHide is left empty because closing is checked through isShowing() and the mask
            // visibility.
            @Override
            public void onHide() {
            }
        });
        // Tapping the sort header should report FILTER_SORT, open the dropdown, show the mask and
        // preselect the entry flagged as selected.
        filter.sortLayout.performClick();
        assertEquals(TaskFilterView.FILTER_SORT, clicked[0]);
        assertTrue(filter.isShowing());
        assertEquals(View.VISIBLE, filter.maskView.getVisibility());
        assertEquals(sorts.get(0), filter.selectedEntity);

        ListView list = filter.rightListView;
        // getView(1, null, list) builds a fresh row for position 1, the entry with key "2", and
        // the click is delivered as if that row had been tapped.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("2", picked[0].getKey());
        assertEquals("最新发布", filter.sortTitleView.getText().toString());
        assertFalse(filter.isShowing());
        assertEquals(View.GONE, filter.maskView.getVisibility());
    }

    /** The receive popup leaves closing to its listener on confirm and closes on cancel; the usage guide opens the usage-access settings. */
    @Test
    public void receivePopupAndUsageGuide() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ApplyReceivePopupWindow receive = new ApplyReceivePopupWindow(host);
        final boolean[] sure = {false};
        // The listener only records the tap and does not dismiss the popup, so the popup still
        // showing afterwards shows that confirm leaves closing to the listener.
        receive.setOnExchangeCardClickListener(() -> sure[0] = true);
        receive.setTitle("确认报名");
        // The popup is shown over the host's decor view before its buttons are clicked.
        receive.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        receive.sureView.performClick();
        assertTrue(sure[0]);
        assertTrue(receive.isShowing());
        receive.cancelView.performClick();
        assertFalse(receive.isShowing());

        PermissionGuidePopup guide = new PermissionGuidePopup(host, 1001);
        guide.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        guide.goButton.performClick();
        // The guide's go button must have started an intent whose action is the usage-access
        // settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(host).getAction());
        guide.closeButton.performClick();
        assertFalse(guide.isShowing());
    }
}
