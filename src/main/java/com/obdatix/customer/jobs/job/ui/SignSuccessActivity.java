/*
 * Plain success screen built on CommonSignSuccessActivity with its own layout.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * 报名成功
 */
public class SignSuccessActivity extends CommonSignSuccessActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_success;
    }

    @Override
    public void initView() {
        // Parent setup runs first, then the title, recommend heading and hidden show-more link are
        // applied over it.
        super.initView();
        setTitle("报名成功");
        TextView relatedTagText = findViewById(R.id.recommend_title);
        relatedTagText.setText(R.string.sign_success_related_suggestion);
        View seeMoreText = findViewById(R.id.recommend_show_more_tv);
        seeMoreText.setVisibility(View.GONE);
    }

}
