/*
 * Robolectric test of one-click login. Consent on the splash screen makes the number-auth manager
 * available, a gateway token is set as a system property, and the login page opened by
 * LoginSession shows the masked number. Login is refused until the privacy box is ticked, then the
 * token logs in and the stored phone matches it. The finally clears the property so that later
 * tests don't see it.
 */
package com.obdatix.lib.component_quick_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.customer.R;
import com.galrarel.customer.main.SplashActivity;
import com.obdatix.common.util.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.login2.LoginSession;
import app.quicklogin.LoginSdkProvider;
import app.util.LoginUtil;
import testsupport.AppTest;

public class QuickLoginTest extends AppTest {

    /** After consent the start-up warms the number-auth SDK; the one-click page shows the masked number; login needs the privacy tick; the carrier token logs in. */
    @Test
    public void oneClickLogin() {
        // The splash screen opens the consent dialog, and its positive button gives consent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> LoginSdkProvider.getQuickLoginManager().checkAvailable());
        System.setProperty("gatewayauth.token", "carrier-13844440004");
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LoginSession.getInstance(new Bundle()).startLoginActivity(host, new Bundle());
            idleUntil(() -> host.findViewById(R.id.authsdk_login_view) != null);
            ViewGroup number = host.findViewById(R.id.authsdk_number_view);
            // The number view's second child shows the phone with its middle four digits masked.
            assertEquals("本机号码：138****0004", ((TextView) number.getChildAt(1)).getText().toString());
            View login = host.findViewById(R.id.authsdk_login_view);
            login.performClick();
            // A condition that is always true runs one round of pending work before the check
            // below.
            idleUntil(() -> true);
            // Still logged out, because the privacy box was not ticked.
            assertTrue(LoginUtil.isLogout(app()));
            ViewGroup protocol = host.findViewById(R.id.authsdk_protocol_view);
            // The checkbox is the first child of the protocol view's first child.
            CheckBox box = (CheckBox) ((ViewGroup) protocol.getChildAt(0)).getChildAt(0);
            box.setChecked(true);
            login.performClick();
            idleUntil(() -> !LoginUtil.isLogout(app()));
            // The stored phone is the one carried in the token.
            assertEquals("13844440004", DBUtil.getPhone(app()));
            idleUntil(host::isFinishing);
        } finally {
            System.clearProperty("gatewayauth.token");
        }
    }
}
