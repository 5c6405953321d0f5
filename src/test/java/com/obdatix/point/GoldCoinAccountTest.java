/*
 * Robolectric tests of the gold-coin account screen: its coin total and records, withdrawal to
 * Alipay with options enabled by balance, and behaviour when the backend has ended the session.
 * Users and coins are created in backend state first, the screen is built from the routed intent,
 * and idleUntil waits for the asynchronous loads before the views are checked.
 */
package com.obdatix.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.signin.ui.ADSignTaskFragment;
import com.galrarel.customer.signin.ui.SignInCentreTest;
import com.obdatix.point.view.GoldCoinWithdrawFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

/** The gold-coin account (/point/gold_coin_account): records (GoldCoinDetailPresenter) and withdrawal (WithdrawalsPresenter). */
public class GoldCoinAccountTest extends AppTest {

    /** The sign-in centre's coins open the account; it shows the coins and their records. */
    @Test
    public void recordsFromSignInCentre() {
        // The user and its coin record are created before the sign-in centre opens, so the account
        // shows them on its first load.
        State.User u = backend.getState().newUser("13800009401");
        backend.getState().addCoins(u, 120, "答题奖励");
        ADSignTaskFragment f = SignInCentreTest.open("13800009401");
        // Earlier started intents are cleared, so next returns the one sent by the coins click.
        shadowOf(app()).clearNextStartedActivities();
        f.rootView.findViewById(R.id.sign_gold_tv).performClick();
        GoldCoinAccountActivity a = Robolectric.buildActivity(GoldCoinAccountActivity.class, next(null)).setup().get();
        TextView coins = a.findViewById(R.id.point_account_coin_tv);
        idleUntil(() -> "120金币".contentEquals(coins.getText()));
        ViewGroup list = a.findViewById(R.id.point_account_record_rv);
        // One record, matching the single addCoins call.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("答题奖励", ((TextView) list.getChildAt(0).findViewById(R.id.history_title)).getText().toString());
        assertEquals("+120", ((TextView) list.getChildAt(0).findViewById(R.id.history_value)).getText().toString());
    }

    /** Withdrawing coins to Alipay: no amount chosen is refused; then auth, draw, success screen, coins taken. */
    @Test
    public void withdrawToAlipay() {
        State.User u = backend.getState().newUser("13800009402");
        backend.getState().addCoins(u, 1000, "签到奖励");
        login("13800009402");
        ArouterNavigator.newInstance("/point/gold_coin_account").navigation();
        GoldCoinAccountActivity a = Robolectric.buildActivity(GoldCoinAccountActivity.class, next(null)).setup().get();
        ViewGroup options = a.findViewById(R.id.point_withdraw_option_ll);
        // Four withdrawal options, enabled according to the coin balance.
        idleUntil(() -> options.getChildCount() == 4);
        // 1000 coins reach the 0.3 and 1 yuan options only
        assertTrue(options.getChildAt(1).isEnabled());
        assertFalse(options.getChildAt(2).isEnabled());
        a.findViewById(R.id.point_withdraw_alipay_tv).performClick();
        // Without a chosen amount the tap only shows this toast and starts nothing.
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

        options.getChildAt(0).performClick();
        a.findViewById(R.id.point_withdraw_alipay_tv).performClick();
        assertEquals("com.obdatix.point.WithdrawalsSuccessActivity", next(null).getComponent().getClassName());
        // Option 0 takes 300 coins: 1000 less 300 leaves 700.
        assertEquals(700, u.coin);
        ViewGroup records = a.findViewById(R.id.point_withdraw_record_ll);
        idleUntil(() -> records.getChildCount() == 1);
        assertEquals("金币提现", ((TextView) records.getChildAt(0).findViewById(R.id.history_title)).getText().toString());
    }

    /** A session the server has ended: the records and the withdrawal options both fail, and neither loading dialog stays up. */
    @Test
    public void failedRequestsHideTheLoading() {
        backend.getState().newUser("13800009403");
        login("13800009403");
        // Ending the user's sessions makes the screen's later requests fail.
        backend.getState().endSessions(backend.getState().userByMobile("13800009403"));
        GoldCoinAccountActivity a = Robolectric.buildActivity(GoldCoinAccountActivity.class).setup().get();
        // Both requests must be logged first, so both failures have come back before the dialogs
        // are checked.
        idleUntil(() -> backend.getState().requestLog.contains("POST drinkCenter/mjb/user/coinrecord")
                && backend.getState().requestLog.contains("POST drinkCenter/mjb/withdraw/index"));
        settle();
        GoldCoinWithdrawFragment f = (GoldCoinWithdrawFragment) a.getSupportFragmentManager().findFragmentById(R.id.point_account_withdraw_container);
        // Neither the activity's loading dialog nor the withdraw fragment's stays up after a
        // failed request.
        assertFalse(a.progressDialog.isShowing());
        assertFalse(f.progressDialog.isShowing());
    }
}
