/*
 * Opens task hub screens through TaskRouter and ArouterNavigator routes, builds each routed intent
 * into a live activity, and checks what they show against a stub backend whose State the tests
 * seed and read. open() builds whatever activity the next routed intent names, find() searches a
 * view tree by partial text, and home() opens the task home and waits for its four modules. Each
 * test logs in with its own phone number and polls with idleUntil, since loads finish
 * asynchronously. Where a test forces error codes or swaps a backend route, it restores the
 * backend in a finally block so later tests see normal responses.
 */
package com.obdatix.customer.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.customer.task.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import app.route.TaskRouter;
import app.router.ArouterNavigator;
import testsupport.AppTest;

/**
 * The task hubs the task home opens and the screens reached by route: exclusive list,
 * today's income, raise tickets and the Alipay red-packet task.
 */
@Config(shadows = {TaskHubsTest.PlainTabHost.class, TaskHubsTest.PlainTabSpec.class})
public class TaskHubsTest extends AppTest {

    /** Robolectric's TabHost shadow puts tab indicators outside the TabWidget; the real TabHost is used instead. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // An empty shadow for TabSpec goes with PlainTabHost, so tab specs run their real code as
    // well.
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component; the unchecked cast
        // means a wrong expected type only fails with a ClassCastException where the caller
        // assigns the result.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static View find(View v, String text) {
        // Unlike the exact match in TaskCentreTest, this matches on containment, so a label with
        // extra text around the wanted words still counts. The search is depth-first and returns
        // the first match in child order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static TaskHomeActivity home() throws Exception {
        TaskRouter.routerToHome(app());
        TaskHomeActivity home = open(next(null));
        // Waiting for exactly four modules matters because callers index moduleContainer children
        // 0 and 3.
        idleUntil(() -> home.homeBean != null && home.moduleContainer.getChildCount() == 4);
        return home;
    }

    /** A new user whose first ticket query comes before the home data still claims the raise ticket by a pull-to-refresh. */
    @Test
    public void newUserTicketClaimedWhenHomeDataComesLater() throws Exception {
        login("13800007210");
        TaskHomeActivity home = home();
        settle();
        app.task.presenter.TaskHomePresenter presenter = (app.task.presenter.TaskHomePresenter) home.presenter;
        // The order is the point of the test: the ticket query runs first and sets newUserFlag
        // before any home data exists, then the home data loads, and queryTicket(true) plays the
        // pull-to-refresh that should now send the new-user ticket claim.
        presenter.resetCheck();
        presenter.queryTicket(false);
        idleUntil(() -> presenter.newUserFlag != null);
        presenter.getNewTaskHome(false);
        settle();
        presenter.queryTicket(true);
        // Success shows only in the backend's request log, as a POST to the new-user ticket
        // receive path.
        idleUntil(() -> backend.getState().requestLog.contains("POST ticketsCenter/app/user/ticket/orienteer/receive"));
    }

    /** The task home shows income, and the four modules in the server's order with their tasks. */
    @Test
    public void taskHomeShowsModulesInServerOrder() throws Exception {
        login("13800007201");
        TaskHomeActivity home = home();
        // startsWith is used because the income label can carry more text after the amount.
        assertTrue(home.incomeView.getText().toString().startsWith("今日收入 0.0元"));
        // Screenshot module first and questionnaire module last reflects the server's module
        // order.
        assertEquals(home.commitView, home.moduleContainer.getChildAt(0));
        assertEquals(home.questionView, home.moduleContainer.getChildAt(3));
        assertTrue(find(home.commitView, "应用商店好评截图") != null);
        assertTrue(find(home.readView, "阅读文章赚钱") != null);
    }

    /** "查看更多" of the screenshot module opens the 赚钱必做 hub: tab 0 the task tabs, tab 1 my tasks. */
    @Test
    public void moreOpensNormalHubWithItsTwoTabs() throws Exception {
        login("13800007202");
        TaskHomeActivity home = home();
        ((View) find(home.commitView, "查看更多").getParent()).performClick();
        NormalTaskMainActivity hub = open(next(home));
        // The hub adds its tab fragments under their tab index as tag, "0" for the task tabs and
        // "1" for my tasks.
        idleUntil(() -> hub.getSupportFragmentManager().findFragmentByTag("0") instanceof TaskHomeFragment);
        assertEquals("赚钱必做", hub.getTitle().toString());
        TaskHomeFragment tabs = (TaskHomeFragment) hub.getSupportFragmentManager().findFragmentByTag("0");
        idleUntil(() -> tabs.adapter.getCount() == 5);

        // Switching to tab 1 should create the archive fragment and change the activity title as
        // well.
        hub.tabHost.setCurrentTab(1);
        idleUntil(() -> hub.getSupportFragmentManager().findFragmentByTag("1") instanceof SignTaskArchiveFragment);
        assertEquals("我的任务", hub.getTitle().toString());
    }

