/*
 * FilterPopup keeps views under integer keys and shows the chosen one inside a LimitRoundLayout
 * sheet while dimming the host window. The first test follows a show, a dismiss and the delayed
 * undim. The second checks that an unregistered key reuses the last content. Each test builds its
 * own host activity, so window state never carries over between them.
 */
package ui.popup.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.commonwidget.popupwindow.LimitRoundLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import testsupport.AppTest;

public class FilterPopupTest extends AppTest {

    /** A filter view shows in a bottom sheet at most 80% of the screen, the screen dimmed; dismiss undims after 200 ms, and a show in that gap is ignored. */
    @Test
    public void filterSheetShowsDimmedAndUndimsAfterDismiss() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterPopup popup = new FilterPopup(host, host.getWindow());
        TextView sort = new TextView(host);
        popup.addFilterView(1, sort);
        View root = host.findViewById(android.R.id.content);
        popup.showFilterView(root, 1);
        assertTrue(popup.isShowing());
        LimitRoundLayout sheet = (LimitRoundLayout) popup.getContentView();
        assertSame(sort, sheet.getChildAt(0));
        assertEquals(0.8f, sheet.getRate(), 0f);
        // Dimming is checked on the host window itself: alpha is lowered to 0.4 and the dim-behind
        // flag is set.
        assertEquals(0.4f, host.getWindow().getAttributes().alpha, 0f);
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        popup.dismiss();
        // This show comes straight after dismiss, inside the 200 ms undim delay, so the popup must
        // stay hidden.
        popup.showFilterView(root, 1);
        assertFalse(popup.isShowing());
        // Advancing the main looper 250 ms, past the 200 ms delay, runs the posted undim, so alpha
        // returns to 1 and the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** An unknown key keeps the view shown before and still opens the sheet. */
    @Test
    public void unknownKeyKeepsThePreviousView() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterPopup popup = new FilterPopup(host, host.getWindow());
        TextView area = new TextView(host);
        popup.addFilterView(2, area);
        View root = host.findViewById(android.R.id.content);
        popup.showFilterView(root, 2);
        popup.dismiss();
        // Idling first lets the undim finish, so the later show is not dropped by the in-gap rule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Key 9 was never added, yet the sheet still opens with the view that key 2 put in it.
        popup.showFilterView(root, 9);
        assertTrue(popup.isShowing());
        assertSame(area, ((LimitRoundLayout) popup.getContentView()).getChildAt(0));
    }
}
