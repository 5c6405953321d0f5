/*
 * Shows a full-screen popup after an answer task or a questionnaire, with a title, a reward
 * subtitle, a coin/cash tip and a pulsing watch-ad button. The constructor inflates the layout and
 * builds the pulse animator. render fills the texts and logs exposure, showAtLocation starts the
 * pulse, and dismiss cancels it. The watch-ad button gets its click handler only in
 * setBtnClickListener, so it does nothing until that method is called. Tracking is keyed by
 * taskType: 7 uses the first entity, 8 the second, and any other value skips tracking.
 */
package com.galrarel.customer.signin.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.DensityUtil;
import app.util.StringUtil2;
import app.util.TrackHelper;
import app.common.base.util.ad.BannerAdLoader;
import signin.AdCodeConstants;

public class QuestionFinishWindow extends PopupWindow implements View.OnClickListener {

    public TextView closeButton, tipsView, watchAdButton, titleView,
            subtitleView;
    public LinearLayout bannerAdContainer;
    public BannerAdLoader bannerAd;
    public View contentView;
    public Context context;
    public ClickListener clickListener;
    // 7: answer task, 8: questionnaire
    public int taskType;
    /**
     * Banner width in dp: screen width minus 64dp of margin, converted from pixels back to dp.
     */
    public int adWidth;
    public ValueAnimator pulseAnimator;
    public String adId;
    /**
     * Chosen by taskType: 7 selects the first entity and 8 the second.
     */
    public TrackPositionIdEntity primaryTrackEntity = new TrackPositionIdEntity(1480L, 1016L);
    public TrackPositionIdEntity secondaryTrackEntity = new TrackPositionIdEntity(1480L, 1017L);

    /**
     * Receives the watch-ad button view itself.
     */
    public interface ClickListener {
        void onClick(View view);
    }

    public QuestionFinishWindow(Context context) {
        super(context);

        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.question_finish_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        initViews(contentView);

        setAnimationStyle(R.style.PopAnimation);

        adWidth = DensityUtil.px2dp(this.context, DensityUtil.
                getScreenWidth(context) - DensityUtil.dp2px(context, 64));

    }

    /**
     * Only the close button gets a listener here. The watch-ad button is wired later in
     * setBtnClickListener.
     */
    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.tv_close);
        tipsView = view.findViewById(R.id.tv_tips);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        bannerAdContainer = view.findViewById(R.id.ll_banner_ad);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        closeButton.setOnClickListener(this);

        // Scale runs 1.0 → 0.9 → 1.0 over 2000 ms. With the linear interpolator the button shrinks
        // for one second and grows back over the next.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(watchAdButton, pvhX, pvhY);
        pulseAnimator.setDuration(2000);
        // 动画效果
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        // 100000 repeats of a 2-second cycle come to about 55 hours (200000 s / 3600), so in
        // practice the pulse runs until dismiss cancels it.
        pulseAnimator.setRepeatCount(100000);
    }

    /**
     * Cancels the pulse once the window closes, so the long-repeating animation does not keep
     * driving the hidden button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Compares against the stored view fields by equality rather than by resource id.
        if (view.equals(closeButton)) {
            // Close logs its click before dismissing. taskType values other than 7 and 8 dismiss
            // without logging.
            if (taskType == 7) {
                TrackHelper.statisticEventActionC(primaryTrackEntity, 9L);
            } else if (taskType == 8) {
                TrackHelper.statisticEventActionC(secondaryTrackEntity, 9L);
            }
            dismiss();
        } else if (view.equals(watchAdButton)) {
            // The ad click is logged only when a listener exists, and only after the listener has
            // run.
            if (clickListener != null) {
                clickListener.onClick(view);
                if (taskType == 7) {
                    TrackHelper.statisticADEventActionC(primaryTrackEntity, 6L, Long.parseLong(AdCodeConstants.QUESTION_FINISH_AD_ID));
                } else if (taskType == 8) {
                    TrackHelper.statisticADEventActionC(secondaryTrackEntity, 6L, Long.parseLong(AdCodeConstants.QUESTION_FINISH_AD_ID));
                }
            }

        }
    }

    /**
     * Stores taskType for later clicks, then sets the title and logs ad exposure for 7 or 8. Other
     * values leave the title unchanged but still set the subtitle, which places the reward count
     * into a string resource.
     */
    public void render(int taskType, int rewards, GoldInfoBean.CoinInfo purInfo) {
        this.taskType = taskType;
        if (taskType == 7) {
            titleView.setText(context.getResources().getString(R.string.answer_finish));
            TrackHelper.statisticADEventActionP(primaryTrackEntity, 6L, Long.parseLong(AdCodeConstants.QUESTION_FINISH_AD_ID));
        } else if (taskType == 8) {
            titleView.setText(context.getResources().getString(R.string.questionnaire_finish));
            TrackHelper.statisticADEventActionP(secondaryTrackEntity, 6L, Long.parseLong(AdCodeConstants.QUESTION_FINISH_AD_ID));
        }

        subtitleView.setText(context.getResources().getString(R.string.question_finish_reward, String.valueOf(rewards)));
        // A null purInfo returns here. The tip text is left untouched and the page exposure event
        // at the end is skipped.
        if (purInfo == null) return;
        String coinStr = String.valueOf(purInfo.getLessCoin());
        String cashStr = String.valueOf(purInfo.getAmount());
        // If not yet withdrawn, the tip shows the remaining coins and the cash amount, and
        // highlights both: the coin text with its unit suffix and the plain cash text. Once
        // withdrawn, it shows only the cash amount and highlights it with its unit suffix.
        if (!purInfo.isWithdrawaled()) {
            String tipsTemplate = context.getResources().getString(R.string.reward_withdraw_tips, coinStr, cashStr);
            tipsView.setText(StringUtil2.changeKeywordsColor(Color.parseColor("#FFD900"), tipsTemplate, coinStr + "金币", cashStr));
        } else {
            String tipsTemplate = context.getResources().getString(R.string.reward_withdraw_tips_can, cashStr);
            tipsView.setText(StringUtil2.changeKeywordsColor(Color.parseColor("#FFD900"), tipsTemplate, cashStr + "元"));
        }

        // Reached only when purInfo is non-null, so the page exposure is logged only for a render
        // that filled in the tip.
        if (taskType == 7) {
            TrackHelper.statisticEventActionP(primaryTrackEntity, 9L);
        } else if (taskType == 8) {
            TrackHelper.statisticEventActionP(secondaryTrackEntity, 9L);
        }
    }

    /**
     * The watch-ad button gets its click handler here, so this call is required before the button
     * responds.
     */
    public void setBtnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        watchAdButton.setOnClickListener(this);
    }

    /**
     * Repeat mode and count are reset before each start, so every show gives the pulse its full
     * repeat budget again.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (pulseAnimator != null) {
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(100000);
            pulseAnimator.start();
        }
    }
}
