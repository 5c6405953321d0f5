/*
 * Covers the start-up path from the splash consent dialog to either the main screen or browse
 * mode. It also covers tab switching on MainActivity by broadcast, and which tab fragments exist
 * after the activity is recreated. startedBy reads the next intent an activity started, waiting
 * until there is one.
 */
package com.galrarel.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galrarel.customer.signin.ui.ADSignTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.startup.PrivacyChecker;
import app.util.BroadcastUtil;
import testsupport.AppTest;

public class MainScreenTest extends AppTest {

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields a later intent. The array carries the value out of the lambda.
     */
    static Intent startedBy(android.app.Activity activity) {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    /** Consent -> splash ad -> main screen; the MAIN_SELECT_TAB broadcast picks the sign-in tab. */
    @Test
    public void consentSplashThenMainAndSelectTabByBroadcast() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the consent. PrivacyChecker reports it stored straight after.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertTrue(PrivacyChecker.hasAgreePrivacy(app()));
        Intent main = startedBy(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A fresh main screen opens on the home tab.
        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
        Bundle bundle = new Bundle();
        // The index is taken from SPUtil.getSignInTabIndex, so the broadcast targets wherever the
        // sign-in tab sits. Its fragment is then found by the tag "tab" plus TAB_SIGN_IN.
        bundle.putInt("tabIndex", com.obdatix.common.util.SPUtil.getSignInTabIndex(app()));
        BroadcastUtil.sendBroad(app(), "MAIN_SELECT_TAB", bundle);
        idleUntil(() -> activity.getCurrentTab() == MainActivity.TAB_SIGN_IN);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_SIGN_IN) instanceof ADSignTaskFragment);
    }

    /** A refusal leaves the gated start-up unrun and opens the guest browse mode. */
    @Test
    public void refusalOpensBrowseMode() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        // After a refusal, no consent is stored.
        assertFalse(PrivacyChecker.hasAgreePrivacy(app()));
        assertEquals("com.galrarel.customer.browsemodel.BrowseModelActivity", startedBy(splash).getComponent().getClassName());
    }

    /** A recreated main screen takes its restored tabs back: one fragment per tab, only the chosen one shown. */
    @Test
    public void recreatedMainShowsOneTab() {
        consent();
        // The screen starts on the mine tab and the task tab is then clicked, so exactly two tab
        // fragments exist before recreation.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("tabIndex", MainActivity.TAB_MINE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller.get().findViewById(com.galrarel.customer.R.id.main_tab_task).performClick();
        settle();
        // recreate() restores the activity from saved state. Counting "tab"-tagged fragments
        // afterwards shows that the restored ones are used: a second set would push the count past
        // two.
        controller.recreate();
        settle();
        int tabs = 0, shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("tab")) {
                tabs++;
                if (!f.isHidden()) shown++;
            }
        }
        assertEquals(2, tabs);
        assertEquals(1, shown);
    }
}
