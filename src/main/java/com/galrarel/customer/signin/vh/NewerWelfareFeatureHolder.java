/*
 * Each bind fills the money, target, progress and the two task lines from the detail, works out
 * the main button's type and restarts a one-second RxJava countdown of today's remaining time.
 * Clicks on the three buttons and the countdown reaching zero are passed to the adapter's callback
 * only when it implements NewerWelfareFeatureHolderCallBack. The holder owns the countdown
 * subscription and disposes it on the next bind and when the view is recycled.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.concurrent.TimeUnit;

import app.core.common.adapter.callback.HolderCallback;
import app.util.TimeFormatUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Head of the newcomer welfare page during the signing days: cash earned against the target, the
 * time left today, today's two tasks (view jobs "1928", watch videos "1927") and the main button,
 * which signs first and then leads to the next task (commitClick with "0" sign, else nextTaskType).
 */
public class NewerWelfareFeatureHolder extends ItemViewHolder<NewerWelfareDetailBean> {

    private final TextView moneyText;
    private final TextView targetText;
    private final ProgressBar progressBar;
    private final TextView countDownText;
    private final TextView viewJobText;
    private final TextView watchAdText;
    private final TextView commitText;
    /**
     * Current countdown subscription; replaced on each bind and null after recycling.
     */
    private Disposable countDown;
    /**
     * Type handed to commitClick; it starts as "0" and is recomputed on every bind.
     */
    private String commitType = "0";

    public NewerWelfareFeatureHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_newer_feature);
        moneyText = getView(R.id.sign_newer_feature_money_tv);
        targetText = getView(R.id.sign_newer_feature_target_tv);
        progressBar = getView(R.id.sign_newer_feature_prb);
        countDownText = getView(R.id.sign_newer_feature_count_down_tv);
        viewJobText = getView(R.id.sign_newer_feature_view_job_tv);
        watchAdText = getView(R.id.sign_newer_feature_watch_ad_tv);
        commitText = getView(R.id.sign_newer_feature_commit_tv);
        setOnClick(R.id.sign_newer_feature_view_job_commit_tv, R.id.sign_newer_feature_watch_ad_commit_tv, R.id.sign_newer_feature_commit_tv);
    }

    @Override
    public void onBindViewHolder(@NonNull NewerWelfareDetailBean data, int position) {
        moneyText.setText(data.getMyMoney() + "元");
        targetText.setText("满" + data.getTargetMoney() + "元可提现");
        // Progress comes from the cash and target strings through percent below.
        progressBar.setProgress(percent(data.getMyMoney(), data.getTargetMoney()));
        // Defaults are set first so that, when the list lacks a 1928 or 1927 task, a recycled
        // holder does not keep its old counts.
        viewJobText.setText("浏览岗位");
        watchAdText.setText("观看视频");
        if (data.getTaskList() != null) {
            for (NewerWelfareDetailBean.TaskItemBean task : data.getTaskList()) {
                // A title T with 2 of 5 done today shows "T 2/5"; a null title leaves " 2/5".
                String text = (task.getTitle() == null ? "" : task.getTitle()) + " " + task.getTodayTaskFinishCnt() + "/" + task.getTodayTaskCnt();
                if ("1928".equals(task.getActivityId())) {
                    viewJobText.setText(text);
                } else if ("1927".equals(task.getActivityId())) {
                    watchAdText.setText(text);
                }
            }
        }
        // Before today's sign the button signs ("0"); after it, the server's next task type is
        // sent.
        commitType = data.isTodaySign() ? data.getNextTaskType() : "0";
        commitText.setText(data.isTodaySign() ? "继续赚钱" : "立即签到");
        // The expire time is read as seconds; a missing or non-numeric value becomes 0 and leaves
        // the countdown empty.
        startCountDown(parseLong(data.getTodayExpireTime()));
    }

    private void startCountDown(final long seconds) {
        // The old subscription is disposed so that two timers never write to the same TextView.
        if (countDown != null) {
            countDown.dispose();
        }
        if (seconds <= 0) {
            countDownText.setText("");
            return;
        }
        // take(seconds + 1) gives ticks 0 to seconds: with 2 the text shows 2 and then 1 second
        // left, and on the tick where left is 0 the text clears and countDownFinish fires once.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    long left = seconds - tick;
                    if (left > 0) {
                        countDownText.setText("今日任务剩余 " + TimeFormatUtil.secondToTimeFormat(left));
                    } else {
                        countDownText.setText("");
                        if (getHolderCallback() instanceof NewerWelfareFeatureHolderCallBack) {
                            ((NewerWelfareFeatureHolderCallBack) getHolderCallback()).countDownFinish();
                        }
                    }
                });
    }

    @Override
    public void onViewClick(int viewId) {
        // Without the matching callback every click is ignored.
        if (!(getHolderCallback() instanceof NewerWelfareFeatureHolderCallBack)) {
            return;
        }
        NewerWelfareFeatureHolderCallBack callBack = (NewerWelfareFeatureHolderCallBack) getHolderCallback();
        if (viewId == R.id.sign_newer_feature_view_job_commit_tv) {
            callBack.doViewJob();
        } else if (viewId == R.id.sign_newer_feature_watch_ad_commit_tv) {
            callBack.doWatchAd();
        } else if (viewId == R.id.sign_newer_feature_commit_tv) {
            callBack.commitClick(commitType);
        }
    }

    @Override
    public void onViewRecycled() {
        // Stops the timer so a recycled view neither keeps ticking nor fires countDownFinish for
        // old data.
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
    }

    /**
     * Both strings parse as decimals and the ratio is truncated: "3.5" of "10" gives 35 and "1" of
     * "3" gives 33. A zero or negative target, a null or a non-numeric string gives 0, and cash
     * above the target gives more than 100.
     */
    static int percent(String part, String whole) {
        try {
            double total = Double.parseDouble(whole);
            return total <= 0 ? 0 : (int) (Double.parseDouble(part) / total * 100);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A null or non-numeric text makes Long.parseLong throw NumberFormatException and yields 0,
     * which startCountDown treats as no countdown.
     */
    static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The holder passes its button taps and the countdown's end through this callback; commitClick
     * receives commitType.
     */
    public interface NewerWelfareFeatureHolderCallBack extends HolderCallback {
        void doViewJob();

        void countDownFinish();

        void doWatchAd();

        /** The main button: "0" sign today, else the next task's type. */
        void commitClick(String type);
    }
}
