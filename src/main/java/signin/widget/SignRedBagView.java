/*
 * Drives the daily red-bag sign-in card: a horizontal list of reward days and one pulsing action
 * button. The constructor fills the list with five future-day placeholders and starts the pulse.
 * Each reply passed to updateAward rebuilds the list and rewires the button for today's sign-in,
 * opening a bag, or the all-opened state, and clicks go back to the presenter. onPause and
 * onResume follow the host lifecycle for the pulse, and each button state and click is reported
 * through TrackHelper.
 */
package signin.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.SignListTodayBean;
import com.galrarel.customer.signin.widget.DailyAwardItemAdapter;
import com.galrarel.signin.R;
import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;

import signin.AdCodeConstants;
import app.signin.contract.SignInContract2;
import app.util.ToastUtil;
import app.util.TrackHelper;

import app.core.common.config.ActivityTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignRedBagView {

    /**
     * Backing list handed to the adapter; it is cleared and refilled on every update rather than
     * replaced.
     */
    private List<SignListTodayBean> dataList = new ArrayList<>();
    /**
     * Built once in the constructor and appended after the server items whenever a next-day item
     * is added.
     */
    private List<SignListTodayBean> placeholderList = new ArrayList<>();
    private RecyclerView rewardRecycler;
    private TextView actionButton;
    private SignInContract2.Presenter callback;
    private DailyAwardItemAdapter awardAdapter;
    private ValueAnimator buttonAnimator;
    /**
     * Placeholder titles are a two-digit month and day joined by a hyphen.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Static, so one value is shared by every instance; each reporting step assigns a fresh entity
     * right before using it.
     */
    private static TrackPositionIdEntity trackPosition;
    /**
     * Holds one of the sign ad codes chosen in the constructor and is sent with sign-in reports.
     */
    private long fullAdAmount = 0;
    /**
     * Holds one of the red-bag ad codes and is sent with bag-opening reports.
     */
    private long normalAdAmount = 0;

    public SignRedBagView(Context context, View rootView, SignInContract2.Presenter callback) {
        this.callback = callback;
        // The isFullAd check with 8 picks between the two sign codes and the check with 7 between
        // the two red-bag codes. Both are read once here, while the click handlers call isFullAd
        // again on each click.
        fullAdAmount = ActivityTypes.isFullAd(context, 8) ? AdCodeConstants.SIGN_FULL_AD_CODE : AdCodeConstants.SIGN_AD_CODE;
        normalAdAmount = ActivityTypes.isFullAd(context, 7) ? AdCodeConstants.RED_BAG_FULL_AD_CODE : AdCodeConstants.RED_BAG_AD_CODE;
        actionButton = rootView.findViewById(R.id.bt_tv);
        awardAdapter = new DailyAwardItemAdapter(fullAdAmount);
        rewardRecycler = rootView.findViewById(R.id.reward_recycler);
        rewardRecycler.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        rewardRecycler.setAdapter(awardAdapter);
        rewardRecycler.setNestedScrollingEnabled(false);

        // Only an item of type 0 with sign status 0 starts a sign-in; any other item, placeholders
        // included, ignores the tap. The reported value is position + 1, so tapping the first item
        // reports 1.
        awardAdapter.setOnItemClick(new RecyclerViewBaseAdapter.OnItemClickListener<SignListTodayBean>() {
            @Override
            public void onClick(SignListTodayBean bean, int position) {
                if (bean != null) {
                    if (bean.getType() == 0 && bean.getSignStatus() == 0) {
                        SignRedBagView.this.callback.toSignIn(ActivityTypes.isFullAd(rootView.getContext(), 8));
                        trackPosition = new TrackPositionIdEntity(1480L, 1003L);
                        TrackHelper.statisticADEventActionC(SignRedBagView.this.trackPosition, position + 1L, fullAdAmount);
                    }
                }
            }
        });

        // The date first moves ahead two days and each pass adds one more before formatting, so
        // the five titles run from today plus three days through today plus seven.
        Calendar calendar = Calendar.getInstance();
        //给出之后5天占位
        calendar.add(Calendar.DATE, 2);
        for (int i = 0; i < 5; i++) {
            SignListTodayBean bean = new SignListTodayBean();
            bean.setType(4);
            calendar.add(Calendar.DATE, 1);
            bean.setTitle(dateFormat.format(calendar.getTime()));
            placeholderList.add(bean);
        }
        dataList.clear();
        dataList.addAll(placeholderList);
        // Until the first usable updateAward, the list shows only these placeholders.
        awardAdapter.updateDataSet(dataList);

        //按钮缩放动画
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f);
        // Scale goes from 1.0 down to 0.9 and back over 2000 ms; with the linear interpolator the
        // smallest size comes at 1000 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f);
        buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(actionButton, pvhX, pvhY).setDuration(2000);
        buttonAnimator.setInterpolator(new LinearInterpolator());
        buttonAnimator.setRepeatMode(ValueAnimator.RESTART);
        // 100000 repeats of a 2-second cycle last about 200000 seconds, roughly 55 hours, so in
        // practice the pulse ends only when update cancels it.
        buttonAnimator.setRepeatCount(100000);
        buttonAnimator.start();
    }

    /**
     * Appends, in order, the next-day item (type 1 when today's sign-in is complete, 2 otherwise),
     * a bare type 3 item and the placeholders. getSignNext must be non-null, which update checks
     * before calling.
     */
    private void addNextSignItem(RedBagSignResp bean) {
        SignListTodayBean listTodayBean = new SignListTodayBean();
        listTodayBean.setSignAmount(bean.getSignNext().getSignAmount());
        listTodayBean.setSignStatus(bean.getSignNext().getSignStatus());
        listTodayBean.setBagAmount(bean.getSignNext().getBagAmount());
        listTodayBean.setType(bean.isSignComplete() ? 1 : 2);

        dataList.add(listTodayBean);
        SignListTodayBean lastItem = new SignListTodayBean();
        lastItem.setType(3);
        dataList.add(lastItem);
        dataList.addAll(placeholderList);
    }

    /**
     * Rebuilds the list when today's items are present, then sets the button from the task block;
     * with no task block the button keeps its previous text and listener.
     */
    private void update(RedBagSignResp bean) {
        if (bean == null) {
            return;
        }
        if (bean.getSignListToday() != null) {
            dataList.clear();
            dataList.addAll(bean.getSignListToday());
            // Without a next-day item, neither the type 3 item nor the placeholders are added, so
            // the list holds only today's items.
            if (bean.getSignNext() != null) {
                addNextSignItem(bean);
            }
            awardAdapter.updateDataSet(dataList);
        }
        if (bean.getTask() != null) {
            // Once sign-in is complete the button works on bags; otherwise it offers today's
            // sign-in. Reached from updateAward, today's list is non-null here, so isSignComplete
            // alone decides.
            if (bean.isSignComplete() || bean.getSignListToday() == null) {
                // When every bag is opened, for example 3/3, the pulse is cancelled and a tap only
                // shows a toast saying to come back tomorrow; at 1/3 a tap asks the presenter to
                // open a bag and passes the whole response.
                if (bean.getTask().getFinishCount() == bean.getTask().getCount()) {
                    if (buttonAnimator != null) {
                        buttonAnimator.cancel();
                    }
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showShortStr("福袋已拆完，请明日再来");
                        }
                    });
                    actionButton.setText("福袋已拆完，明日领红包(" + bean.getTask().getFinishCount() + "/" + bean.getTask().getCount() + ")");
                } else {
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SignRedBagView.this.callback.getRedBag(ActivityTypes.isFullAd(v.getContext(), 7), false, bean);
                            trackPosition = new TrackPositionIdEntity(1480L, 1004L);
                            TrackHelper.statisticADEventActionC(SignRedBagView.this.trackPosition, 2L, normalAdAmount);
                        }
                    });
                    actionButton.setText("拆福袋，提升明日奖励(" + bean.getTask().getFinishCount() + "/" + bean.getTask().getCount() + ")");
                }
                // The bag state is reported with value 2 and the red-bag code whether or not bags
                // remain.
                trackPosition = new TrackPositionIdEntity(1480L, 1004L);
                TrackHelper.statisticADEventActionP(trackPosition, 2L, normalAdAmount);
            } else {
                // The sign-in state is reported with value 1 and the sign code, the same pair its
                // click reports.
                actionButton.setText("领取今日红包");
                trackPosition = new TrackPositionIdEntity(1480L, 1004L);
                TrackHelper.statisticADEventActionP(trackPosition, 1L, fullAdAmount);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SignRedBagView.this.callback.toSignIn(ActivityTypes.isFullAd(v.getContext(), 8));
                        trackPosition = new TrackPositionIdEntity(1480L, 1004L);
                        TrackHelper.statisticADEventActionC(SignRedBagView.this.trackPosition, 1L, fullAdAmount);
                    }
                });
            }

        }
    }

    /**
     * Pausing keeps the animation's progress, so onResume continues the pulse from that point
     * instead of restarting it.
     */
    public void onPause() {
        if (buttonAnimator != null) {
            buttonAnimator.pause();
        }
    }

    public void onResume() {
        if (buttonAnimator != null) {
            buttonAnimator.resume();
        }
    }

    /**
     * Ignores null replies and replies without today's list, so a reply carrying only task data
     * never changes the list or the button.
     */
    public void updateAward(RedBagSignResp bean) {
        if (bean == null || bean.getSignListToday() == null) {
            return;
        }
        update(bean);
    }
}
