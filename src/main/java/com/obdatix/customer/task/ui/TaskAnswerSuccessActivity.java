/*
 * Shows the completion page that the router opens after a question task. initView reads the reward
 * text from the intent, builds the thank-you line with that reward coloured, and then requests a
 * promotion. When one arrives, its image is shown, and a tap follows its jump target and records a
 * click. Exposure is tracked when the promotion loads and again on every resume.
 */
package com.obdatix.customer.task.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import app.util.TrackHelper;
import com.obdatix.customer.task.api.TaskCenterApi;
import route.util.JumpHelper;
import app.net.ApiFactory;
import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;

import java.util.HashMap;

/**
 * 问答任务 完成页
 */
@Route(path = "/smallTask/private_task_success")
public class TaskAnswerSuccessActivity extends BaseBackActivity {

    /**
     * Service built by ApiFactory in initView; only getPromotion is called on it.
     */
    public TaskCenterApi presenter;

    public TextView content;
    public ImageView advance;
    public JumpEntity jumpEntity = new JumpEntity();

    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1154L, 1001L);

    public String price = "";  // 任务奖励

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_success;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            // A missing extra leaves price null, which TextUtils.isEmpty treats like an empty
            // string, so the line falls back to the version with no amount.
            price = getIntent().getStringExtra("KEY_PRICE_TAH");
        }
        presenter = ApiFactory.create(TaskCenterApi.class);
        setTitle("提交成功");

        content = findViewById(R.id.content);
        advance = findViewById(R.id.advance);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢参与，");

        if (!TextUtils.isEmpty(price)) {
            SpannableString greenSpan = new SpannableString(price + " 已发放！");
            // Only the reward characters are coloured. For a price of "5元" (length 2) the span
            // runs from 0 to 2, and " 已发放！" keeps the default colour.
            greenSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8000")), 0, price.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.append(greenSpan);
        } else {
            builder.append(" 已发放！");
        }
        content.setText(builder);
        loadPromotion();
    }

    private void loadPromotion() {
        HashMap<String, String> params = new HashMap<>();
        // The request goes out with an empty parameter map, and bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        presenter.getPromotion(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<JumpEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<JumpEntity> response) {
                        // A failed response or empty data leaves the image blank with no click
                        // listener, and jumpEntity keeps its empty default.
                        if (response.getSuccess() && response.getData() != null) {
                            jumpEntity = response.getData();
                            ImageLoaderProvider.getLoader().displayImage(advance, response.getData().image);
                            advance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.onClick(v);
                                    JumpHelper.jump(v.getContext(), (BaseJumpEntity) response.getData());

                                    trackAdClick();
                                }
                            });

                            trackAdExposure();
                        }
                    }

                    // onComplete is overridden to do nothing.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 推广位点击
     */
    private void trackAdClick() {
        TrackHelper.statisticNewEventActionC(trackPositionId, 1L, jumpEntity);
    }

    /**
     * 推广位曝光
     */
    private void trackAdExposure() {
        TrackHelper.statisticNewEventActionP(trackPositionId, 1L, jumpEntity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // jumpEntity starts as an empty JumpEntity and is only ever replaced with non-null data.
        // This check therefore passes on every resume, including before any promotion has loaded.
        if (jumpEntity != null) {
            trackAdExposure();
        }
    }
}
