/*
 * Shows a full-screen popup with the doubled reward amount and closes it automatically two seconds
 * after it appears. bindView fills the icon and text from a DoubleRewardEntity. show records the
 * type, displays the window, starts an RxJava timer and logs a show position for that type, doing
 * all of this only when the window is not already showing. Every dismissal goes through the
 * window's dismiss listener, which calls close() to cancel the timer and then notifies the
 * CloseListener. Its show statistic only writes to the log and does not call TrackHelper.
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

import app.util.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RewardDoublePopup {

    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public ImageView rewardIcon;
    public TextView rewardText;

    /**
     * Set by show. It maps to the logged position: 4 gives 11, 5 gives 24, 7 gives 14, and 1, 2, 3
     * and 6 give 7. Other values log nothing.
     */
    public int rewardType;

    /**
     * Set in onSubscribe and cleared by close, which runs from the timer, from onDismiss or from a
     * direct call.
     */
    public Disposable timerDisposable;

    public TrackPositionIdEntity trackEntity;

    public RewardDoublePopup(Context context, View anchorView, TrackPositionIdEntity trackPositionIdEntity) {
        this.context = context;
        this.anchorView = anchorView;
        this.trackEntity = trackPositionIdEntity;
        createPopup();
    }

    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_task_reward_double_popup_layout, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Calling close() here also disposes the timer, so a back-key dismissal before the two
        // seconds are up stops the later onNext from running close() again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including back key or outside tap, stops the timer and notifies.
                close();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    private void initViews(View view) {
        rewardIcon = view.findViewById(R.id.m_task_task_reward_double_popup_reward_type_iv);
        rewardText = view.findViewById(R.id.m_task_task_reward_double_popup_reward_tv);

    }

    /**
     * Writes the entity's first and second positions and the given third code to the log. A null
     * entity writes nothing, and the thirdPosition argument is not used.
     */
    private void statisticShow(TrackPositionIdEntity trackPositionIdEntity, long positionThi, long thirdPosition) {
        if (trackPositionIdEntity != null) {
            LogUtils.i("-->", "show: positionFir = " + trackPositionIdEntity.positionFir
                    + "\tpositionSec = " + trackPositionIdEntity.positionSec
                    + "\tpositionThi = " + positionThi);
        }

    }

    /**
     * Chooses the logged position from rewardType using the mapping on that field.
     */
    private void statisticShowByType() {
        if (rewardType == 4) {
            statisticShow(trackEntity, 11, 0);
        } else if (rewardType == 5) {
            statisticShow(trackEntity, 24, 0);
        } else if (rewardType == 3) {
            statisticShow(trackEntity, 7, 0);
        } else if (rewardType == 1) {
            statisticShow(trackEntity, 7, 0);
        } else if (rewardType == 2) {
            statisticShow(trackEntity, 7, 0);
        } else if (rewardType == 6) {
            statisticShow(trackEntity, 7, 0);
        } else if (rewardType == 7) {
            statisticShow(trackEntity, 14, 0);
        }

    }

    /**
     * The timer waits on the io scheduler and delivers on the main thread, because close() touches
     * the PopupWindow. onSubscribe stores the disposable before the timer can fire, so close() can
     * cancel it. Errors are ignored.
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
     * money icon and text such as "+0.5元". A zero or negative amount changes only the icon. Null
     * data changes nothing.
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
            // The listener is notified from the dismiss listener, so it fires only on an actual
            // dismissal.
            popupWindow.dismiss();
        }

        // Both steps check state first, so close() can be entered from the timer, from onDismiss
        // and from callers in any order.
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
     * rewardType is stored before the showing check. A call while the popup is already visible
     * therefore still changes the type but neither restarts the timer nor logs again.
     */
    public void show(int type) {
        rewardType = type;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            startAutoClose();
            statisticShowByType();
        }

    }

    /**
     * Same as show(int) but anchors to the given view instead of the constructor's anchorView.
     */
    public void show(View view, int type) {
        rewardType = type;
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            startAutoClose();
            statisticShowByType();
        }
    }
}
