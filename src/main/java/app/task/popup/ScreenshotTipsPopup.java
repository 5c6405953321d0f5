/*
 * Shows a full-screen tip popup for a screenshot task, with a close icon and a bottom button, and
 * reports show and click events to TrackHelper along with a log line. show(long) stores the third
 * position that every later statistic in this class passes along. The close icon dismisses the
 * popup and reports code 11. The bottom button only calls the BottomClickListener and reports code
 * 10, leaving dismissal to the caller through close().
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;
import app.util.log.LogUtils;

import io.reactivex.disposables.Disposable;

public class ScreenshotTipsPopup implements View.OnClickListener {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;

    public Disposable timerDisposable;
    /**
     * Set by show only when the window is not already showing, then reused for every show and
     * click statistic. It is zero before the first show.
     */
    public long thirdPosition;

    public TrackPositionIdEntity trackEntity;

    public ScreenshotTipsPopup(Context context, View anchorView,TrackPositionIdEntity trackEntity) {
        this.context = context;
        this.anchorView = anchorView;
        this.trackEntity = trackEntity;
        createPopup();
    }

    /**
     * initViews runs before the window wraps the view, so both click listeners are attached when
     * the constructor returns. The background drawable with focusable and outside-touchable lets
     * the back key dismiss the full-screen window.
     */
    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_screenshot_detail_receive_tips_popup_layout, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initViews(View view) {
        ImageView backIv = view.findViewById(R.id.m_task_screenshot_detail_apply_tips_back_iv);
        Button bottomBtn = view.findViewById(R.id.m_task_screenshot_detail_apply_tips_popup_bottom_btn);
        backIv.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    /**
     * Sends a click event with the stored thirdPosition and logs it with event_type 2. A null
     * entity skips both.
     */
    private void statisticClick(TrackPositionIdEntity trackPositionIdEntity, long positionThi) {
        if(trackPositionIdEntity!=null){
            TrackHelper.statisticADEventActionC(trackPositionIdEntity,positionThi,thirdPosition);
            LogUtils.i("-->","click: positionFir = " + trackPositionIdEntity.positionFir
                    +"\tpositionSec = " + trackPositionIdEntity.positionSec
                    +"\tpositionThi = "+positionThi
                    +"\tevent_type = 2");
        }
    }

    /**
     * Sends a show event with the stored thirdPosition and logs it with event_type 1. A null
     * entity skips both.
     */
    private void statisticShow(TrackPositionIdEntity trackPositionIdEntity, long positionThi) {
        if(trackPositionIdEntity!=null){
            TrackHelper.statisticADEventActionP(trackPositionIdEntity,positionThi,thirdPosition);
            LogUtils.i("-->","show: positionFir = " + trackPositionIdEntity.positionFir
                    +"\tpositionSec = " + trackPositionIdEntity.positionSec
                    +"\tpositionThi = "+positionThi
                    +"\tevent_type = 1");
        }

    }

    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        int id = view.getId();
        if (id == R.id.m_task_screenshot_detail_apply_tips_back_iv) {
            close();
            statisticClick(trackEntity,11);
        } else if (id == R.id.m_task_screenshot_detail_apply_tips_popup_bottom_btn) {
            // The listener call and the code-10 click report both happen only when a listener is
            // set. Without one, the tap is seen only by EventTracker.
            if(bottomClickListener!=null){
                bottomClickListener.onBottomClick();
                statisticClick(trackEntity,10);
            }
        }
    }

    public BottomClickListener bottomClickListener;

    public void setDialogListener(BottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    public interface BottomClickListener {
        void onBottomClick();
    }

    /**
     * Does nothing while the popup is showing, not even updating thirdPosition. A show(3) made
     * while a show(1) popup is open therefore keeps reporting with 1. The show event uses code 10,
     * the same number the bottom button uses for its click event.
     */
    public void show(long thirdPosition) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            this.thirdPosition = thirdPosition;
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            statisticShow(trackEntity,10);
        }
    }
}