    /** "查看更多" of the questionnaire module opens the questionnaire hub listing the questionnaire tasks. */
    @Test
    public void questionnaireMoreOpensSpeedHub() throws Exception {
        login("13800007208");
        TaskHomeActivity home = home();
        ((View) find(home.questionView, "查看更多").getParent()).performClick();
        SpeedTaskMainActivity hub = open(next(null));
        assertEquals("问卷任务", hub.getTitle().toString());
        idleUntil(() -> hub.getSupportFragmentManager().findFragmentByTag("0") instanceof TaskListFragment);
        TaskListFragment list = (TaskListFragment) hub.getSupportFragmentManager().findFragmentByTag("0");
        idleUntil(() -> list.taskList != null && !list.taskList.isEmpty());
        // Every listed task must be a questionnaire, judged by "问卷" in its name.
        assertTrue(list.taskList.stream().allMatch(t -> t.name.contains("问卷")));
    }

    /** The header's cells open the easy-task hub (a mixed list) and the fast-reward home (play and read modules). */
    @Test
    public void headerCellsOpenEasyHubAndFastReward() throws Exception {
        login("13800007203");
        TaskHomeActivity home = home();
        home.findViewById(R.id.m_task_home_easy_task_cell_fl).performClick();
        EasyTaskMainActivity easy = open(next(null));
        idleUntil(() -> easy.getSupportFragmentManager().findFragmentByTag("0") instanceof TaskMixListFragment);
        TaskMixListFragment mix = (TaskMixListFragment) easy.getSupportFragmentManager().findFragmentByTag("0");
        // At least four items are expected because the easy hub mixes several task kinds in one
        // list.
        idleUntil(() -> mix.adapter != null && mix.adapter.getItemCount() >= 4);

        home.findViewById(R.id.m_task_home_fast_reward_task_cell_fl).performClick();
        FastRewardTaskMainActivity fast = open(next(null));
        // The fast-reward home shows two modules, play and read, and each is checked for a known
        // task below.
        idleUntil(() -> fast.moduleContainer.getChildCount() == 2);
        assertTrue(find(fast.playTaskView, "试玩小程序30秒") != null);
        assertTrue(find(fast.readTaskView, "阅读文章赚钱") != null);
    }

    /** The exclusive-raise list shows only exclusive tasks. */
    @Test
    public void exclusiveListShowsExclusiveTasks() throws Exception {
        login("13800007204");
        ArouterNavigator.newInstance("/smallTask/private_task").navigation();
        FragmentActivity list = open(next(null));
        idleUntil(() -> find(list.getWindow().getDecorView(), "专属加薪：下载注册截图") != null);
        // The ordinary screenshot task must be absent, which shows the route lists exclusive tasks
        // only.
        assertTrue(find(list.getWindow().getDecorView(), "应用商店好评截图") == null);
    }

    /** A task passed today shows in today's income with its pay. */
    @Test
    public void todayIncomeShowsPassedTask() throws Exception {
        long user = login("13800007205").userId;
        stubs.backend.State s = backend.getState();
        stubs.backend.State.TaskApply a = new stubs.backend.State.TaskApply();
        a.id = s.nextId();
        a.userId = user;
        a.taskId = TaskCentreTest.task(0);
        a.createdAt = a.submittedAt = System.currentTimeMillis();
        // Status 50 is the status a submit leaves a claim in, and auditTask then passes it, so it
        // should count as income today.
        a.status = 50;
        s.taskApplies.put(a.id, a);
        s.auditTask(a.id, true);

        ArouterNavigator.newInstance("/smallTask/income_today").navigation();
        TaskIncomeTodayActivity income = open(next(null));
        idleUntil(() -> {
            // The layout is repeated on every poll because the test looper runs no frames, and the
            // header exists only once the list has laid out with its data; 3.50 is the price of
            // the passed task.
            TaskCentreTest.layout(income.getWindow().getDecorView());
            View header = income.findViewById(R.id.tv_today_income);
            return header != null && "3.50".equals(((TextView) header).getText().toString());
        });
        assertTrue(find(income.recyclerView, "应用商店好评截图") != null);
    }

