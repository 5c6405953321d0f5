/*
 * Follows a single QtsWebView through WebViewPool: it is obtained for one activity, recycled, and
 * obtained again for a second activity.
 */
package app.webview;

import static org.junit.Assert.assertSame;

import android.content.MutableContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.jsbridge.QtsWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/** The WebView pool hands out a view, takes it back on the application context, and gives it to the next screen. */
public class WebViewPoolTest extends AppTest {

    @Test
    public void recycledViewIsReusedByTheNextScreen() {
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The view's context is a MutableContextWrapper, so the pool swaps its base context
        // instead of building a new view. Each assertion reads that base.
        QtsWebView view = WebViewPool.Companion.getInstance().obtain(first);
        assertSame(first, ((MutableContextWrapper) view.getContext()).getBaseContext());
        // After recycling, the base is the Application, so the pooled view no longer holds the
        // first activity.
        WebViewPool.Companion.getInstance().recycle(view);
        assertSame(app(), ((MutableContextWrapper) view.getContext()).getBaseContext());
        AppCompatActivity second = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The very same instance comes back, now based on the second activity.
        assertSame(view, WebViewPool.Companion.getInstance().obtain(second));
        assertSame(second, ((MutableContextWrapper) view.getContext()).getBaseContext());
    }
}
