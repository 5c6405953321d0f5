/*
 * Shows the status of one internship application. initView reads partJobApplyId and an optional
 * PushMessageBean from the extras, hands them to SignPracticePresenter, binds the views and then
 * calls presenter.task(). updateUi and showToast are the view callbacks that receive a
 * PracticeApplyDetail or an error text. updateUi fills the position header, rebuilds the
 * bright-spot tags with buildBrightSpotView and sets a two-step progress row from the status key.
 * Tapping layPracticeBack is forwarded to presenter.toIntern().
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.BrightSpotMode;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.DensityUtil;
import app.util.KeyboardUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.job.contract.InternContract;
import app.core.customer.jobs.job.presenter.SignPracticePresenter;
import app.main.lib.router.core.param.RouteParamParser;
import com.alibaba.android.arouter.facade.annotation.Route;
import app.imageloader.ImageLoaderProvider;

import java.util.List;

/**
 * 实习生 报名单详情
 */
@Route(path = "/jobs/sign_practice")
public class SignPracticeNewActivity extends AbsBackActivity<InternContract.InternPresenter> implements InternContract.InternView {

    public ImageView companyIcon;
    public TextView practiceTitleText;
    public TextView companyNameText;
    public TextView industryText;
    public TextView educationRequireText;
    public TextView workDaysText;
    public LinearLayout brightSpotLayout;
    public TextView controlText;
    public TextView controlSessionText;
    public View statusLayout;
    public ImageView step0Icon;
    public ImageView step1Icon;
    public TextView step1Text;
    public ImageView step0LineIcon;
    public LinearLayout interviewLayout;
    public TextView interviewTimeText;
    public TextView interviewAddressText;
    public TextView interviewPersonText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_practice;
    }

    @Override
    public void initView() {
        setTitle("报名单详情");
        // getSupportActionBar can return null, hence the check; the action bar's own title text is
        // switched off after setTitle.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // With no extras neither check runs, so the presenter is still built with id 0 and a null
        // PushMessageBean.
        long partJobApplyId = 0;
        PushMessageBean pushMessageBean = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            partJobApplyId = RouteParamParser.parse(bundle, "partJobApplyId", 0);
            // 0 is both the fallback given to RouteParamParser and the rejected value, so a
            // missing or zero id closes the screen after a toast.
            if (partJobApplyId == 0){
                ToastUtil.showShortStr("参数错误");
                finish();
                return;
            }
            // getSerializable yields null when the key is absent, and the cast passes null
            // through.
            pushMessageBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
        }

        new SignPracticePresenter(this, partJobApplyId,pushMessageBean);

        companyIcon = findViewById(R.id.company_icon_iv);
        // Loads with an empty URL and the placeholder resources; updateUi repeats the call with
        // the real logo when one is present.
        ImageLoaderProvider.getLoader().displayCircleWithBorderImage(companyIcon, "", 1.0f, getResources().getColor(R.color.grayE),R.drawable.placeholder_green_circle,R.drawable.placeholder_green_circle);

        practiceTitleText = findViewById(R.id.practice_tv);
        // The post-count label and value are hidden on this screen.
        View postNumTipText = findViewById(R.id.text_num_tip);
        postNumTipText.setVisibility(View.GONE);
        View postNumText = findViewById(R.id.post_count_tv);
        postNumText.setVisibility(View.GONE);
        companyNameText = findViewById(R.id.company_name);
        industryText = findViewById(R.id.industry_tv);
        educationRequireText = findViewById(R.id.education_require_tv);
        workDaysText = findViewById(R.id.time_request_tv);
        brightSpotLayout = findViewById(R.id.brightSpot_ll);
        controlText = findViewById(R.id.control_tv);
        controlSessionText = findViewById(R.id.control_session_tv);
        statusLayout = findViewById(R.id.status_rl);
        step0Icon = findViewById(R.id.step0_iv);
        step0LineIcon = findViewById(R.id.step0_line_iv);
        step1Icon = findViewById(R.id.step1_iv);
        step1Text = findViewById(R.id.step1_tv);
        interviewLayout = findViewById(R.id.interview_ll);
        interviewTimeText = findViewById(R.id.interview_time);
        interviewAddressText = findViewById(R.id.interview_address);
        interviewPersonText = findViewById(R.id.interview_person);

        findViewById(R.id.layPracticeBack).setOnClickListener(v -> presenter.toIntern());
        // task() runs only after every view field is bound, so updateUi finds them assigned even
        // if it is called synchronously.
        this.presenter.task();
    }

    @Override
    public void updateUi(PracticeApplyDetail practiceApplyDetail) {
        // Assumes getPractice(), its industry, education-require and work-days objects and
        // getStatus() are non-null; only the logo and the bright-spot list are null-checked.
        controlText.setText(practiceApplyDetail.getStatusExplain());
        controlSessionText.setText(practiceApplyDetail.getStatusDesc());
        practiceTitleText.setText(practiceApplyDetail.getPractice().getTitle());
        if (!TextUtils.isEmpty(practiceApplyDetail.getPractice().getLogo())) {
            ImageLoaderProvider.getLoader().displayCircleWithBorderImage(companyIcon, practiceApplyDetail.getPractice().getLogo(), 1.0f, getResources().getColor(R.color.grayE),R.drawable.placeholder_green_circle,R.drawable.placeholder_green_circle);
        }
        companyNameText.setText(practiceApplyDetail.getPractice().getCompanyName());

        // Empty labels keep whatever text the layout already shows.
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getIndustry().getChinese())) {
            industryText.setText(practiceApplyDetail.getPractice().getIndustry().getChinese());
        }
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getEducationRequire().getChinese())) {
            educationRequireText.setText(practiceApplyDetail.getPractice().getEducationRequire().getChinese());
        }
        if (!StringUtil.isEmpty(practiceApplyDetail.getPractice().getWorkDays().getChinese())) {
            workDaysText.setText(practiceApplyDetail.getPractice().getWorkDays().getChinese());
        }
        // removeAllViews runs first so repeated updates replace the tags instead of stacking them;
        // a null list leaves the earlier tags in place.
        if (practiceApplyDetail.getPractice().getBrightSpots() != null) {
            brightSpotLayout.removeAllViews();
            brightSpotLayout.addView(buildBrightSpotView(practiceApplyDetail.getPractice().getBrightSpots()));
        }
        // Unlisted keys leave the progress row as laid out. BE_VIEWED greens only the first step;
        // INTERVIEW greens both steps and the line between them and reveals the interview block;
        // the three rejection keys green both steps, switch the second step to the end icon with
        // its text set to "结束", and give statusLayout 95dp side margins and an 8dp top margin.
        switch (practiceApplyDetail.getStatus().getKey()) {
            case "BE_VIEWED"://待面试
                step0Icon.setImageResource(R.drawable.icon_delivery_green);
                step1Icon.setImageResource(R.drawable.icon_interview_grey);
                break;
            case "INTERVIEW"://已面试
                step0Icon.setImageResource(R.drawable.icon_delivery_green);
                step1Icon.setImageResource(R.drawable.icon_interview_green);
                step0LineIcon.setImageResource(R.drawable.green_all);
                interviewLayout.setVisibility(View.VISIBLE);
                interviewTimeText.setText("面试时间：" + practiceApplyDetail.getInterviewTime());
                interviewAddressText.setText("面试地点：" + practiceApplyDetail.getInterviewAddress());
                // String concatenation turns a null contact name or mobile into the text "null".
                interviewPersonText.setText("联  系  人：" + practiceApplyDetail.getContacter() + "  " + practiceApplyDetail.getContactMobile());
                break;
            case "BE_VIEWED_AUTO_APPLY_FAIL"://已查看 商家拒绝
                step0Icon.setImageResource(R.drawable.icon_delivery_green);
                step1Icon.setImageResource(R.drawable.icon_end_green);
                step0LineIcon.setImageResource(R.drawable.green_all);
                LinearLayout.LayoutParams statusLayoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                statusLayoutParams0.setMargins(DensityUtil.dp2px(this, 95), DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 95), 0);
                statusLayout.setLayoutParams(statusLayoutParams0);
                step1Text.setText("结束");
                break;
            // Both keys fall through to one branch that repeats the BE_VIEWED_AUTO_APPLY_FAIL
            // handling.
            case "CONPANY_APPLY_FAIL"://简历被拒绝
            case "AUTO_APPLY_FAIL"://简历自动拒绝
                step0Icon.setImageResource(R.drawable.icon_delivery_green);
                step1Icon.setImageResource(R.drawable.icon_end_green);
                step0LineIcon.setImageResource(R.drawable.green_all);
                LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                statusLayoutParams.setMargins(DensityUtil.dp2px(this, 95), DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 95), 0);
                statusLayout.setLayoutParams(statusLayoutParams);
                step1Text.setText("结束");
                break;
        }
    }

    @Override
    public void showToast(String error) {
        ToastUtil.showShortStr(error);
    }

    /**
     * Lays the tags out left to right, wrapping greedily into rows no wider than the screen width
     * minus 75dp, and returns them stacked in a vertical layout. Example with 300px available and
     * tags of 120, 120 and 100px: 120 and 240 fit the first row, 340 exceeds 300 so that row is
     * closed and the third tag starts a second row at width 100, which is added after the last
     * item. An empty list yields a layout with no rows.
     */
    private View buildBrightSpotView(List<BrightSpotMode> brightSpots) {
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        //第一行
        LinearLayout llLine1 = new LinearLayout(this);
        float width = 0;
        int screenW = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 75);
        int index = 0;
        for (BrightSpotMode item : brightSpots) {
            // Inflated with no parent, so the item's outer layout params are not applied; the
            // margins added below come from the TextView's params inside the item.
            LinearLayout baseLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.company_label_item, null);
            TextView textView = baseLinearLayout.findViewById(R.id.company_label_text);
            textView.setText(item.getBrightSpotName());
            float wordW = KeyboardUtil.GetAllTextViewWidth(textView);
            // Estimated tag width: measured text plus horizontal padding plus (length − 1) ×
            // scaleX, e.g. 3 extra for a four-character name at scale 1, then both margins.
            float w = wordW + textView.getPaddingLeft() + textView.getPaddingRight() + ((item.getBrightSpotName().length() - 1) * textView.getScaleX());
            w = w + ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin + ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin;
            // width is the running total for the current row; it is reset to the tag's own width
            // when a new row starts.
            width = w + width;

            if (screenW >= width) {
                llLine1.addView(baseLinearLayout);
            } else {
                lay.addView(llLine1);
                llLine1 = new LinearLayout(this);
                llLine1.addView(baseLinearLayout);
                width = w;
            }

            index++;
            // index counts processed tags so the final open row is added after the last one.
            if (brightSpots.size() == index) {
                lay.addView(llLine1);
            }
        }

        return lay;
    }
}
