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

    /** G4: after consent the start-up warms the number-auth SDK; the one-click page shows the masked number; login needs the privacy tick; the carrier token logs in. */
    @Test
    public void oneClickLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("T1 " + System.currentTimeMillis());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("T2 " + System.currentTimeMillis());
        idleUntil(() -> LoginSdkProvider.getQuickLoginManager().checkAvailable());
        System.out.println("T3 " + System.currentTimeMillis());
        System.setProperty("gatewayauth.token", "carrier-13844440004");
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        System.out.println("T4 " + System.currentTimeMillis());
            LoginSession.getInstance(new Bundle()).startLoginActivity(host, new Bundle());
        System.out.println("T5 " + System.currentTimeMillis());
            idleUntil(() -> host.findViewById(R.id.authsdk_login_view) != null);
        System.out.println("T6 " + System.currentTimeMillis());
            ViewGroup number = host.findViewById(R.id.authsdk_number_view);
        System.out.println("T7 " + System.currentTimeMillis());
            assertEquals("本机号码：138****0004", ((TextView) number.getChildAt(1)).getText().toString());
        System.out.println("T8 " + System.currentTimeMillis());
            View login = host.findViewById(R.id.authsdk_login_view);
        System.out.println("T9 " + System.currentTimeMillis());
            login.performClick();
        System.out.println("T10 " + System.currentTimeMillis());
            idleUntil(() -> true);
        System.out.println("T11 " + System.currentTimeMillis());
            assertTrue(LoginUtil.isLogout(app()));
        System.out.println("T12 " + System.currentTimeMillis());
            ViewGroup protocol = host.findViewById(R.id.authsdk_protocol_view);
        System.out.println("T13 " + System.currentTimeMillis());
            CheckBox box = (CheckBox) ((ViewGroup) protocol.getChildAt(0)).getChildAt(0);
        System.out.println("T14 " + System.currentTimeMillis());
            box.setChecked(true);
        System.out.println("T15 " + System.currentTimeMillis());
            login.performClick();
        System.out.println("T16 " + System.currentTimeMillis());
            idleUntil(() -> !LoginUtil.isLogout(app()));
        System.out.println("T17 " + System.currentTimeMillis());
            assertEquals("13844440004", DBUtil.getPhone(app()));
        System.out.println("T18 " + System.currentTimeMillis());
            idleUntil(host::isFinishing);
        System.out.println("T19 " + System.currentTimeMillis());
        } finally {
            System.clearProperty("gatewayauth.token");
        }
    }
}
