/*
 * Builds the apply-failed screen entirely in code. getLayoutId returns 0, and initView assembles a
 * vertical LinearLayout holding a title, the refusal reason and a full-width button, then installs
 * it with setContentView. The reason comes from the FAILED_MSG extra and falls back to a fixed
 * sentence. The button routes to the main page and closes this screen.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.base.BaseBackActivity;

import app.router.ArouterNavigator;

/**
 * The apply-failed page (/jobs/sign_failed) the resume page opens when the application is refused:
 * the reason (extra FAILED_MSG) and a way back to the job list. The other extras (PART_JOB_ID,
 * USER_AGE, USER_GENDER, USER_EDUCATION_TYPE) describe the refused application.
 */
@Route(path = "/jobs/sign_failed")
public class SignFailedActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        // No layout resource is used; the whole view tree is created in initView.
        return 0;
    }

    @Override
    public void initView() {
        setTitle("报名结果");
        Bundle extras = getIntent().getExtras();
        String reason = extras == null ? null : extras.getString("FAILED_MSG");
        // Sizes are written in dp and converted to pixels by screen density. On a density-3 screen
        // pad is 72 px, the root's top padding is 144 px and the reason's top padding is 36 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 2, pad, pad);
        TextView title = new TextView(this);
        title.setText("报名失败");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        title.setTextColor(Color.parseColor("#FF172238"));
        root.addView(title);
        TextView reasonView = new TextView(this);
        // TextUtils.isEmpty covers a null reason (no extras, or no FAILED_MSG) as well as an empty
        // one, so both show the default sentence.
        reasonView.setText(TextUtils.isEmpty(reason) ? "很遗憾，你暂不符合该岗位的要求" : reason);
        reasonView.setTextColor(Color.parseColor("#FF545F71"));
        reasonView.setGravity(Gravity.CENTER);
        reasonView.setPadding(0, pad / 2, 0, pad);
        root.addView(reasonView);
        TextView more = new TextView(this);
        more.setText("看看其他兼职");
        more.setGravity(Gravity.CENTER);
        more.setTextColor(Color.WHITE);
        more.setBackgroundColor(Color.parseColor("#FF00C583"));
        more.setOnClickListener(v -> {
            ArouterNavigator.newInstance("/main/mainfragment").navigation(this);
            // finish() takes this page off the back stack, so going back from the main page does
            // not return to the failure screen.
            finish();
        });
        // The button spans the full width and is 44dp tall, converted with the same density as the
        // padding.
        root.addView(more, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        setContentView(root);
    }
}
