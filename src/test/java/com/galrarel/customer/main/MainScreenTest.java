package com.galrarel.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galrarel.customer.signin.ui.ADSignTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.startup.PrivacyChecker;
import app.util.BroadcastUtil;
import testsupport.AppTest;

public class MainScreenTest extends AppTest {

    static Intent startedBy(android.app.Activity activity) {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        // The next started intent is read inside the poll, so the wait ends as soon as the screen
        // has started one.
        idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    /** A2: consent -> splash ad -> main screen; the MAIN_SELECT_TAB broadcast picks the sign-in tab. */
    @Test
    public void consentSplashThenMainAndSelectTabByBroadcast() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        // Agreeing records consent before the main screen starts.
        assertTrue(PrivacyChecker.hasAgreePrivacy(app()));
        Intent main = startedBy(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
        Bundle bundle = new Bundle();
        // The index comes from the stored sign-in tab index, so the check follows that setting.
        bundle.putInt("tabIndex", com.obdatix.common.util.SPUtil.getSignInTabIndex(app()));
        BroadcastUtil.sendBroad(app(), "MAIN_SELECT_TAB", bundle);
        idleUntil(() -> activity.getCurrentTab() == MainActivity.TAB_SIGN_IN);
        // Tabs are tagged "tab" plus their index.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_SIGN_IN) instanceof ADSignTaskFragment);
    }

    /** A refusal leaves the gated start-up unrun and opens the guest browse mode. */
    @Test
    public void refusalOpensBrowseMode() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        assertFalse(PrivacyChecker.hasAgreePrivacy(app()));
        assertEquals("com.galrarel.customer.browsemodel.BrowseModelActivity", startedBy(splash).getComponent().getClassName());
    }
}
