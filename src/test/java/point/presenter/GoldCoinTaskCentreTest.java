/*
 * Drives TaskPresenterImpl with TaskView, a stub view that records only showDetail and showList,
 * and follows its sign action into PointSignActivity. Tests check the day's task list, the
 * sign-then-double flow whose coin totals are read back from the backend state, and that claiming
 * the sign reward before signing changes nothing. Each test logs in a different mobile number so
 * their coin balances and sign states do not mix.
 */
package point.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.point.PointSignActivity;
import com.obdatix.point.R;
import com.obdatix.point.entity.TaskDetailResp;
import com.obdatix.point.entity.TaskRecordBean;
import com.obdatix.point.view.PointSignFragment;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;
import point.contract.TaskContract;
import testsupport.AppTest;

/**
 * The gold-coin task centre (TaskPresenterImpl, created by nothing: driven with the View a screen
 * would be) and the gold-coin sign page it opens (/point/sign).
 */
public class GoldCoinTaskCentreTest extends AppTest {

    /**
     * Only showDetail and showList keep what they receive, and the tests wait on those fields
     * becoming non-null; every other callback does nothing.
     */
    static class TaskView implements TaskContract.TaskView {
        /**
         * A set-up activity serves as the view's context, returned by getViewActivity.
         */
        final Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskDetailResp detail;
        List<? extends TaskRecordBean> records;

        public void showDetail(TaskDetailResp d) { detail = d; }
        public void showList(List<? extends TaskRecordBean> r) { records = r; }
        public void showTuiaTaskCenter() { }
        public void showTuiaAd() { }
        public void showAdDone() { }
        public void showVideoAd(String codeId, String coin) { }
        public void setAdDone(int coin) { }
        public void showAdLoading() { }
        public void dismissAdLoading() { }
        public void withPresenter(TaskContract.TaskPresenter presenter) { }
        public Context getViewActivity() { return context; }
        public void showProgress() { }
        public void showProgress(String msg) { }
        public void hideProgress() { }
        /**
         * Identity transformer: no request is cut short by a lifecycle, so replies always reach
         * the view.
         */
        public <R> ObservableTransformer<R, R> bindToLifecycle() { return upstream -> upstream; }
        /**
         * The BehaviorSubject never emits, so the given event never arrives and the stream is
         * never cancelled.
         */
        public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) { return RxLifecycle.bindUntilEvent(BehaviorSubject.<FragmentEvent>create(), event); }
    }

    /** The task centre lists the day's coin tasks (taskrecord). */
    @Test
    public void taskRecords() {
        login("13800009301");
        TaskView view = new TaskView();
        // The presenter is built directly with the stub view; the records arrive asynchronously.
        new TaskPresenterImpl(view).fetchPointListInfo();
        idleUntil(() -> view.records != null);
        assertEquals(3, view.records.size());
        assertEquals("每日签到", view.records.get(0).getTitle());
        // The first record has status 0 for a fresh login that has not signed yet.
        assertEquals(0, view.records.get(0).getStatus());
    }

    /** The task centre's sign entry opens /point/sign; signing pays coins, a video doubles them. */
    @Test
    public void signPageSignAndDouble() {
        login("13800009302");
        // Cleared so the wait below sees the sign page, not an activity started earlier during
        // login.
        shadowOf(app()).clearNextStartedActivities();
        new TaskPresenterImpl(new TaskView()).performSign();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(PointSignActivity.class.getName(), next[0].getComponent().getClassName());
        PointSignActivity a = Robolectric.buildActivity(PointSignActivity.class, next[0]).setup().get();
        PointSignFragment f = (PointSignFragment) a.getSupportFragmentManager().findFragmentById(R.id.lay_container);
        TextView button = a.findViewById(R.id.point_sign_button_tv);
        // Waits for the page to load its sign state and show the initial label before clicking.
        idleUntil(() -> "立即签到".contentEquals(button.getText()));
        button.performClick();
        idleUntil(() -> f.getSignSuccessPop() != null && f.getSignSuccessPop().isShowing());
        idleUntil(() -> "今日已签到".contentEquals(button.getText()));
        // The sign pays 10 coins; the dialog's positive button then doubles them, adding 20 more
        // for a total of 30.
        assertEquals(10, backend.getState().userByMobile("13800009302").coin);
        f.getSignSuccessPop().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "翻倍成功，额外获得20金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, backend.getState().userByMobile("13800009302").coin);
        // The reward is no longer pending once the doubling has been paid.
        assertTrue(!f.getRewardPending());
        // signed today: the button is off
        assertTrue(!button.isEnabled());
    }

    /** The sign reward claimed before the day's sign pays nothing and leaves the day unsigned. */
    @Test
    public void signRewardNeedsTheDaysSign() {
        login("13800009303");
        TaskView view = new TaskView();
        TaskPresenterImpl presenter = new TaskPresenterImpl(view);
        presenter.performSignReward();
        // settle() lets the reward request finish before the list fetch, so the detail reflects
        // whatever it did.
        settle();
        presenter.fetchPointListInfo();
        idleUntil(() -> view.detail != null);
        // A reward claimed before signing leaves the day unsigned and the balance at 0.
        assertTrue(!view.detail.isSigned());
        assertEquals(0, backend.getState().userByMobile("13800009303").coin);
    }
}
