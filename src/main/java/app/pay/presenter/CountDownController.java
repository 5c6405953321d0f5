/*
 * Drives on-screen countdowns with RxJava intervalRange, emitting one tick per second on the main
 * thread and writing the remaining time into a TextView as mm:ss, hh:mm:ss or seconds plus a
 * suffix. All timer methods share one Disposable: each new start disposes the previous timer, so
 * an instance runs at most one countdown, and onDestroy stops it. Completion is reported through
 * an Action, which is either passed in or, for the order-detail variant, the onFinish field set by
 * the constructor.
 */
package app.pay.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obdatix.common.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CountDownController {

    public static final String RESIDUAL_PREFIX = "剩余付款时间 ";
    public static final String TIMEOUT_HINT = "\n超时未支付该订单将会关闭";
    public SpannableStringBuilder timeText = new SpannableStringBuilder();

    public Disposable disposable;

    /**
     * This default completion does nothing; only setUpTimeForOrderDetail reads this field, because
     * the other methods take their own action parameter.
     */
    public Action onFinish = new Action() {
        @Override
        public void run() throws Exception {

        }
    };


    /**
     * Pads only values below 10, so 100 or more prints as three digits.
     */
    private String twoDigits(int number){
        return (number<10 ? "0" : "")+number;
    }
    /**
     * Minutes are not folded into hours: 3725 seconds gives "62:05".
     */
    public String getResidualTime(long second){
        int minutes = (int) (second/60);
        int secs = (int) (second%60);
        String min = twoDigits(minutes);
        String sec = twoDigits(secs);
        return min+":"+sec;
    }

    public String getResidualTimeSecond(long second){
        String strReIn = second + "s后重试";
        return strReIn;
    }

    /**
     * Example: 3725 seconds gives minute 62, then hour 1, min 2 and sec 5, so the result is
     * "01:02:05".
     */
    public String getResidualTimeWithHours(long second){
        long minute = second/60;
        int hour = (int) (minute/60);
        int min = (int) (minute%60);
        int sec = (int) (second%60);
        String h = twoDigits(hour);
        String m = twoDigits(min);
        String s = twoDigits(sec);
        return h+":"+m+":"+s;
    }

    public void onDestroy(){
        if (disposable!=null){
            disposable.dispose();
        }
    }

    public void setUpTime(long moSec, TextView tv, Action onFinish){
        if (disposable!=null){
            disposable.dispose();
        }
        // Worked example: moSec 5000 gives second 6; intervalRange emits 0..6, the first tick
        // immediately, so the text runs from 00:00:06 down to 00:00:00 over seven ticks, and then
        // onFinish runs.
        long second = (moSec/1000)+1;
        disposable = Observable.intervalRange(0,second+1,0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv.setText(getResidualTimeWithHours(second - aLong));
                    }
                })
                .doOnComplete(onFinish)
                .subscribe();
    }

    public void setUpTimeForOrderDetail(long moSec, TextView tv) {
        if (disposable != null) {
            disposable.dispose();
        }
        long second = (moSec / 1000) + 1;
        // Completion runs the onFinish field, not a parameter, so it does whatever the constructor
        // set.
        disposable = Observable.intervalRange(0, second + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // The shared builder is cleared and rebuilt on each tick, so text never
                        // piles up across ticks.
                        timeText.clear();
                        timeText.append(RESIDUAL_PREFIX);

                        SpannableString tip = new SpannableString(getResidualTime(second - aLong));
                        // The color span covers only the time digits; appending the
                        // SpannableString carries the span into the builder, between the prefix
                        // and the hint.
                        tip.setSpan(new ForegroundColorSpan(tv.getResources().getColor(R.color.c_fa5555)), 0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        timeText.append(tip);
                        timeText.append(TIMEOUT_HINT);

                        tv.setText(timeText);
                    }
                })
                .doOnComplete(onFinish)
                .subscribe();
    }


    public void setUpTimeSecond(int second,TextView tv, Action onFinish){
        if (disposable!=null){
            disposable.dispose();
        }
        // second+1L makes the count a long; with second 3 the text shows 3, 2, 1, 0, each followed
        // by the retry suffix, and then onFinish runs.
        disposable = Observable.intervalRange(0,second+1L,0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv.setText(getResidualTimeSecond(second - aLong));
                    }
                })
                .doOnComplete(onFinish)
                .subscribe();
    }
    /**
     * 全局倒计时用于监听定时任务，每秒执行一次 onFinish
     */
    public void setCountDown(long moSec, Action onFinish){
        if (disposable!=null){
            disposable.dispose();
        }
        long second = (moSec/1000)+1;
        // Unlike the other methods, the action runs on every tick rather than at the end, and
        // nothing extra runs when the range ends.
        disposable = Observable.intervalRange(0,second+1,0,1,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The parameter shadows the field here, so the action passed in is what
                        // runs.
                        onFinish.run();
                    }
                })
                .subscribe();
    }

    public interface TimeTickListener {
        void eachTime(long second);
    }

    /**
     * 倒计时：每秒回调剩余秒数，并以 prefix 加时:分:秒 显示
     */
    public void setUpTime(long moSec,TextView tv,String prefix, TimeTickListener listener, Action onFinish){
        if (disposable!=null){
            disposable.dispose();
        }
        long second = (moSec/1000)+1;
        disposable = Observable.intervalRange(0,second+1,0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The listener receives the same remaining-seconds value that gets
                        // formatted, and it receives it before the text is set.
                        listener.eachTime(second-aLong);
                        tv.setText(prefix+getResidualTimeWithHours(second - aLong));
                    }
                })
                .doOnComplete(onFinish)
                .subscribe();
    }

    public CountDownController() {
    }

    public CountDownController(Action onFinishRun) {
        this.onFinish = onFinishRun;
    }
}
