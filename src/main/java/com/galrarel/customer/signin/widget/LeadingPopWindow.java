/*
 * Shows a full-screen popup with a tip image, a commit button and a close button, in one of two
 * variants chosen by an int type. The constructor inflates the layout and routes both buttons to
 * this class's onClick. render(type) must then be called: it stores the variant, swaps the image
 * and sends exposure tracking events. Clicks send click tracking events keyed by the same variant,
 * and the commit button passes the stored type to the listener given through setClickBtnListener.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.TrackHelper;

public class LeadingPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Values for type. Every branch in this class tests only for TYPE_ZQT, so any other value, not
     * just TYPE_QTS, gets the second variant's image and tracking.
     */
    public static final int TYPE_ZQT = 0;
    public static final int TYPE_QTS = 1;
    public TextView commitButton,closeButton;
    public ImageView tipsImage;
    public View contentView;
    public Context context;
    public ClickListener clickListener;
    public int type;
    /**
     * The first entity tracks the TYPE_ZQT variant and the second tracks every other type value,
     * for both exposure and click events.
     */
    public TrackPositionIdEntity primaryTrackEntity = new TrackPositionIdEntity(1480L, 1016L);
    public TrackPositionIdEntity secondaryTrackEntity = new TrackPositionIdEntity(1480L, 1017L);
    /**
     * Commit-button callback. It receives the type stored by the last render call, or 0 if render
     * was never called, because the int field defaults to 0.
     */
    public interface ClickListener {
        void onClick(int type);
    }

    public LeadingPopWindow(final Context context) {
        super(context);

        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.leading_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background drawable before outside touches and the back key
        // can dismiss it, which is why this is paired with setOutsideTouchable(true).
        setBackgroundDrawable(new BitmapDrawable());

        initViews();

        setAnimationStyle(R.style.PopAnimation);
    }

    private void initViews() {
        commitButton = contentView.findViewById(R.id.commit_btn);
        closeButton = contentView.findViewById(R.id.close_tv);
        tipsImage = contentView.findViewById(R.id.tips_im);
        closeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Sends two exposure events for the current variant. Both variants send codes 14 and 15, in
     * opposite order.
     */
    private void reportExposure() {
        if (type == TYPE_ZQT) {
            TrackHelper.statisticEventActionP(primaryTrackEntity, 15L);
            TrackHelper.statisticEventActionP(primaryTrackEntity, 14L);
        } else {
            TrackHelper.statisticEventActionP(secondaryTrackEntity, 14L);
            TrackHelper.statisticEventActionP(secondaryTrackEntity, 15L);
        }
    }

    @Override
    public void onClick(View view) {
        // Close dismisses first and then logs. It logs code 15 for TYPE_ZQT and 14 otherwise, the
        // reverse of the commit button's mapping.
        if (view.getId() == R.id.close_tv) {
            dismiss();
            if (type == TYPE_ZQT) {
                TrackHelper.statisticEventActionC(primaryTrackEntity, 15L);
            } else {
                TrackHelper.statisticEventActionC(secondaryTrackEntity, 14L);
            }
        } else if (view.getId() == R.id.commit_btn) {
            if (type == TYPE_ZQT) {
                TrackHelper.statisticEventActionC(primaryTrackEntity, 14L);
            } else {
                TrackHelper.statisticEventActionC(secondaryTrackEntity, 15L);
            }
            // Commit does not dismiss the popup, so closing it is left to the listener. A null
            // listener means the click is only logged.
            if (clickListener != null) {
                clickListener.onClick(type);
            }
        }
    }

    /**
     * Stores the variant that onClick and reportExposure read, so it must run before the popup is
     * used. Each call sends a new pair of exposure events at once, whether or not the popup is
     * showing.
     */
    public void render(int type) {
        this.type = type;
        if (type == TYPE_ZQT) {
            tipsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_leading_zqt));
        } else {
            tipsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_leading_qts));
        }
        reportExposure();
    }

    /**
     * Replaces any earlier listener. Passing null is allowed.
     */
    public void setClickBtnListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
