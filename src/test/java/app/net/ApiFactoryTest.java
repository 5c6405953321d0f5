/*
 * Checks the HTTP setup the app makes at start-up. Every named host key resolves to the test
 * backend's base URL, and calls made through ApiFactory return decoded BaseResponse bodies. The
 * second test sends a request for an unrelated host through the shared OkHttp client. It checks
 * that the backend answers on its own port.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrarel.customer.entity.IpCityEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.Test;

import java.util.HashMap;

import app.api.MiscApi;
import app.me.api.UserApi;
import testsupport.AppTest;

public class ApiFactoryTest extends AppTest {

    /** The start-up's DiscipleHttpInitTask points every host key at the setting; a real service gets decoded replies, success and 4004. */
    @Test
    public void startUpFactoryDecodesSuccessAndAnErrorCode() {
        // The six host keys are listed by hand, and each key is also the failure message of its
        // assertion.
        for (String key : new String[]{"api", "upload", "PERSONAL", "auth", "statistic", "QTRACKER_HOST_URL"}) {
            assertEquals(key, backend.getBaseUrl(), ApiFactory.getInstance().getBaseUrl(key));
        }
        // blockingFirst waits for the call itself, so no idle loop is needed, and body() is the
        // decoded reply.
        BaseResponse<IpCityEntity> city = ApiFactory.create(MiscApi.class).getCityByIp(new HashMap<>()).blockingFirst().body();
        assertEquals(4000, (int) city.getCode());
        assertTrue(city.getSuccess());
        assertEquals("1", city.getData().townId);

        BaseResponse<UserEntity> user = ApiFactory.create(UserApi.class).getUserInfo(new HashMap<>()).blockingFirst().body();
        // This test makes no login, so the user info call comes back as 4004, with success false
        // and no data.
        assertEquals(4004, (int) user.getCode());
        assertFalse(user.getSuccess());
        assertNull(user.getData());
    }

    /** A host of another address is sent to the setting's backend, path and query kept. */
    @Test
    public void foreignHostsReachTheBackend() throws Exception {
        okhttp3.Response reply = ApiFactory.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.tasks.example/misc/ip/obtainTown?x=1").build()).execute();
        // The port of the request that was actually sent shows that the host was rewritten to the
        // backend.
        assertEquals(backend.getPort(), reply.request().url().port());
        assertTrue(reply.body().string().contains("\"code\":4000"));
    }
}
