package com.galrarel.customer.signin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.State;
import testsupport.AppTest;

/** The sign-in centre on the main screen's tab 3 (ADSignTaskFragment + SignInPresenter2). */
public class SignInCentreTest extends AppTest {

    @Before
    public void rewardCallback() {
        // The ad network's server-side reward callback of a CSJ sign video goes to the stand-in.
        System.setProperty("pangle.reward.callback", backend.getBaseUrl() + "taskThird/sign/callback/fullScreenAward");
        backend.getState().switches.put("8", "0");
    }

    @After
    public void noCallback() {
        System.clearProperty("pangle.reward.callback");
    }

    static ActivityController<MainActivity> mainScreen;

    public static ADSignTaskFragment open(String phone) {
        login(phone);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.main_tab_sign_in).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        ADSignTaskFragment f = (ADSignTaskFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        idleUntil(() -> f.redBagSignResp != null && f.recommendAdapter.getItemCount() > 0);
        return f;
    }

    /** Taps the strip's button and waits for the sign video, its reward and the success popup. */
    static void sign(ADSignTaskFragment f, int done) {
        f.rootView.findViewById(R.id.bt_tv).performClick();
        idleUntil(() -> f.redBagSuccessPopup != null && f.redBagSuccessPopup.isShowing()
                && f.redBagSignResp.getSignCompleteNumToday() == done);
        f.redBagSuccessPopup.dismiss();
        // On a device the video is a screen of its own: closing it resumes the tab, whose onResume
        // reloads the modules (the ad stand-in plays without a screen).
        f.redBagSignResp = null;
        mainScreen.pause().resume();
        idleUntil(() -> f.redBagSignResp != null);
    }

