/*
 * Checks the rules the app's HTTP layer applies to every request and reply, using the test
 * backend's forcedCodes map to make the user info endpoint answer a chosen code. errorOf
 * subscribes the way screens do: it composes a DefaultTransformer bound to a screen with a
 * BaseObserver, idles until the stream ends, and returns the error it saw. The request test wraps
 * the app's client with a network interceptor that keeps the last request sent, so the query, form
 * body and headers can be read after the client has added its common fields. forcedCodes is shared
 * state and is emptied after each test.
 */
package com.obdatix.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.common.util.TextUtil;
import com.obdatix.common.component.dialog.BlackListDialog;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.exception.BlackListException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.AppConfig;
import app.me.api.UserApi;
import app.net.ApiFactory;
import app.util.LoginUtil;
import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import testsupport.AppTest;

public class HttpRulesTest extends AppTest {

    /**
     * The key the tests force codes on; replies to getUserInfo are the ones these forced codes
     * change.
     */
    private static final String USER_INFO = "accountCenter/user/information";

    @After
    public void clear() {
        // Clearing after each test keeps a forced code from turning the next test's user info
        // calls into errors.
        backend.getState().forcedCodes.clear();
    }

    /** Subscribes as the screens do and returns the error (null after a reply). */
    private static Throwable errorOf(DefaultTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>> transformer,
                                     Context context, boolean[] replied) {
        // One-element arrays carry results out of the anonymous observer, because inner classes
        // can only reach effectively final locals.
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        Observable<Response<BaseResponse<UserEntity>>> call = ApiFactory.create(UserApi.class).getUserInfo(new HashMap<>());
        call.compose(transformer).subscribe(new BaseObserver<BaseResponse<UserEntity>>(context) {
            @Override
            public void onNext(BaseResponse<UserEntity> r) {
                // replied belongs to the caller, so a test can tell whether onNext ran even when
                // no error comes back.
                replied[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                done[0] = true;
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // Both onError and onComplete set done, so this waits for whichever ending comes first.
        idleUntil(() -> done[0]);
        return error[0];
    }

    /** Every request through the app's client carries the common params, the sign over appKey+time+version, the token and the Bearer jwt. */
    @Test
    public void commonParamsSignAndTokenGoOnEveryRequest() throws Exception {
        login("13900000201");
        final Request[] sent = new Request[1];
        // newBuilder keeps the app's own interceptors, and a network interceptor runs after them.
        // The captured request is therefore the one actually sent, with the common params already
        // added.
        OkHttpClient client = ApiFactory.getInstance().getOkHttpClient().newBuilder()
                .addNetworkInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
        // The response is closed at once because only the outgoing request matters here.
        client.newCall(new Request.Builder().url(backend.getBaseUrl() + "misc/ip/obtainTown?own=1").build()).execute().close();
        HttpUrl url = sent[0].url();
        assertEquals("1", url.queryParameter("own"));
        assertEquals(DBUtil.getToken(app()), url.queryParameter("token"));
        assertEquals(AppConfig.versionName, url.queryParameter("version"));
        // The sign is recomputed as the MD5 of appKey, timestamp and version name joined in that
        // order; any change to the order or the fields breaks this check.
        assertEquals(TextUtil.stringToMD5(url.queryParameter("appKey") + url.queryParameter("timestamp") + AppConfig.versionName),
                url.queryParameter("sign"));
        assertEquals("Bearer " + DBUtil.getJwt(app()), sent[0].header("Authorization"));

        // a form keeps its own fields and method; the common params join the form
        client.newCall(new Request.Builder().url(backend.getBaseUrl() + "misc/ip/obtainTown")
                .put(new FormBody.Builder().add("own", "2").build()).build()).execute().close();
        assertEquals("PUT", sent[0].method());
        FormBody form = (FormBody) sent[0].body();
        HashMap<String, String> fields = new HashMap<>();
        for (int i = 0; i < form.size(); i++) {
            fields.put(form.name(i), form.value(i));
        }
        assertEquals("2", fields.get("own"));
        assertEquals(DBUtil.getToken(app()), fields.get("token"));
        // With a form body the token goes into the form instead of the query, so the URL carries
        // none.
        assertNull(sent[0].url().queryParameter("token"));
    }

    /** 4004 ends in LoginException and posts LoginInvalidEvent: the stored login is cleared and the login page opens. */
    @Test
    public void loginInvalidClearsTheSessionAndOpensLogin() {
        login("13900000202");
        backend.getState().forcedCodes.put(USER_INFO, 4004);
        // A bare AppCompatActivity is enough to act as the screen the transformer and observer are
        // bound to.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Throwable e = errorOf(new DefaultTransformer<>(screen), screen, new boolean[1]);
        assertTrue(e instanceof LoginException);
        // The stored login is cleared asynchronously after the error arrives, so the test waits
        // for it instead of checking at once.
        idleUntil(() -> LoginUtil.isLogout(app()));
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** 4009 shows the blacklist dialog with the server's text; 5010 shows the human check popup; other codes are business errors. */
    @Test
    public void blacklistAndWarningCodesShowTheirUi() {
        login("13900000203");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        backend.getState().forcedCodes.put(USER_INFO, 4009);
        assertTrue(errorOf(new DefaultTransformer<>(screen), screen, new boolean[1]) instanceof BlackListException);
        // Waits for the dialog to show; after dismissing it, the next line waits until
        // ActivityUtil.blackListShowing turns false, so that flag is reset before the next forced
        // code.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BlackListDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> !app.core.common.util.ActivityUtil.blackListShowing);

        backend.getState().forcedCodes.put(USER_INFO, 5010);
        // Kept in a local so the test can reach its apiWarnPopup field after the call.
        DefaultTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>> warn = new DefaultTransformer<>(screen);
        Throwable e = errorOf(warn, screen, new boolean[1]);
        assertEquals(5010, ((BusinessException) e).getCode());
        idleUntil(() -> warn.apiWarnPopup != null && warn.apiWarnPopup.isShowing());
        warn.apiWarnPopup.dismiss();

        backend.getState().forcedCodes.put(USER_INFO, 4001);
        // 4001 has no special UI; it only surfaces as a BusinessException carrying the code.
        assertEquals(4001, ((BusinessException) errorOf(new DefaultTransformer<>(screen), screen, new boolean[1])).getCode());
    }

    /** A reply that arrives after its screen finished is dropped (no reply, no error). */
    @Test
    public void lateRepliesToAFinishedScreenAreDropped() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Finishing the screen before subscribing means the reply is dropped. errorOf then returns
        // null because the stream completed without onNext or onError.
        screen.finish();
        boolean[] replied = new boolean[1];
        assertNull(errorOf(new DefaultTransformer<>(screen), screen, replied));
        assertFalse(replied[0]);
    }
}