    /** Tickets list; a wrong code shows the server's reason, a good code adds a ticket; history opens. */
    @Test
    public void ticketsRedeemCodeAndHistory() throws Exception {
        login("13800007206");
        ArouterNavigator.newInstance("/smallTask/ticket").navigation();
        TicketActivity tickets = open(next(null));
        idleUntil(() -> tickets.tickets != null && !tickets.tickets.isEmpty());
        int before = tickets.tickets.size();

        tickets.onExchangeCodeClick();
        idleUntil(() -> tickets.exchangeCardDialog.cardInput != null);
        tickets.exchangeCardDialog.cardInput.setText("NOPE");
        tickets.exchangeCardDialog.sureView.performClick();
        // The wrong code must surface the server's own reason text in the dialog rather than close
        // it.
        idleUntil(() -> "兑换码无效".contentEquals(tickets.exchangeCardDialog.tipsView.getText()));
        tickets.exchangeCardDialog.cardInput.setText("RAISE2024");
        tickets.exchangeCardDialog.sureView.performClick();
        // The accepted code adds exactly one ticket to the list counted before.
        idleUntil(() -> tickets.tickets.size() == before + 1);

        idleUntil(() -> {
            tickets.recyclerView.measure(0, 0);
            // A tall layout makes the list bind through to its bottom row, where the history link
            // lives.
            tickets.recyclerView.layout(0, 0, 1080, 5000);
            return tickets.recyclerView.findViewById(R.id.tv_ticket_bottom) != null;
        });
        tickets.recyclerView.findViewById(R.id.tv_ticket_bottom).performClick();
        assertEquals(TicketHistoryActivity.class.getName(), next(tickets).getComponent().getClassName());
    }

    /** A ticket history page that failed to load comes with the next load-more. */
    @Test
    @SuppressWarnings("unchecked")
    public void ticketHistoryLoadsFailedPageAgain() throws Exception {
        long user = login("13800007210").userId;
        stubs.backend.State s = backend.getState();
        // Twenty-five used tickets (status 1) are seeded; the first page is expected to stop at
        // twenty, leaving five for a second page.
        for (int i = 0; i < 25; i++) s.grantTicket(s.users.get(user), 0, "加薪券" + i, 10).status = 1;
        TicketHistoryActivity history = Robolectric.buildActivity(TicketHistoryActivity.class).setup().get();
        TicketListFragment used = (TicketListFragment) history.fragments.get(0);
        idleUntil(() -> {
            TaskCentreTest.layout(history.getWindow().getDecorView());
            return used.tickets != null && used.tickets.size() == 20;
        });
        java.lang.reflect.Field routes = stubs.backend.BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        String path = "ticketsCenter/app/user/ticket/list";
        stubs.backend.BackendServer.Handler list = ((java.util.Map<String, stubs.backend.BackendServer.Handler>) routes.get(backend)).get(path);
        backend.on(path, r -> {
            throw new IllegalStateException("down");
        });
        try {
            used.onLoadMore();
            settle();
        } finally {
            // The original handler is restored even if the load-more throws, so the retry and
            // later tests reach the normal route.
            backend.on(path, list);
        }
        used.onLoadMore();
        // Ending at exactly twenty-five means the failed second page was requested again and added
        // once.
        idleUntil(() -> used.tickets.size() == 25);
    }

    /** With Alipay present, tapping copies the red-packet word, opens Alipay and reports the task done. */
    @Test
    public void alipayRedPacketCopiesWordAndFinishes() throws Exception {
        login("13800007207");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        pm.addActivityIfNotPresent(alipay);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher filter and an alipays VIEW filter are both registered, so the package manager
        // resolves either kind of intent the screen may send.
        pm.addIntentFilterForActivity(alipay, launch);
        IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
        scheme.addCategory(Intent.CATEGORY_DEFAULT);
        scheme.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, scheme);

