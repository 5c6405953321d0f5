/*
 * Checks that PageStateChecker's checkPageStateV2 drives a page's state overlay from the outcome
 * of a request. Each request is the IP city call, made on a stub activity whose state view is a
 * bare FrameLayout. The test then reads the overlay by collecting the visible texts. Forced reply
 * codes are put into the shared backend state and cleared after each test.
 */
package app.pagestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrarel.customer.R;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.ui.StubActivityA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.MiscApi;
import app.net.ApiFactory;
import testsupport.AppTest;

public class PageStateTest extends AppTest {

    /**
     * This is the path key of the city request, used to force its reply code.
     */
    private static final String CITY = "misc/ip/obtainTown";

    @After
    public void clear() {
        backend.getState().forcedCodes.clear();
    }

    /**
     * Collects the text of every visible TextView under view, depth-first. A hidden view cuts off
     * its whole subtree, so text inside hidden overlays is never reported.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void request(StubActivityA page) {
        // Either the success handler or the error handler sets this, so the wait ends however the
        // request finishes.
        final boolean[] done = new boolean[1];
        ApiFactory.create(MiscApi.class).getCityByIp(new HashMap<>())
                .compose(new DefaultTransformer<>(page))
                .compose(PageStateChecker.INSTANCE.<Object>checkPageStateV2(page))
                .subscribe(r -> done[0] = true, e -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** A page's request shows loading, then clears the overlay on success; a failed one shows the error page, offline the no-network page. */
    @Test
    public void requestsDrivePageStates() {
        StubActivityA page = Robolectric.buildActivity(StubActivityA.class).setup().get();
        FrameLayout container = new FrameLayout(page);
        page.setContentView(container);
        // The container becomes the view the overlay is added into, so its children are what each
        // state shows.
        page.setPageStateView(container);

        request(page);
        // A successful reply leaves no overlay child in the container.
        assertEquals(0, container.getChildCount());

        // Forcing code 4001 on the city path makes the next request fail, so the error page text
        // appears.
        backend.getState().forcedCodes.put(CITY, 4001);
        request(page);
        assertTrue(texts(container, new ArrayList<>()).contains(page.getString(R.string.page_state_error)));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next request shows the no-network page text.
        shadowOf(cm).setActiveNetworkInfo(null);
        request(page);
        assertTrue(texts(container, new ArrayList<>()).contains(page.getString(R.string.page_state_nonet)));
    }
}
