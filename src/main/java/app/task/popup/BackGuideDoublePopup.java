/*
 * Builds a full-screen popup telling the user that a task offers a doubled reward, with a close
 * icon and a bottom button, and reports show and click events to TrackHelper. The constructor
 * inflates the layout and creates the PopupWindow at once, so bindView can run before show. The
 * rewardType given at construction picks the third-level position codes for every statistic:
 * TYPE_FIRST reports 5 on show, 6 on the bottom button and 7 on close, and any other value reports
 * 1, 2 and 3. The bottom button's action is handed to a BottomClickListener set through
 * setDialogListener.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;

public class BackGuideDoublePopup implements View.OnClickListener {
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public TextView contentText;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public static final int TYPE_THIRD = 0;
    public static final int TYPE_FOURTH = 1;


    /**
     * Compared only with TYPE_FIRST, so any value other than 0 takes the second set of statistic
     * codes.
     */
    public int rewardType;

    public TrackPositionIdEntity trackEntity;

    public BackGuideDoublePopup(Context context, View anchorView,TrackPositionIdEntity trackEntity,int rewardType) {
        this.context = context;
        this.anchorView = anchorView;
        this.trackEntity = trackEntity;
        this.rewardType = rewardType;
        createPopup();
    }

    /**
     * initViews runs on the inflated view before the PopupWindow wraps it, so contentText and both
     * click listeners are ready when the constructor returns. MATCH_PARENT in both directions
     * makes the window cover the whole screen. The background drawable, together with focusable
     * and outside-touchable, lets the platform dismiss the window on the back key.
     */
    private void createPopup() {
        View view = View.inflate(context, R.layout.m_task_speed_task_back_guide_double_popup_layout, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initViews(View view) {
        ImageView backIv = view.findViewById(R.id.m_task_speed_task_back_guide_double_popup_back_iv);
        contentText = view.findViewById(R.id.m_task_speed_task_back_guide_double_popup_content_tv);
        Button bottomBtn = view.findViewById(R.id.m_task_speed_task_back_guide_double_popup_bottom_bt);
        backIv.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    /**
     * A null entity skips the report without error. Every caller in this class passes 0 as the
     * last argument.
     */
    private void statisticClick(TrackPositionIdEntity trackPositionIdEntity, long positionThi,long thirdPosition) {
        if(trackPositionIdEntity!=null){
            TrackHelper.statisticADEventActionC(trackPositionIdEntity,positionThi,thirdPosition);
        }

    }

    private void statisticShow(TrackPositionIdEntity trackPositionIdEntity, long positionThi,long thirdPosition) {
        if(trackPositionIdEntity!=null){
            TrackHelper.statisticADEventActionP(trackPositionIdEntity,positionThi,thirdPosition);
        }

    }

    /**
     * Builds a span of alternating grey and orange runs that ends with the amount in orange. A
     * type of 1 appends the 青豆 unit and any other type appends 元, so type 1 with "50" ends in
     * "50青豆". A null or empty rewardValue leaves the layout's text unchanged.
     */
    public void bindView(int type,String rewardValue) {
        if(!TextUtils.isEmpty(rewardValue)){
            contentText.setText(new SpanUtils()
                    .append("此任务支持")
                    .setForegroundColor(ContextCompat.getColor(context,R.color.c_6c6c6c))
                    .append("\"翻倍奖励\"")
                    .setForegroundColor(ContextCompat.getColor(context,R.color.c_ff8000))
                    .append("，完成翻倍的任务，\n可再获得 ")
                    .setForegroundColor(ContextCompat.getColor(context,R.color.c_6c6c6c))
                    .append(type==1? rewardValue+"青豆":rewardValue+"元")
                    .setForegroundColor(ContextCompat.getColor(context,R.color.c_ff8000))
                    .create());
        }
    }

    /**
     * Dismisses only while showing, so extra calls do nothing.
     */
    public void close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        int id = view.getId();
        // The close icon dismisses first and then reports 7 for TYPE_FIRST or 3 otherwise.
        if (id == R.id.m_task_speed_task_back_guide_double_popup_back_iv) {
            close();
            if(rewardType == TYPE_FIRST){
                statisticClick(trackEntity,7,0);
            }else{
                statisticClick(trackEntity,3,0);
            }
        } else if (id == R.id.m_task_speed_task_back_guide_double_popup_bottom_bt) {
            if(bottomClickListener!=null){
                bottomClickListener.onBottomClick();
            }
            if(rewardType == TYPE_FIRST){
                statisticClick(trackEntity,6,0);
            }else{
                statisticClick(trackEntity,2,0);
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
     * Shows the popup at the top of the anchor's window with no offset, then reports a show event
     * with 5 for TYPE_FIRST or 1 otherwise.
     */
    public void show() {
        popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
        if(rewardType == TYPE_FIRST){
            statisticShow(trackEntity,5,0);
        }else{
            statisticShow(trackEntity,1,0);
        }

    }
}
