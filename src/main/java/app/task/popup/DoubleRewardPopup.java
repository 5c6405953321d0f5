/*
 * Shows a full-screen popup announcing a doubled reward amount, which closes itself two seconds
 * after it appears. bindView sets the icon and amount from a DoubleRewardEntity. show places the
 * window and starts an RxJava timer whose disposable is kept in timerDisposable. close dismisses
 * the window and cancels that timer. A CloseListener registered through setDialogListener is
 * called from the window's dismiss callback, so it runs on any dismissal, whether from the timer,
 * close() or the platform.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.DoubleRewardEntity;

import app.util.TrackHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DoubleRewardPopup {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public ImageView rewardIcon;
    public TextView rewardText;

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public int rewardType;

    /**
     * Holds the pending auto-close timer from onSubscribe until close disposes it and resets the
     * field to null.
     */
    public Disposable timerDisposable;

    public TrackPositionIdEntity trackEntity;

    public DoubleRewardPopup(Context context, View anchorView,TrackPositionIdEntity trackEntity,int rewardType) {
        this.context = context;
        this.anchorView = anchorView;
        this.trackEntity = trackEntity;
        this.rewardType = rewardType;
        createPopup();
    }

    /**
     * initViews must run before the window wraps the view so that rewardIcon and rewardText are
     * set for bindView. The background drawable with focusable and outside-touchable lets the back
     * key dismiss the full-screen window.
     */
    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_speed_task_double_popup_layout, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // closeListener is read when the dismiss happens, so setDialogListener may be called at
        // any time before the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    private void initViews(View view) {
        rewardIcon = view.findViewById(R.id.m_task_speed_reward_double_popup_type_iv);
        rewardText = view.findViewById(R.id.m_task_speed_task_back_double_money_tv);

    }

    private void statisticShow(TrackPositionIdEntity trackPositionIdEntity, long positionThi,long thirdPosition) {
        if(trackPositionIdEntity!=null){
            TrackHelper.statisticADEventActionP(trackPositionIdEntity,positionThi,thirdPosition);
        }

    }

    /**
     * The timer waits on the io scheduler and delivers on the main thread, because close() touches
     * the PopupWindow, which must happen on the UI thread. onSubscribe stores the disposable
     * before the timer can fire, so an early close() can cancel it. Errors and completion are
     * ignored.
     */
    private void startAutoClose() {
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        close();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A data.type of 1 selects the bean icon and text such as "+20青豆"; any other type selects the
     * money icon and text such as "+0.5元". A zero or negative amount changes only the icon and
     * leaves the text as laid out. Null data changes nothing.
     */
    public void bindView(DoubleRewardEntity data) {
        if (data == null) {
            return;
        }
        if (data.type == 1) {
            rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_task_reward_double_popup_beans_icon));
            if (data.score > 0) {
                rewardText.setText("+" + data.score + "青豆");
            }
        } else {
            rewardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_task_reward_double_popup_money_icon));
            if (data.money > 0) {
                rewardText.setText("+" + data.money + "元");
            }
        }
    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The listener fires from the dismiss callback only when the popup is actually
            // dismissed, so repeated close() calls notify once.
        }

        // Cancelling here means a close() within the two seconds stops the timer's onNext from
        // calling close() a second time.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public CloseListener closeListener;

    public void setDialogListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Order: the window is shown, then the two-second auto-close starts, then the show is reported
     * with 11 for TYPE_FIRST or 7 for any other rewardType.
     */
    public void show() {
        popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
        startAutoClose();
        if(rewardType == TYPE_FIRST){
            statisticShow(trackEntity,11,0);
        }else{
            statisticShow(trackEntity,7,0);
        }

    }
}
