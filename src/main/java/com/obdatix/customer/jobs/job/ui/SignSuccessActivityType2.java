/*
 * Success screen variant with a transparent status bar that shows the sign-up tips from
 * applyResponse.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * 报名成功
 */
public class SignSuccessActivityType2 extends CommonSignSuccessActivity {

    @Override
    public void refreshTips() {
        // applyResponse and tipsView are inherited; tipsView is bound in initView.
        tipsView.setText(applyResponse.getTips());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_seccess_uistyle4;
    }

    @Override
    public void initView() {
        //设置透明状态栏
        setStatusBarColor(R.color.transparent);
        setStatusBarLightMode(false);

        tipsView = (TextView)findViewById(R.id.sign_success_tip_tv);

        TextView relatedTagText = findViewById(R.id.recommend_title);
        relatedTagText.setText(R.string.sign_success_related_suggestion);

        View seeMoreText = findViewById(R.id.recommend_show_more_tv);
        seeMoreText.setVisibility(View.GONE);
        // Called last, so tipsView and the recommend views are already set up when the parent
        // setup runs.
        super.initView();
    }
}
