/*
 * Checks MessageListAdapter with data from the test backend and with a hand-built message. The
 * first test requests the logged-in user's other messages through MessageApi, builds a row from
 * the reply and compares its text and time fields with the bean. It also checks that the header
 * and arrow views are visible. The second test shows that a null list counts as empty and that a
 * message of type 1 hides those two views.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.MessageBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.net.ApiFactory;
import message.api.MessageApi;
import testsupport.AppTest;

public class MessageListAdapterTest extends AppTest {

    /** No screen hosts it: the user's "other" push messages fetched from the server become rows with time and text. */
    @Test
    public void pushMessagesBecomeRows() {
        login("13800001641");
        final List<List<MessageBean>> got = new ArrayList<>();
        ApiFactory.create(MessageApi.class).getOtherMsg(new HashMap<>())
                .compose(new DefaultTransformer<>(app())).subscribe(r -> got.add(r.getData()));
        idleUntil(() -> !got.isEmpty());
        List<MessageBean> beans = got.get(0);
        // The test needs at least one message, because row 0 is built below.
        assertTrue(beans.size() > 0);
        MessageListAdapter adapter = new MessageListAdapter(app(), beans);
        assertEquals(beans.size(), adapter.getCount());
        // A new row is inflated because convertView is null; the FrameLayout serves only as the
        // parent for layout parameters.
        View row = adapter.getView(0, null, new FrameLayout(app()));
        assertEquals(beans.get(0).getContent(), ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The time view shows getFinishTime exactly as it is, with no formatting.
        assertEquals(beans.get(0).getFinishTime(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // msgType 2 with a logo and a title shows the header; openType 1 shows the arrow
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_noti_title).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_noview).getVisibility());
    }

    /** A null list is an empty list; a job message (type 1) hides the header. */
    @Test
    public void nullListIsEmptyAndJobRowHidesHeader() {
        MessageListAdapter adapter = new MessageListAdapter(app(), null);
        assertEquals(0, adapter.getCount());
        // Only the fields in the JSON are filled and Gson leaves the rest at their defaults, so
        // this message has no logo and no title.
        MessageBean job = new com.google.gson.Gson().fromJson("{\"msgType\":1,\"content\":\"录取通知\",\"openType\":3}", MessageBean.class);
        // The list is swapped in after construction, and getView reads from the new list.
        adapter.setmList(java.util.Collections.singletonList(job));
        View row = adapter.getView(0, null, new FrameLayout(app()));
        assertEquals(View.GONE, row.findViewById(R.id.tv_noti_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layout_noview).getVisibility());
    }
}