        ArouterNavigator.newInstance("/task/ali_redpacket").navigation();
        ZfbRedActivity red = open(next(null));
        View button = red.findViewById(R.id.tvGetRedPacket);
        assertEquals("复制口令去支付宝领红包", ((TextView) button).getText().toString());
        idleUntil(() -> {
            // The click is repeated on each poll until a start is recorded; peek does not consume
            // the intent, so next(red) can still read it.
            button.performClick();
            return shadowOf(red).peekNextStartedActivity() != null;
        });
        assertEquals("com.eg.android.AlipayGphone", next(red).getComponent().getPackageName());
        String word = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(word.startsWith("红包"));
        idleUntil(() -> {
            // Each poll advances the main looper by one second, letting delayed work run until the
            // button reads "领取青豆".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "领取青豆".contentEquals(((TextView) button).getText());
        });
    }
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** A reading task finished from the fast-reward home brings the double-reward guide popup. */
    @Test
    public void readingFinishedFromFastRewardShowsGuidePopup() throws Exception {
        long user = login("13800007208").userId;
        TaskHomeActivity home = home();
        home.findViewById(R.id.m_task_home_fast_reward_task_cell_fl).performClick();
        FastRewardTaskMainActivity fast = open(next(home));
        idleUntil(() -> fast.moduleContainer.getChildCount() == 2);
        clickable(find(fast.readTaskView, "阅读文章赚钱")).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult[] asked = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        idleUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            // Started-for-result intents are drained until the one with request code 333 appears;
            // earlier ones are discarded.
            while ((r = shadowOf(fast).getNextStartedActivityForResult()) != null) {
                if (r.requestCode == 333) {
                    asked[0] = r;
                    return true;
                }
            }
            return false;
        });

        TaskDetailContainerActivity detail = Robolectric.buildActivity(TaskDetailContainerActivity.class, asked[0].intent).setup().get();
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG) instanceof TaskNewsDetailFragment);
        TaskNewsDetailFragment page = (TaskNewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag(TaskDetailContainerActivity.TAG);
        // The page must first record its claim, which creates the apply that is read next.
        idleUntil(() -> page.received);
        long taskId = page.taskDetail.taskBaseId;
        stubs.backend.State.TaskApply a = TaskCentreTest.apply(user, taskId);
        // Moving the claim's creation back a minute makes the reading time count as elapsed when
        // the scroll handler checks it.
        a.createdAt -= 60_000;
        idleUntil(() -> {
            // The scroll handler is called on every poll until the page sets RESULT_OK, at which
            // point the claim should be at status 100.
            page.onScrollListener();
            return shadowOf(detail).getResultCode() == Activity.RESULT_OK;
        });
        assertEquals(100, a.status);

        // The detail's result intent is handed back to the fast-reward home, which should then
        // open the guide popup.
        shadowOf(fast).receiveResult(asked[0].intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idleUntil(() -> fast.popupPresenter.guideDialog.popupWindow != null && fast.popupPresenter.guideDialog.popupWindow.isShowing());
    }
    /**
     * After consent, the task home's incentive entry: each browse incentive counts once its page is opened (the entry
     * shows it after one return), up to three; then the entry plays Pangle reward videos; back on the page each
     * double reward is claimed and shown, and the entry shows the video after one return, until all eight are used.
     */
    @Test
    public void incentiveEntryCountsBrowsesThenRewardVideo() throws Exception {
        consent();
        long user = login("13800007209").userId;
        TaskRouter.routerToHome(app());
        // The controller is kept so that pause() and resume() can stand in for returning from an
        // opened page.
        org.robolectric.android.controller.ActivityController<TaskHomeActivity> controller = Robolectric.buildActivity(TaskHomeActivity.class, next(null)).setup();
        TaskHomeActivity home = controller.get();
        idleUntil(() -> home.incentiveNumber != null);
        for (int i = 1; i <= 3; i++) {
            home.incentiveView.performClick();
            next(home);
            controller.pause().resume();
            // The entry counts 1/8, 2/8 and 3/8 after each return, and only once no reward is
            // pending.
            idleUntil(() -> !home.rewardManager.rewardPending);
            String seen = i + "/8";
            idleUntil(() -> home.incentiveView.getText().toString().contains(seen));
        }
        // Asking for another incentive after three browses must start no activity.
        home.presenter.getIncentiveTask(app.task.presenter.TaskHomePresenter.TYPE_TOP_TAB); // all browses done: none more is offered
        settle();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        int coins = backend.getState().users.get(user).coin;
        for (int i = 1; i <= 5; i++) {
            home.incentiveView.performClick();
            idleUntil(() -> home.rewardManager.rewardPending);
            controller.pause().resume();
            // Each video pays 20 coins, so after the third video the balance is the starting coins
            // plus 60.
            int paid = coins + 20 * i;
            idleUntil(() -> backend.getState().users.get(user).coin == paid);
            idleUntil(() -> home.rewardManager.rewardDialog.popupWindow != null && home.rewardManager.rewardDialog.popupWindow.isShowing());
            String seen = (3 + i) + "/8";
            boolean last = i == 5;
            // Videos four to eight show 4/8 to 8/8; after the fifth the entry is hidden instead of
            // showing 8/8.
            idleUntil(() -> last ? home.incentiveView.getVisibility() == View.GONE : home.incentiveView.getText().toString().contains(seen));
        }
    }
}
