/*
 * Drives the two apply dialogs directly with an activity, a WorkDetailEntity and JobRequire lists
 * parsed from JSON. ApplyUserInfoEditDialog shows only the fields named in its required list,
 * enables apply once they are filled and returns (edu, sex, birthday).
 * ApplyResumeRequireConfirmDialog lists each requirement, returns the age, diploma and sex values
 * on confirm, and on "complete" closes and shows the edit dialog. Both callbacks are Kotlin
 * function types, hence the Unit returns.
 */
package com.obdatix.customer.jobs.job.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.JobRequire;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.net.ApiFactory;
import testsupport.AppTest;

/** The requirement sheet and the "fill in what the employer needs" sheet (no screen opens them; driven as a caller would). */
public class ApplyDialogsTest extends AppTest {

    /** Only the required fields show; picking the left sex turns apply on and returns "1". */
    @Test
    public void sexRequiredEnablesApplyAndIsReturned() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final String[] got = new String[3];
        ApplyUserInfoEditDialog d = new ApplyUserInfoEditDialog(a, (edu, sex, birthday) -> {
            got[0] = edu;
            got[1] = sex;
            got[2] = birthday;
            return kotlin.Unit.INSTANCE;
        });
        WorkDetailEntity detail = ApiFactory.GSON.fromJson("{\"partJobId\":1001}", WorkDetailEntity.class);
        // The required list holds only "sex", which decides the fields shown below.
        d.build(detail, Arrays.asList(ApiFactory.GSON.fromJson("{\"key\":\"sex\"}", JobRequire.class)), false);
        d.show();
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_sex).getVisibility());
        // Birthday stays hidden because it is not in the required list.
        assertEquals(View.GONE, d.findViewById(R.id.user_birthday).getVisibility());

        // tv_left is the option that yields the sex value "1".
        d.findViewById(R.id.tv_left).performClick();
        assertTrue(d.findViewById(R.id.to_apply).isEnabled());
        d.findViewById(R.id.to_apply).performClick();
        assertEquals("1", got[1]);
        // Education was not required, so it comes back null rather than an empty string.
        assertEquals(null, got[0]);
    }

    /** The requirement sheet lists each requirement and confirms with the age, degree and sex ranges; "complete" swaps it for the edit sheet. */
    @Test
    public void requirementsConfirmOrComplete() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final String[] got = new String[3];
        ApplyResumeRequireConfirmDialog d = new ApplyResumeRequireConfirmDialog(a, null, (age, diploma, sex) -> {
            got[0] = age;
            got[1] = diploma;
            got[2] = sex;
            return kotlin.Unit.INSTANCE;
        });
        WorkDetailEntity detail = ApiFactory.GSON.fromJson("{\"partJobId\":1001}", WorkDetailEntity.class);
        // The second list holds the requirements; the third, only "sex", names the fields the edit
        // sheet asks for.
        d.build(detail, Arrays.asList(
                ApiFactory.GSON.fromJson("{\"key\":\"age\",\"value\":\"18-25\",\"title\":\"年龄\",\"desc\":\"18-25岁\"}", JobRequire.class),
                ApiFactory.GSON.fromJson("{\"key\":\"sex\",\"value\":\"1\",\"title\":\"性别\",\"desc\":\"男\"}", JobRequire.class)),
                Arrays.asList(ApiFactory.GSON.fromJson("{\"key\":\"sex\"}", JobRequire.class)), false);
        d.show();
        // One row per requirement, so the two requirements give two children.
        assertEquals(2, ((android.view.ViewGroup) d.findViewById(R.id.ll_require_info)).getChildCount());
        d.findViewById(R.id.to_apply).performClick();
        // Values come from each requirement's "value": age "18-25", sex "1". With no degree
        // requirement, diploma is null.
        assertEquals("18-25", got[0]);
        assertEquals(null, got[1]);
        assertEquals("1", got[2]);

        d.findViewById(R.id.tv_complete).performClick();
        // "complete" dismisses this dialog before the edit dialog shows, so the latest dialog is
        // the new sheet.
        assertTrue(!d.isShowing());
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof ApplyUserInfoEditDialog && edit.isShowing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.view_sex).getVisibility());
    }
}
