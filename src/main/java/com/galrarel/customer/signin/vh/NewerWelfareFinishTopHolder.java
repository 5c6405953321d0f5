/*
 * Binds the finished-state head of the newcomer welfare page: the money earned, how many small
 * tasks were submitted, and a one-second countdown to the expiry time. Each bind disposes the
 * previous countdown before it may start a new one, so a recycled holder never runs two timers
 * writing into the same text. The owner must call onDestroy to stop the last timer when the page
 * goes away.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.concurrent.TimeUnit;

import app.util.TimeFormatUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Head of the newcomer welfare page once its tasks are all done: the cash earned, the small tasks
 * submitted and awaiting review, and the time until the reward is paid.
 */
public class NewerWelfareFinishTopHolder extends ItemViewHolder<NewerWelfareDetailBean> {

    private final TextView moneyText;
    private final TextView recordText;
    private final TextView countDownText;
    /**
     * Null until the first bind that has time left; replaced on every bind and cleared by
     * onDestroy.
     */
    private Disposable countDown;

    public NewerWelfareFinishTopHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_newer_finish_top);
        moneyText = getView(R.id.sign_newer_finish_money_tv);
        recordText = getView(R.id.sign_newer_finish_record_tv);
        countDownText = getView(R.id.sign_newer_finish_count_down_tv);
    }

    @Override
    public void onBindViewHolder(@NonNull NewerWelfareDetailBean data, int position) {
        moneyText.setText("已赚" + data.getMyMoney() + "元");
        // A null submit record counts as zero submitted tasks.
        int submitted = data.getSubmitTaskRecord() == null ? 0 : data.getSubmitTaskRecord().getCount();
        recordText.setText("已提交" + submitted + "个小任务，审核通过后奖励自动到账");
        if (countDown != null) {
            countDown.dispose();
        }
        // The remaining time is used as a number of seconds; zero or less clears the countdown
        // text and starts no timer.
        final long seconds = NewerWelfareFeatureHolder.parseLong(data.getTodayExpireTime());
        if (seconds <= 0) {
            countDownText.setText("");
            return;
        }
        // The interval emits tick 0 at once and then one tick each second, so take(seconds + 1)
        // ends on the tick where nothing is left: with seconds = 3 the text shows 3, 2 and 1 left,
        // then turns blank.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> countDownText.setText(seconds - tick > 0
                        ? "距离活动结束还剩" + TimeFormatUtil.secondToTimeFormat(seconds - tick) : ""));
    }

    /** Stops the countdown. */
    public void onDestroy() {
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
    }
}
