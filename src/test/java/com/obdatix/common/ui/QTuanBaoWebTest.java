/*
 * Follows the path from the main screen's sign-in tab to QTuanBaoWebActivity and checks when its
 * skip button shows and where it leads. No page really loads under Robolectric, so finish loads a
 * URL and then calls onPageFinished on the WebViewClient the page installed, which drives the
 * page's handling of each load. After each simulated load the test settles, so the page's reply to
 * that load is handled before the next one starts.
 */
package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;
import com.galrarel.customer.signin.ui.ADSignTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppTest;

/** The Q团宝 page opened from the sign-in tab, with its floating skip button. */
public class QTuanBaoWebTest extends AppTest {

    /** The page finishing loading, as the WebView reports it (no page loads under Robolectric). */
    static void finish(QTuanBaoWebActivity page, String url) {
        page.webView.loadUrl(url);
        // The shadow returns the client the page set on its WebView, so calling it reaches the
        // page's own handler.
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onPageFinished(page.webView, url);
    }

    /** Sign-in tab -> balance -> /common/qtuanbao (request 500); every third page shows the skip button, which opens its target. */
    @Test
    public void skipButtonFromSignInTab() {
        login("13800171110");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_sign_in).performClick();
        // The fragment appears under the "tab3" tag only after the click, and its rootView is set
        // later, so both are awaited before the fragment is used.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null
                && ((ADSignTaskFragment) main.getSupportFragmentManager().findFragmentByTag("tab3")).rootView != null);
        ADSignTaskFragment tab = (ADSignTaskFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        tab.rootView.findViewById(R.id.sign_balance).performClick();
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Polling takes recorded starts one by one until one with request code 500 appears.
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null && next[0].requestCode == 500);
        assertEquals(QTuanBaoWebActivity.class.getName(), next[0].intent.getComponent().getClassName());

        QTuanBaoWebActivity page = Robolectric.buildActivity(QTuanBaoWebActivity.class, next[0].intent).setup().get();
        String base = backend.getBaseUrl() + "h5/qtb/";
        // each page's question is answered before the next page finishes, as pages take their time to load
        finish(page, base + "1");
        settle();
        // After only the first load the button stays hidden.
        assertEquals(View.GONE, page.skipButton.getVisibility());
        finish(page, base + "2");
        settle();
        finish(page, base + "3");
        // The third finished load is the one that makes the button visible.
        idleUntil(() -> page.skipButton.getVisibility() == View.VISIBLE);
        page.skipButton.performClick();
        final android.content.Intent[] target = new android.content.Intent[1];
        // Starts are taken until one carries the reward URL in prdUrl; the skip opens another
        // instance of the same page with that URL.
        idleUntil(() -> (target[0] = shadowOf(app()).getNextStartedActivity()) != null
                && (backend.getBaseUrl() + "h5/qtb/reward").equals(target[0].getStringExtra("prdUrl")));
        assertEquals(QTuanBaoWebActivity.class.getName(), target[0].getComponent().getClassName());
    }
}
