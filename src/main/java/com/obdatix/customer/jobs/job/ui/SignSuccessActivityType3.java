/*
 * Success screen variant with a transparent status bar, no toolbar title, an online-chat link and
 * a merchant card built from companyLogo and companyName after the parent setup.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

import app.util.StringUtil2;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;

/**
 * 报名成功
 */
public class SignSuccessActivityType3 extends CommonSignSuccessActivity {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_seccess_uistyle5;
    }

    @Override
    public void initView() {
        setTitle("报名成功");

        //设置透明状态栏
        setStatusBarColor(R.color.transparent);
        setStatusBarLightMode(false);
        //隐藏系统标题
        View titleView = findViewById(R.id.toolbar).findViewById(R.id.toolbarTitle);
        titleView.setVisibility(View.GONE);

        closeIcon = (ImageView) findViewById(R.id.sign_success_merchant_iv);
        extraTextView = (TextView) findViewById(R.id.sign_success_merchant_tv);
        contactTipsLayout = findViewById(R.id.sign_success_merchant_info);
        footerTextView  = (TextView) findViewById(R.id.tv_online_chat);

        // Each tap is recorded with EventTracker before the inherited startOnlineChat runs.
        footerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);

                startOnlineChat();
            }
        });
        // The parent runs after the merchant views and chat listener are set up here, and it
        // reads companyLogo/companyName from the extras, so the merchant card comes after it.
        super.initView();
        // The card is hidden when either the logo or the name is empty; otherwise the name is
        // shown with a rounded-corner logo.
        if(StringUtil2.isEmpty(companyLogo)||StringUtil2.isEmpty(companyName)){
            contactTipsLayout.setVisibility(View.GONE);
        }else{
            extraTextView.setText(companyName);
            ImageLoaderProvider.getLoader().displayRoundCornersImage(closeIcon,companyLogo);
        }
    }

}
