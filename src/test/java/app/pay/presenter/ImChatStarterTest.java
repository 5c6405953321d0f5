/*
 * Tests ImChatStarter, which looks up a job's employer chat account from the backend and opens the
 * chat screen. The first test checks that the started intent carries a ChatInfo with the company's
 * IM account and the job and apply ids, and that finishActivity(true) closes the host. The second
 * test checks what the starter refuses for an invalid job id and for an unknown job.
 */
package app.pay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdatix.common.ui.StubActivityA;
import com.obdatix.customer.message.im.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class ImChatStarterTest extends AppTest {

    /** The job's employer IM id comes from the server and the p2p chat route opens with it and the job ids. */
    @Test
    public void startsChatWithTheJobsEmployer() {
        login("13800001611");
        StubActivityA host = Robolectric.buildActivity(StubActivityA.class).setup().get();
        // The first argument ends up as partJobId and the second as partJobApplyId, and
        // finishActivity(true) makes the host finish after the chat screen starts.
        new ImChatStarter(host).finishActivity(true).startP2PSession(1002, 77);
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        ChatInfo info = (ChatInfo) next[0].getSerializableExtra("chatInfo");
        long company = backend.getState().jobs.get(1002L).companyId;
        // The expected id is found by following the job's companyId to that company's imAccount in
        // the backend.
        assertEquals(backend.getState().companies.get(company).imAccount, info.getId());
        assertEquals(1, info.getType());
        assertEquals(1002L, next[0].getLongExtra("partJobId", 0));
        assertEquals(77L, next[0].getLongExtra("partJobApplyId", 0));
        idleUntil(host::isFinishing);
    }

    /** A job id below 1 is refused before any request; an unknown job shows the server's message. */
    @Test
    public void refusesMissingJobAndReportsUnknownJob() {
        login("13800001612");
        StubActivityA host = Robolectric.buildActivity(StubActivityA.class).setup().get();
        new ImChatStarter(host).startP2PSession(0, 1);
        // Job id 0 is refused synchronously, since the toast is checked without any wait.
        assertEquals("暂时无法进行在线聊天", ShadowToast.getTextOfLatestToast());
        new ImChatStarter(host).startP2PSession(999999, 1);
        // The unknown job's server message replaces the earlier toast, so the wait ends when the
        // toast text changes.
        idleUntil(() -> !"暂时无法进行在线聊天".equals(ShadowToast.getTextOfLatestToast()));
        // Neither call starts a chat screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
