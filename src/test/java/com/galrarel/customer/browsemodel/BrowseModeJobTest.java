/*
 * Exercises guest browse mode. Refusing the splash consent dialog leads to BrowseModelActivity,
 * which loads jobs without a login and links to its own settings page. Posting an EnterMainEvent
 * on QEventBus finishes it.
 */
package com.galrarel.customer.browsemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.SplashActivity;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.customer.me.ui.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppConfig;
import app.eventbus.QEventBus;
import app.event.EnterMainEvent;
import testsupport.AppTest;

public class BrowseModeJobTest extends AppTest {

    /** A refused consent opens guest browse mode: jobs list without login, "about" opens the settings, whose rows open the legal page and /me/about_us. */
    @Test
    public void guestBrowsesJobsAndOpensItsSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The browse activity is built from the intent the splash started after the refusal, so it
        // receives the same extras.
        BrowseModelActivity browse = Robolectric.buildActivity(BrowseModelActivity.class, next(splash)).setup().get();
        assertEquals("\u60a8\u5df2\u8fdb\u5165\u6d4f\u89c8\u6a21\u5f0f", ShadowToast.getTextOfLatestToast());
        RecyclerView jobs = browse.findViewById(R.id.recyclerView);
        // The jobs load asynchronously, so the test waits until the adapter holds at least five
        // rows.
        idleUntil(() -> jobs.getAdapter() != null && jobs.getAdapter().getItemCount() >= 5);

        browse.findViewById(R.id.ll_about).performClick();
        Intent settingsIntent = next(browse);
        assertEquals(BrowseModeSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        BrowseModeSettingActivity settings = Robolectric.buildActivity(BrowseModeSettingActivity.class, settingsIntent).setup().get();
        LinearLayout rows = settings.findViewById(R.id.ll_container);
        assertEquals(11, rows.getChildCount()); // six rows with dividers between

        // Rows sit at even indices: 0 is the first row and 10 the sixth (6 rows + 5 dividers =
        // 11).
        rows.getChildAt(0).performClick();
        Intent legal = next(settings);
        assertEquals(BaseWebActivity.class.getName(), legal.getComponent().getClassName());
        // The first row opens the shared web page, with AppConfig.protocolUrl in the prdUrl extra.
        assertEquals(AppConfig.protocolUrl, legal.getStringExtra("prdUrl"));
        rows.getChildAt(10).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(null).getComponent().getClassName());
    }

    /** Entering the main screen (after a login from browse mode) closes browse mode. */
    @Test
    public void enteringMainClosesBrowseMode() {
        // The screen is built without an intent, since only its reaction to the event is tested.
        BrowseModelActivity browse = Robolectric.buildActivity(BrowseModelActivity.class).setup().get();
        QEventBus.getInstance().post(new EnterMainEvent());
        // The test waits for finishing instead of asserting straight after post.
        idleUntil(browse::isFinishing);
        assertTrue(browse.isFinishing());
    }
}
