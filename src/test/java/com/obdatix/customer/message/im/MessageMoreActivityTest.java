/*
 * Tests MessageMoreActivity, the report-and-block screen that the /message/more route opens for an
 * employer's IM account id. open logs in, drains the Intents the login left, starts the route,
 * builds the screen from the resulting Intent and waits until the reason list has items. Reports
 * are checked in the backend's complaints; blocking is checked through the IM SDK's blacklist with
 * the blocked helper.
 */
package com.obdatix.customer.message.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.obdatix.customer.message.R;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

public class MessageMoreActivityTest extends AppTest {

    private MessageMoreActivity open(String mobile, String account) {
        login(mobile);
        // Draining every pending Intent first means the poll below picks up the Intent the route
        // starts, not one left by the login.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens the login started
        }
        // as the chat's "more" icon opens it
        ArouterNavigator.newInstance("/message/more").withString(MessageMoreActivity.EXTRA_ACCOUNT_ID, account).navigation();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        Intent intent = next[0];
        assertEquals(MessageMoreActivity.class.getName(), intent.getComponent().getClassName());
        MessageMoreActivity activity = Robolectric.buildActivity(MessageMoreActivity.class, intent).setup().get();
        ListView reasons = activity.findViewById(R.id.msg_more_reasons);
        // Reason clicks work only once the adapter has items, and those arrive after the screen
        // opens.
        idleUntil(() -> reasons.getAdapter().getCount() > 0);
        return activity;
    }

    /** Report an employer with two reasons; without a reason nothing is sent. */
    @Test
    public void reportsEmployerWithChosenReasons() {
        MessageMoreActivity activity = open("13800001631", "company_502");
        // With no reason chosen, submit is refused locally and no complaint reaches the backend.
        activity.findViewById(R.id.msg_more_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = activity.findViewById(R.id.msg_more_reasons);
        reasons.performItemClick(null, 0, 0);
        // Positions 0 and 2 are chosen. With these, the stored classification must read "1,3",
        // joined with a comma.
        reasons.performItemClick(null, 2, 2);
        activity.findViewById(R.id.msg_more_submit).performClick();
        idleUntil(activity::isFinishing);
        State s = backend.getState();
        State.User u = s.userByMobile("13800001631");
        boolean found = false;
        // All complaints are scanned for one from this user about company_502, because the
        // complaint ids are assigned by the backend.
        for (State.Complaint c : s.complaints.values()) {
            if (c.userId == u.id && "company_502".equals(c.contact)) {
                assertEquals("1,3", c.classification);
                found = true;
            }
        }
        assertTrue(found);
    }

    /** The block switch puts the employer on the IM blacklist and takes it off again. */
    @Test
    public void blockSwitchUsesImBlacklist() {
        MessageMoreActivity activity = open("13800001632", "company_503");
        Switch block = activity.findViewById(R.id.msg_more_block);
        // setChecked fires the switch's listener. The blacklist change is then awaited through
        // blocked.
        block.setChecked(true);
        idleUntil(() -> blocked("company_503"));
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());
        block.setChecked(false);
        idleUntil(() -> !blocked("company_503"));
    }

    /**
     * Asks the IM SDK for the blacklist and waits until either callback sets done. On an error ids
     * stays empty, so the account counts as not blocked.
     */
    private static boolean blocked(String account) {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                for (V2TIMFriendInfo info : list) {
                    ids.add(info.getUserID());
                }
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return ids.contains(account);
    }
}