    static View taskButton(ADSignTaskFragment f, String title) {
        ViewGroup list = f.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.sign_recommend_task_title_tv);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i).findViewById(R.id.sign_recommend_task_button_tv);
            }
        }
        throw new AssertionError("no task " + title);
    }

    static View row(ADSignTaskFragment f, String title) {
        ViewGroup list = f.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.sign_recommend_jump_title_tv);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** The centre shows the balance and coins, today's red-packet strip, the config entries and the coin tasks. */
    @Test
    public void opensWithBalanceStripAndTasks() {
        State.User u = backend.getState().newUser("13800009101");
        u.money = 1.5;
        u.coin = 120;
        ADSignTaskFragment f = open("13800009101");
        idleUntil(() -> "1.5元".contentEquals(f.signBalanceText.getText()));
        assertEquals("120金币", f.signGoldText.getText().toString());
        assertEquals("领取今日红包", ((TextView) f.rootView.findViewById(R.id.bt_tv)).getText().toString());
        assertEquals(3, f.redBagSignResp.getSignListToday().size());
        // 2 config entries (answer, questionnaire) then 3 coin tasks
        assertEquals(5, f.recommendAdapter.getItemCount());
        assertEquals("去完成", ((TextView) taskButton(f, "每日签到")).getText().toString());
    }

    /** A sign is a CSJ rewarded video whose reward the ad network's callback confirms; the success popup offers tomorrow's reservation. */
    @Test
    public void signByRewardedVideoThenReserveTomorrow() {
        ADSignTaskFragment f = open("13800009102");
        assertTrue(!f.fullAdSignEnabled);
        State.User u = backend.getState().userByMobile("13800009102");
        f.rootView.findViewById(R.id.bt_tv).performClick();
        idleUntil(() -> f.redBagSuccessPopup != null && f.redBagSuccessPopup.isShowing()
                && f.redBagSignResp.getSignCompleteNumToday() == 1);
        assertEquals(0.3, u.money, 0.001);
        // "reserve tomorrow's bag": a video on bill -999 whose every end only confirms the reservation
        f.redBagSuccessPopup.getContentView().findViewById(R.id.sign_red_bag_success_pre_tv).performClick();
        idleUntil(() -> "明日红包预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.3, u.money, 0.001);
        f.redBagSignResp = null;
        mainScreen.pause().resume();
        idleUntil(() -> f.redBagSignResp != null);
        assertEquals(1, f.redBagSignResp.getSignListToday().get(0).getSignStatus());
        // bags come once all of today's slots are signed: until then the strip signs the next slot
        assertEquals("领取今日红包", ((TextView) f.rootView.findViewById(R.id.bt_tv)).getText().toString());
    }

    /** Once today's last slot is signed, the success popup offers only tomorrow's reservation, and it is made. */
    @Test
    public void reserveTomorrowOnceTodayIsSigned() {
        State.User u = backend.getState().newUser("13800009110");
        u.signDays.add(State.today() + "#0");
        u.signDays.add(State.today() + "#1");
        ADSignTaskFragment f = open("13800009110");
        f.rootView.findViewById(R.id.bt_tv).performClick();
        idleUntil(() -> f.redBagSuccessPopup != null && f.redBagSuccessPopup.isShowing()
                && f.redBagSignResp.getSignCompleteNumToday() == 3);
        View reserve = f.redBagSuccessPopup.getContentView().findViewById(R.id.sign_red_bag_success_pre_tv);
        assertEquals(View.VISIBLE, reserve.getVisibility());
        reserve.performClick();
        idleUntil(() -> "明日红包预约成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** With the full-screen switch (8) on: the app reports the completed video itself (fullScreenAward). */
    @Test
    public void fullScreenSignReportedByApp() {
        System.clearProperty("pangle.reward.callback");
        settle();
        backend.getState().switches.put("8", "1");
        try {
            app.login2.UserManager.getNewSwitchTag(app());
            idleUntil(() -> "1".equals(app.config.SwitchInfoUtil.getSwitchValue(app(), "8")));
            ADSignTaskFragment f = open("13800009103");
            assertTrue(f.fullAdSignEnabled);
            sign(f, 1);
            assertEquals(0.3, backend.getState().userByMobile("13800009103").money, 0.001);
        } finally {
            backend.getState().switches.put("8", "0");
        }
    }

    /** A slot served by YLH (source 2) plays the GDT video, and the app itself reports the reward (txAdAward). */
    @Test
    public void ylhSlotReportedByApp() {
        System.clearProperty("pangle.reward.callback");
        State.User u = backend.getState().newUser("13800009107");
        backend.getState().misc.put("signAdSource:" + u.id, 2);
        ADSignTaskFragment f = open("13800009107");
        sign(f, 1);
        assertTrue(f.rewardAdManager instanceof signin.reward.ylh.SignInRewardVideoManager);
        assertEquals(0.3, u.money, 0.001);
    }

    /** The coin tasks follow the small-task classify the centre asks for (5 in A/B group A), which holds the tasks the task lists show: a screenshot task submitted today makes "完成任务" claimable. */
    @Test
    public void coinTasksFollowTheClassify() {
        State s = backend.getState();
        State.TaskApply a = new State.TaskApply();
        a.id = s.nextId();
        a.userId = s.newUser("13800009109").id;
        a.taskId = s.tasks.values().stream().filter(t -> t.category == 0).findFirst().get().id;
        a.createdAt = a.submittedAt = System.currentTimeMillis();
        a.status = 50;
        s.taskApplies.put(a.id, a);
        ADSignTaskFragment f = open("13800009109");
        assertEquals("领取", ((TextView) taskButton(f, "完成任务")).getText().toString());
    }

    /** Once today's 3 slots are signed, a lucky bag is got, its video watched, unpacked and opened; the last bag ends the strip. */
    @Test
    public void openLuckyBag() {
        // two slots signed and two bags opened earlier today
        State.User u = backend.getState().newUser("13800009104");
        u.signDays.add(State.today() + "#0");
        u.signDays.add(State.today() + "#1");
        backend.getState().misc.put("bags:" + u.id + ":" + State.today(), 2);
        ADSignTaskFragment f = open("13800009104");
        sign(f, 3);
        TextView button = f.rootView.findViewById(R.id.bt_tv);
        assertEquals("拆福袋，提升明日奖励(2/3)", button.getText().toString());
        button.performClick();
        idleUntil(() -> f.redBagOpenPopup != null && f.redBagOpenPopup.isShowing());
        f.redBagOpenPopup.getContentView().findViewById(R.id.ll_pop_root).performClick();
        idleUntil(() -> f.acceptRewardDialog != null && f.acceptRewardDialog.isShowing());
        assertEquals("恭喜获得0.35元", ((TextView) f.acceptRewardDialog.findViewById(R.id.sign_accept_tips_money_tv)).getText().toString());
        // tomorrow's sign 0.3 + this bag
        assertEquals("明日可领0.65元", ((TextView) f.acceptRewardDialog.findViewById(R.id.sign_accept_lucky_bag_money_tv)).getText().toString());
        f.acceptRewardDialog.findViewById(R.id.sign_accept_confirm_tv).performClick();
        idleUntil(() -> "福袋已拆完，明日领红包(3/3)".contentEquals(button.getText()));
        assertEquals(0.65, u.money, 0.001);
        // all bags opened: the button only tells so
        button.performClick();
        assertEquals("福袋已拆完，请明日再来", ShadowToast.getTextOfLatestToast());
    }

    /** A bag reward that is not a plain amount (e.g. "获得60金币") shows no reward dialog instead of crashing. */
    @Test
    public void bagRewardNotAnAmountShowsNoDialog() {
        ADSignTaskFragment f = open("13800009108");
        f.showRedBagRewardDialog("获得60金币", f.redBagSignResp);
        assertTrue(!f.acceptRewardDialog.isShowing());
        f.showRedBagRewardDialog("0.25", f.redBagSignResp);
        assertEquals("明日可领0.55元", ((TextView) f.acceptRewardDialog.findViewById(R.id.sign_accept_lucky_bag_money_tv)).getText().toString());
    }

    /** The video task pays its coins after each video; the popup counts on. */
    @Test
    public void videoTaskPaysCoins() {
        ADSignTaskFragment f = open("13800009105");
        taskButton(f, "看视频领金币").performClick();
        idleUntil(() -> f.rewardPopup != null && f.rewardPopup.isShowing());
        assertEquals("恭喜获得10金币", f.rewardPopup.titleView.getText().toString());
        assertEquals("继续领取", f.rewardPopup.watchAdButton.getText().toString());
        assertEquals(1, f.currentTask.getFinishCnt());
        assertEquals(10, backend.getState().userByMobile("13800009105").coin);
    }

    /** The sign task's coins are claimed, then a video multiplies them (incentive chance -> video -> award). */
    @Test
    public void claimThenMultiplyByVideo() {
        ADSignTaskFragment f = open("13800009106");
        sign(f, 1);
        idleUntil(() -> "领取".contentEquals(((TextView) taskButton(f, "每日签到")).getText()));
        taskButton(f, "每日签到").performClick();
        idleUntil(() -> f.rewardPopup != null && f.rewardPopup.isShowing());
        assertEquals("恭喜获得30金币", f.rewardPopup.titleView.getText().toString());
        assertEquals(30, backend.getState().userByMobile("13800009106").coin);
        f.rewardPopup.watchAdButton.performClick();
        idleUntil(() -> f.gotRewardPopup != null && f.gotRewardPopup.isShowing());
        assertEquals(50, backend.getState().userByMobile("13800009106").coin);
    }

    /** "每日答题" opens the daily question; the tapped answer is submitted, its result shown, and a video adds coins. */
    @Test
    public void dailyAnswerSubmitsAndShowsResult() {
        ADSignTaskFragment f = open("13800009120");
        State.User u = backend.getState().userByMobile("13800009120");
        row(f, "每日答题").performClick();
        DailyAnswerActivity page = Robolectric.buildActivity(DailyAnswerActivity.class, next(null)).setup().get();
        idleUntil(() -> page.optionLayout.getChildCount() == 3);
        assertEquals("3 + 4 = ?", page.questionText.getText().toString());
        int coins = u.coin;
        page.optionLayout.getChildAt(1).performClick();
        idleUntil(() -> "回答正确，获得10金币".contentEquals(page.resultText.getText()));
        assertEquals(coins + 10, u.coin);
        idleUntil(() -> page.videoButton.getVisibility() == View.VISIBLE);
        page.videoButton.performClick();
        idleUntil(() -> "获得20金币".contentEquals(page.goldText.getText()));
        assertEquals(coins + 30, u.coin);
    }

    /** "每日问卷" opens the questionnaire; answered and submitted, it shows the result and awaits audit. */
    @Test
    public void dailyQuestionnaireSubmits() {
        ADSignTaskFragment f = open("13800009121");
        row(f, "每日问卷").performClick();
        DailyQuestionnaireActivity page = Robolectric.buildActivity(DailyQuestionnaireActivity.class, next(null)).setup().get();
        idleUntil(() -> page.recyclerView.getAdapter() != null && page.recyclerView.getAdapter().getItemCount() == 6);
        // rows: question 1, 是, 否, question 2, 是, 否
        for (int position : new int[]{1, 5}) {
            page.recyclerView.measure(0, 0);
            page.recyclerView.layout(0, 0, 1080, 5000);
            page.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertTrue(page.submitButton.isEnabled());
        page.submitButton.performClick();
        idleUntil(() -> "提交成功，审核通过后奖励到账".contentEquals(page.resultText.getText()));
        long user = backend.getState().userByMobile("13800009121").id;
        assertTrue(backend.getState().taskApplies.values().stream()
                .anyMatch(a -> a.userId == user && a.status == 50 && a.condition.contains("否")));
    }
}
