/*
 * Checks which Flutter page JumpRouter opens and which extras it passes, plus the guard on the IM
 * chat jump. Orders are parsed from JSON with the app's Gson, so the field names match the
 * server's.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdatix.common.entity.WorkDetailEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The apply flow's jumps to the Flutter order/pay/result/failure pages and to IM chat. */
public class JumpRouterTest extends AppTest {

    /** An unpaid order with time left opens the pay page with its JSON; without time the order page by id. */
    @Test
    public void orderPageOrPayPageByRemainingTime() {
        // A remainPayTime of 600 is above zero, so the pay page opens with the order as paramJson.
        // The same order with 0 opens the order page with applyId 77 as a long extra.
        WorkDetailEntity e = app.net.ApiFactory.GSON.fromJson("{\"partJobApplyId\":77,\"remainPayTime\":600}", WorkDetailEntity.class);
        JumpRouter.Companion.jumpToOrderPage(1, e, false, false);
        Intent pay = next(null);
        assertEquals("partJob/apply_pay", pay.getStringExtra("flutterUrl"));
        assertTrue(pay.getStringExtra("paramJson").contains("\"applyId\":77"));

        e = app.net.ApiFactory.GSON.fromJson("{\"partJobApplyId\":77,\"remainPayTime\":0}", WorkDetailEntity.class);
        JumpRouter.Companion.jumpToOrderPage(1, e, false, false);
        Intent order = next(null);
        assertEquals("partJob/apply_order", order.getStringExtra("flutterUrl"));
        assertEquals(77L, order.getLongExtra("applyId", 0));
    }

    /** The failure page leaves out an unknown age (0) and empty sex; chat without an id only warns. */
    @Test
    public void failurePageAndChatWithoutId() {
        // An age of 0 and a sex of "" count as unknown, so neither extra is put.
        JumpRouter.Companion.jumpToApplyFailPage("1001", "年龄不符", "", null, 0);
        Intent fail = next(null);
        assertEquals("apply/applyFailure", fail.getStringExtra("flutterUrl"));
        assertFalse(fail.hasExtra("userAge"));
        assertFalse(fail.hasExtra("sexType"));

        // An empty conversation id stops the jump with a warning toast and starts nothing.
        JumpRouter.Companion.jump2Cheat(app(), "", 1001L, 5L);
        assertEquals("缺失会话id,开启在线聊天失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
