/*
 * Supplies the type-4 detail layout and, after the parent's shared binding, sets which of the
 * company row, the requirement tags and the sign-up count line are visible for the current
 * workDetail. initView looks up the extra views this subclass owns, so it has to run before
 * bindWorkDetail, which uses them. The requirement tags are filled in a fixed order: sex,
 * education, health, height. Each later tag checks whether an earlier one is visible to decide
 * whether it needs a leading " | " separator.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdatix.customer.jobs.R;

import app.imageloader.ImageLoaderProvider;
import app.util.ListUtil;

public class NormalWorkDetailFragmentType4 extends CommonWorkDetailFragment {

    public ConstraintLayout companyAuthLayout;//兼职企业认证
    public TextView workRequirementText; //报名要求

    public View timeLineView; //时间线View
    public View detailInfoLine;
    public LinearLayout requirementLayout2; //兼职要求容器

    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_type4;
    }

    @Override
    public void initView() {
        super.initView();
        workRequirementText = (TextView) rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = (View) rootView.findViewById(R.id.view_time_line);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);
        requirementLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_requirement);
        companyAuthLayout = rootView.findViewById(R.id.ll_company_auth);
        // A nonzero partJobTypeId hides the collect icon; with zero it keeps whatever visibility
        // the parent left.
        if (partJobTypeId != 0){
            collectIcon.setVisibility(View.GONE);
        }
    }
    @Override
    public void bindWorkDetail() {
        super.bindWorkDetail();

        // specialJobType 1 hides the company row outright. Otherwise the row is shown, then hidden
        // again when there is no company or when both logo and name are empty. The auth badge
        // appears only for companyType 1.
        if (workDetail.specialJobType == 1) {
            companyItem.setVisibility(View.GONE);
        } else {
            companyItem.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null){
                ImageLoaderProvider.getLoader().displayCircleImage(companyLogo, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());
                if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName())) { //没有公司信息
                    companyItem.setVisibility(View.GONE);
                }
            }else {
                companyItem.setVisibility(View.GONE);
            }
            if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyType() == 1) {
                companyAuthLayout.setVisibility(View.VISIBLE);
            }else {
                companyAuthLayout.setVisibility(View.GONE);
            }
        }

        // Any nonzero diploma counts as an education requirement here, even a value that the chain
        // below does not map to a tip.
        boolean flag = workDetail.getDiploma() == 0 ? false : true;

        // 有无以下信息
        if ((workDetail.getSexRequire() == null || workDetail.getSexRequire().getKey().equals("0")) // 性别不限
                && !workDetail.isNeedHeight() //无身高要求
                && !workDetail.isNeedHealth() // 无健康证要求
                && !flag) { // 无学历要求
            workRequirementText.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout2.setVisibility(View.GONE);

            // requirementLayout is collapsed only when the date and time texts were also hidden,
            // as decided by the parent binding that ran first.
            if (workDateText.getVisibility() == View.GONE
                    && workTimeText.getVisibility() == View.GONE) {
                requirementLayout.setVisibility(View.GONE);
            }
        } else {
            // 有以下信息
            // 性别
            if (workDetail.getSexRequire() != null
                    && !workDetail.getSexRequire().getKey().equals("0")){
                sexText.setVisibility(View.VISIBLE);
                // Keys other than "1" and "2" still make sexText visible but leave its previous
                // text unchanged.
                if (workDetail.getSexRequire().getKey().equals("2")){
                    sexText.setText("限女生");
                }else if (workDetail.getSexRequire().getKey().equals("1")){
                    sexText.setText("限男生");
                }
            } else {
                sexText.setVisibility(View.GONE);
            }
            // 学历
            if (workDetail.getDiploma() == 2) {
                showInterviewTip(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                showInterviewTip(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                showInterviewTip(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                showInterviewTip(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                showInterviewTip(R.string.partime_detail_diploma_phd);
            }else{
                educationText.setVisibility(View.GONE);
            }
            // 健康证
            if (workDetail.isNeedHealth()) {
                // Example: sex key "2", no matching diploma and a health certificate needed;
                // sexText is visible, so this shows " | 需要健康证" after "限女生".
                if (sexText.getVisibility() == View.VISIBLE
                        || educationText.getVisibility() == View.VISIBLE) {
                    healthText.setText(" | 需要健康证");
                } else {
                    healthText.setText("需要健康证");
                }
                healthText.setVisibility(View.VISIBLE);
            } else {
                healthText.setVisibility(View.GONE);
            }
            // 身高
            if (workDetail.isNeedHeight()) {
                heightText.setVisibility(View.VISIBLE);
                // Only when height is the first visible tag does "不限" get the "身高" prefix; after
                // another tag the raw value follows the separator. The first-tag path calls equals
                // on getHeightRequire, so a null value would throw there.
                if (sexText.getVisibility() == View.VISIBLE
                        || educationText.getVisibility() == View.VISIBLE
                        || healthText.getVisibility() == View.VISIBLE) {
                    heightText.setText(" | " + workDetail.getHeightRequire());
                } else {
                    if (workDetail.getHeightRequire().equals("不限")){
                        heightText.setText("身高" +  workDetail.getHeightRequire());
                    }else {
                        heightText.setText(workDetail.getHeightRequire());
                    }
                }

            } else {
                heightText.setVisibility(View.GONE);
            }
            workRequirementText.setVisibility(View.VISIBLE);
            // The timeline separator is shown only if the parent left the work date or time text
            // visible.
            if (workDateText.getVisibility() == View.VISIBLE
                    || workTimeText.getVisibility() == View.VISIBLE) {
                timeLineView.setVisibility(View.VISIBLE);
            } else {
                timeLineView.setVisibility(View.GONE);
            }
            // 兼职要求容器
            requirementLayout2.setVisibility(View.VISIBLE);
        }

        // The count line stays hidden for specialJobType 1 or an empty users list; the text shows
        // getEntryCount as is, not the size of the users list.
        if (ListUtil.isEmpty(workDetail.getUsers()) || workDetail.specialJobType == 1) {
            detailInfoLine.setVisibility(View.GONE);
        } else {
            entryCountText.setText("已有" + workDetail.getEntryCount() + "人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
        }
    }
}
