/*
 * Shows a full-screen popup inviting the user to watch an ad to open a reward bag. The constructor
 * inflates the layout and picks the red-bag ad code; bindView then sets the title, reports the
 * display and makes the whole root layout a click target. A tap calls the listener given to
 * setOnUnPackClick and reports the click; with no listener set, the tap is still reported but
 * nothing else happens.
 */
package signin.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

import signin.AdCodeConstants;
import app.util.TrackHelper;

import app.core.common.config.ActivityTypes;

public class UnpackRewardPopup extends PopupWindow {
    private LinearLayout rootLayout;
    private ImageView rewardImage;
    private TextView titleText;
    private TextView tipsText;
    private Context context;

    private int state;
    private long showAmount;
    /**
     * Every report from this popup uses this fixed position entity with value 1.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1480L, 1005L);
    private UnpackClickListener clickListener;

    public UnpackRewardPopup(Context mContext, View parentView, final TrackPositionIdEntity trackPositionIdEntity) {
        context = mContext;
        setupPopup();
        // Uses the same isFullAd check with 7 as the red-bag button, so both report the same code
        // for a given context.
        showAmount = ActivityTypes.isFullAd(mContext, 7) ? AdCodeConstants.RED_BAG_FULL_AD_CODE : AdCodeConstants.RED_BAG_AD_CODE;
    }

    private void setupPopup() {
        View view = View.inflate(context, R.layout.unpack_reward_pop, null);
        setContentView(view);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Match-parent width and height fill the screen, clipping is disabled so the popup may
        // extend past the window bounds, and taps outside do not dismiss it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(false);
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());

        bindViews(view);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
    }

    private void bindViews (View view) {
        rootLayout = view.findViewById(R.id.ll_pop_root);
        rewardImage = view.findViewById(R.id.iv_complete_unpack_reward);
        titleText = view.findViewById(R.id.tv_complete_tsk_title);
        tipsText = view.findViewById(R.id.tv_complete_tips);
    }

    /**
     * Call after construction and before showing; each call reports one more display and sets a
     * new click listener.
     */
    public void bindView() {
        TrackHelper.statisticADEventActionP(trackPosition, 1, showAmount);
        titleText.setText(R.string.watch_ad_title);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                TrackHelper.statisticADEventActionC(trackPosition, 1, showAmount);
            }
        });
    }

    public void setOnUnPackClick(UnpackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface UnpackClickListener {
        void onClick();
    }
}
