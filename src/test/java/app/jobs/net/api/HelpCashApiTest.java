/*
 * Sends the help-cash share and assist calls with the logged-in user's session and reads the codes
 * the backend answers. assist wraps one helpCashCommit call for a given sharer id. The backend
 * keeps the assist count under "help:" plus that id.
 */
package app.jobs.net.api;

import static org.junit.Assert.assertEquals;

import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiFactory;
import testsupport.AppTest;

/**
 * Orphan (no presenter or screen calls them): the help-cash share and assist calls of
 * JobApiService, as the app's own HTTP stack sends them for the logged-in user.
 */
public class HelpCashApiTest extends AppTest {

    static int assist(long target) {
        Map<String, String> map = new HashMap<>();
        map.put("inviteUserId", String.valueOf(target));
        BaseResponse r = ApiFactory.create(JobApiService.class).helpCashCommit(map).blockingFirst().body();
        return r.getCode();
    }

    /** A friend's assist counts once for the sharer; a second assist and one's own are refused. */
    @Test
    public void shareThenAssistOnce() {
        login("13800009601");
        assertEquals(4000, (int) ApiFactory.create(JobApiService.class).getHelpCashShareData(new HashMap<>()).blockingFirst().body().getCode());
        long id = backend.getState().userByMobile("13800009601").id;
        // Assisting oneself answers 4001, the same code as a repeat assist.
        assertEquals(4001, assist(id));

        login("13800009602");
        // After the switch of user, the first assist answers 4000 and the second 4001.
        assertEquals(4000, assist(id));
        assertEquals(4001, assist(id));
        assertEquals(1, backend.getState().misc.get("help:" + id));
    }
}
