/*
 * Shows a full-screen reward popup with a title, an optional subtitle, a multiplier count, a
 * coin/cash tip, a pulsing watch-ad button, an optional banner ad and a close button locked by a
 * two-second countdown. Callers set it up through the setters, then call showAtLocation, which
 * starts the pulse and the countdown and logs exposure. dismiss stops both the pulse and the
 * countdown subscription. Every tracking call picks one of three static entities by taskType: 10,
 * 1, or any other value. adId must hold a numeric string before showAtLocation or a watch-ad
 * click, because both parse it with Long.parseLong.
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

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galrarel.signin.R;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.DensityUtil;
import app.util.StringUtil2;
import app.util.TrackHelper;
import app.common.base.util.ad.BannerAdLoader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RewardPopWindow extends PopupWindow implements View.OnClickListener {

    public TextView closeButton, tipsView, countView, watchAdButton, titleView,
            subtitleView;
    public LinearLayout bannerAdContainer;
    public BannerAdLoader bannerAd;
    /**
     * Holds the countdown subscription made in showAtLocation so dismiss can stop it.
     */
    public Disposable disposable;
    public View contentView;
    public Context context;
    public ButtonClickListener clickListener;
    public int taskType;
    public int adWidth;
    public ValueAnimator pulseAnimator;
    /**
     * Ad id parsed by reportAdLoad and set through setmADId. The banner uses the separate id
     * passed to setBannerAdId.
     */
    public String adId;
    /**
     * Static, so every instance shares them. They are chosen when taskType is 1, any other value,
     * and 10, in that order.
     */
    public static final TrackPositionIdEntity trackTypeOne = new TrackPositionIdEntity(1480L, 1013L);
    public static final TrackPositionIdEntity trackDefault = new TrackPositionIdEntity(1480L, 1014L);
    public static final TrackPositionIdEntity trackTypeTen = new TrackPositionIdEntity(1480L, 1015L);

    public interface ButtonClickListener {
        void onClick(View view);
    }


    public RewardPopWindow(Context context) {
        super(context);

        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.pop_reward, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        initViews(contentView);

        setAnimationStyle(R.style.PopAnimation);

        // Screen width minus 64dp, in dp. setBannerAdId passes it as the banner width.
        adWidth = DensityUtil.px2dp(this.context, DensityUtil.
                getScreenWidth(context) - DensityUtil.dp2px(context, 64));

    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.tv_close);
        tipsView = view.findViewById(R.id.tv_tips);
        countView = view.findViewById(R.id.tv_watch_count);
        watchAdButton = view.findViewById(R.id.tv_watch_ad);
        bannerAdContainer = view.findViewById(R.id.ll_banner_ad);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        // Starts disabled and labelled "2S", so close can't be tapped until the countdown in
        // showAtLocation enables it.
        closeButton.setEnabled(false);
        closeButton.setText("2S");
        closeButton.setOnClickListener(this);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(watchAdButton, pvhX, pvhY);
        pulseAnimator.setDuration(2000);
        // 动画效果
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(100000);
    }

    /**
     * Disposing the countdown here stops onNext from changing the close button after the window
     * has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }


    @Override
    public void onClick(View view) {
        // Close dismisses before logging. reportTrackEvent(1) takes its click branch.
        if (view.equals(closeButton)) {
            dismiss();
            reportTrackEvent(1);
        } else if (view.equals(watchAdButton)) {
            // With a listener set, the ad-load click is logged first and the listener runs after.
            // Without a listener, nothing happens.
            if (clickListener != null) {
                reportAdLoad(1);
                clickListener.onClick(view);
            }
        }
    }

    /**
     * Builds a new loader on each call and starts loading at once at adWidth. A successful render
     * replaces whatever the container held. Show and click events log with the id passed here, not
     * the adId field. Render failures and close callbacks do nothing, so the container keeps its
     * earlier content.
     */
    public void setBannerAdId(String adId) {
        bannerAd = new BannerAdLoader(context, adId, new BannerAdLoader.BannerAdListener() {
            @Override
            public void onRenderFail(String code) {

            }

            @Override
            public void onAdShow() {
                // Status 0 logs an exposure and status 1 a click in reportAdClickOrShow.
                reportAdClickOrShow(0, adId);
            }

            @Override
            public void onRenderSuccess(View view, float expressWidth, float expressHeight) {
                bannerAdContainer.removeAllViews();
                bannerAdContainer.addView(view);
            }

            @Override
            public void onAdClicked() {
                reportAdClickOrShow(1, adId);
            }

            @Override
            public void onClose(TTNativeExpressAd view) {

            }
        });
        bannerAd.loadBannerAd(1, adWidth, 0.0F);
    }

    /**
     * Status 0 sends an exposure (P) call and any other value a click (C) call. Both use event
     * code 2 and the parsed banner id, on the entity chosen by taskType; for example, taskType 10
     * with status 1 sends a click on trackTypeTen.
     */
    private void reportAdClickOrShow(int status, String adId) {
        if (taskType == 10) {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackTypeTen, 2L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackTypeTen, 2L, Long.parseLong(adId));
            }
        } else if (taskType == 1) {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackTypeOne, 2L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackTypeOne, 2L, Long.parseLong(adId));
            }
        } else {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackDefault, 2L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackDefault, 2L, Long.parseLong(adId));
            }
        }
    }

    /**
     * Same dispatch as reportAdClickOrShow, but with code 1 and the adId field. It is called with
     * 0 from showAtLocation and with 1 from the watch-ad click.
     */
    private void reportAdLoad(int status) {
        if (taskType == 10) {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackTypeTen, 1L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackTypeTen, 1L, Long.parseLong(adId));
            }
        } else if (taskType == 1) {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackTypeOne, 1L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackTypeOne, 1L, Long.parseLong(adId));
            }
        } else {
            if (status == 0) {
                TrackHelper.statisticADEventActionP(trackDefault, 1L, Long.parseLong(adId));
            } else {
                TrackHelper.statisticADEventActionC(trackDefault, 1L, Long.parseLong(adId));
            }
        }
    }

    /**
     * Same taskType dispatch for page event code 3, without an ad id. Position 0 logs an exposure
     * and any other value a click.
     */
    private void reportTrackEvent(int position) {
        if (taskType == 10) {
            if (position == 0) {
                TrackHelper.statisticEventActionP(trackTypeTen, 3L);
            } else {
                TrackHelper.statisticEventActionC(trackTypeTen, 3L);
            }
        } else if (taskType == 1) {
            if (position == 0) {
                TrackHelper.statisticEventActionP(trackTypeOne, 3L);
            } else {
                TrackHelper.statisticEventActionC(trackTypeOne, 3L);
            }
        } else {
            if (position == 0) {
                TrackHelper.statisticEventActionP(trackDefault, 3L);
            } else {
                TrackHelper.statisticEventActionC(trackDefault, 3L);
            }
        }
    }

    /**
     * Setting a subtitle also makes its view visible.
     */
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setBtnText(String text) {
        watchAdButton.setText(text);
    }

    /**
     * A count above 1 shows as "X " plus the number, for example 3 gives "X 3". A count of 1, 0 or
     * below hides the view.
     */
    public void setCount(int count) {
        if (count > 1) {
            countView.setText("X " + count);
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * The watch-ad button gets its click handler only here.
     */
    public void setBtnClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
        watchAdButton.setOnClickListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each show restarts the pulse with a full repeat budget, subscribes a new countdown and
        // logs exposure again.
        super.showAtLocation(parent, gravity, x, y);
        if (pulseAnimator != null) {
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(100000);
            pulseAnimator.start();
        }
        // Counts down 2, 1, 0 seconds before the close button becomes usable
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(3)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Converts elapsed ticks to seconds remaining, for example tick 1 becomes
                        // 1 and tick 2 becomes 0.
                        return 2 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        closeButton.setBackground(context.getResources().getDrawable(R.drawable.a1a4a6_circle_shape));
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // At 0, two seconds after showing, the button is enabled, its text cleared
                        // and its background set to the close icon. At 2 and 1 it stays disabled
                        // and shows "2S" and then "1S".
                        if (aLong == 0) {
                            closeButton.setEnabled(true);
                            closeButton.setText("");
                            closeButton.setBackground(context.getResources().getDrawable(R.drawable.icon_close));
                        } else {
                            closeButton.setEnabled(false);
                            closeButton.setText(aLong + "S");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // After the third tick the button is already enabled by onNext, so this
                        // only confirms it.
                        closeButton.setEnabled(true);

                    }
                });

        // Exposure is logged after the countdown starts. The load event parses adId, so adId must
        // already be set.
        reportAdLoad(0);
        reportTrackEvent(0);
    }

    /**
     * Always makes the tip visible. When isRed is false it shows and highlights the coins (with
     * unit suffix) and the cash amount; when true it shows and highlights only the cash amount
     * with its unit suffix.
     */
    public void setTips(boolean isRed, String coinStr, String cashStr) {
        tipsView.setVisibility(View.VISIBLE);
        if (!isRed) {
            String tipsTemplate = context.getResources().getString(R.string.reward_withdraw_tips, coinStr, cashStr);
            tipsView.setText(StringUtil2.changeKeywordsColor(Color.parseColor("#FFD900"), tipsTemplate, coinStr + "金币", cashStr));
        } else {
            String tipsTemplate = context.getResources().getString(R.string.reward_withdraw_tips_can, cashStr);
            tipsView.setText(StringUtil2.changeKeywordsColor(Color.parseColor("#FFD900"), tipsTemplate, cashStr + "元"));
        }
    }

    /**
     * Read by all three report methods, so set it before showAtLocation to have exposure logged on
     * the right entity.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setmADId(String adId) {
        this.adId = adId;
    }
}
