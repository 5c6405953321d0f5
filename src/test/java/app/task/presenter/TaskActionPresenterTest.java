/*
 * Exercises TaskActionPresenter against a hand-written view that records the detail, the ticket
 * list and the apply result. The test picks a task, grants the logged-in user a ticket for it on
 * the backend, and loads the detail and tickets together. It then claims the task once with the
 * ticket and once without. The second claim must be refused with a toast, so the order of the two
 * applyTask calls matters.
 */
package app.task.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.task.callback.TaskApplyDetailContract;
import io.reactivex.ObservableTransformer;
import stubs.backend.State;
import testsupport.AppTest;

/** Orphan (no screen implements TaskApplyDetailView): detail, ticket list, claim with a ticket, a second claim refused. */
public class TaskActionPresenterTest extends AppTest {

    /**
     * getViewActivity returns a real set-up activity so the presenter has an Activity context.
     * bindToLifecycle passes streams through unchanged, so no lifecycle cuts the requests off.
     */
    static class View implements TaskApplyDetailContract.TaskApplyDetailView {
        final Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskDetailSecBean detail;
        List<TicketBean> tickets;
        TaskApplyBean applied;

        public void withPresenter(TaskApplyDetailContract.TaskApplyDetailPresenter presenter) { }
        public Context getViewActivity() { return context; }
        public void showProgress() { }
        public void showProgress(String msg) { }
        public void hideProgress() { }
        public <R> ObservableTransformer<R, R> bindToLifecycle() { return upstream -> upstream; }
        public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) { return null; }
        public void showTicketList(List<TicketBean> ticketBeans) { tickets = ticketBeans; }
        public void showTaskDetail(TaskDetailSecBean bean) { detail = bean; }
        public void showApplyResult(TaskApplyBean bean) { applied = bean; }
        public void showLimitDialog(String limitDesc) { }
    }

    @Test
    public void claimWithTicketThenRefusedSecondClaim() {
        long user = login("13800007501").userId;
        State s = backend.getState();
        long taskId = 0;
        // Takes the first task with category 0 that is not exclusive; if there is none, taskId
        // stays 0.
        for (State.Task t : s.tasks.values()) if (t.category == 0 && !t.exclusive) { taskId = t.id; break; }
        State.Ticket ticket = s.grantTicket(s.users.get(user), taskId, "测试加薪券", 20);
        View view = new View();
        TaskActionPresenter presenter = new TaskActionPresenter(view);

        presenter.getTaskDetail(taskId);
        presenter.getTicketList(taskId);
        // Both requests are in flight at once, so the wait covers both fields.
        idleUntil(() -> view.detail != null && view.tickets != null);
        assertEquals(taskId, view.detail.taskBaseId);
        assertTrue(view.tickets.stream().anyMatch(k -> k.ticketDetailId == ticket.id));

        presenter.applyTask(taskId, ticket.id, -1);
        idleUntil(() -> view.applied != null);
        // The backend ticket's status moving to 1 shows the claim reached the granted ticket.
        assertEquals(1, ticket.status);

        // A ticket id of -1 claims without a ticket, and the refusal toast says the task is
        // already claimed.
        presenter.applyTask(taskId, -1, -1);
        idleUntil(() -> "你已领取该任务".equals(ShadowToast.getTextOfLatestToast()));
    }
}
