/*
 * Supplies the type-5 detail layout and, after the parent's shared binding, sets which of these
 * are shown: the company row, the address/distance row, the work date and time rows, and the
 * requirement tags. initView must run first because bindWorkDetail uses the three layouts it looks
 * up. Sections are settled top to bottom. Location, date and time come before the requirement
 * check, because the empty-requirements branch collapses requirementLayout only when all three of
 * those were hidden. The tags use the same ordered visibility checks to place " | " separators.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;

import app.imageloader.ImageLoaderProvider;
import app.util.StringUtil;
import app.util.StringUtil2;

public class NormalWorkDetailFragmentType5 extends CommonWorkDetailFragment {

    public LinearLayout workDateLayout; //工作日期
    public LinearLayout workTimeLayout; // 工作时间

    public ConstraintLayout requirementInfoLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_jianzhi_detail_type5;
    }

    @Override
    public void initView() {
        super.initView();
        requirementInfoLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_requirement_info);
        workDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_work_date);
        workTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_work_time);
    }

    @Override
    public void bindWorkDetail() {
        super.bindWorkDetail();
        // specialJobType 1 hides the company row; otherwise it is hidden only when there is no
        // company or both logo and name are empty. Unlike type 4 there is no auth badge here.
        if (workDetail.specialJobType == 1) {
            companyItem.setVisibility(View.GONE);
        } else {
            companyItem.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null) {
                ImageLoaderProvider.getLoader().displayCircleImage(companyLogo, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());
                if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName())) { //没有公司信息
                    companyItem.setVisibility(View.GONE);
                }
            } else {
                companyItem.setVisibility(View.GONE);
            }
        }

        // For a specialJobType 1 job where isOffOnlineJob is true, the address text goes into
        // distanceText, and the distance value and statistics event are skipped. An empty address
        // hides the whole location row.
        if (workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()) {
            // 地址详情显示在距离栏
            locationText.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(workDetail.getAddressDetail())) {
                distanceText.setText(workDetail.getAddressDetail());
                distanceText.setVisibility(View.VISIBLE);
                locationItem.setVisibility(View.VISIBLE);
            } else {
                locationItem.setVisibility(View.GONE);
            }
        } else {
            // An empty address only hides locationText; locationItem is left as it was until the
            // distance check below decides.
            if (StringUtil.isEmpty(workDetail.getAddressDetail())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationItem.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(workDetail.getAddressDetail());
            }

            // The P0070003 statistics event fires only when a non-empty distance is actually
            // displayed, once per bindWorkDetail call.
            if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) { //距离
                distanceText.setText(workDetail.getDistance().getDistance());
                distanceText.setVisibility(View.VISIBLE);
                locationItem.setVisibility(View.VISIBLE);
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "P0070003", workDetail.getPartJobId());
            } else {
                distanceText.setVisibility(View.GONE);
                // Example: no address and no distance leaves locationText GONE, so locationItem
                // collapses too; with an address but no distance the row stays visible with only
                // the address.
                if (locationText.getVisibility() == View.GONE) {
                    locationItem.setVisibility(View.GONE);
                }
            }
        }

        if (StringUtil2.isNotNull(workDetail.getJobDateDesc())) {
            workDateDescText.setText(workDetail.getJobDateDesc());
            workDateLayout.setVisibility(View.VISIBLE);
        } else {
            workDateLayout.setVisibility(View.GONE);
        }

        // An empty job time hides both the layout and the description text, while an empty date
        // hides only its layout.
        if (StringUtil.isEmpty(workDetail.getJobTime())) {
            workTimeLayout.setVisibility(View.GONE);
            workTimeDescText.setVisibility(View.GONE);
        } else {
            workTimeDescText.setText(workDetail.getJobTime());
            workTimeLayout.setVisibility(View.VISIBLE);
        }

        // Any nonzero diploma counts as a requirement, even when no tip matches below.
        boolean flag = workDetail.getDiploma() == 0 ? false : true;
        // 有无以下信息
        if ((workDetail.getSexRequire() == null || workDetail.getSexRequire().getKey().equals("0")) // 性别不限
                && !workDetail.isNeedHeight() //无身高要求
                && !workDetail.isNeedHealth() // 无健康证要求
                && !flag) { // 无学历要求
            requirementInfoLayout.setVisibility(View.GONE);//兼职要求容器
            // locationItem joins date and time here, so requirementLayout collapses only when all
            // three rows and every requirement are absent.
            if (workDateLayout.getVisibility() == View.GONE
                    && workTimeLayout.getVisibility() == View.GONE
                    && locationItem.getVisibility() == View.GONE){
                requirementLayout.setVisibility(View.GONE);
            }
        } else {
            // 有以下信息
            // 性别
            if (workDetail.getSexRequire() != null
                    && !workDetail.getSexRequire().getKey().equals("0")) {
                sexText.setVisibility(View.VISIBLE);
                // Keys other than "1" and "2" keep sexText visible with its previous text.
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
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
            } else {
                educationText.setVisibility(View.GONE);
            }
            // 健康证
            if (workDetail.isNeedHealth()) {
                // Health gets a " | " prefix if sex or education is already visible; height below
                // also checks health, so this order must stay.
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
                // Example: if only a height of "不限" is required, the tag shows "身高不限"; if health
                // is also required, it shows "需要健康证" then " | 不限".
                if (sexText.getVisibility() == View.VISIBLE
                        || educationText.getVisibility() == View.VISIBLE
                        || healthText.getVisibility() == View.VISIBLE) {
                    heightText.setText(" | " + workDetail.getHeightRequire());
                } else {
                    if (workDetail.getHeightRequire().equals("不限")) {
                        heightText.setText("身高" + workDetail.getHeightRequire());
                    } else {
                        heightText.setText(workDetail.getHeightRequire());
                    }
                }
            } else {
                heightText.setVisibility(View.GONE);
            }

            // 兼职要求容器
            requirementInfoLayout.setVisibility(View.VISIBLE);
        }
    }

}
