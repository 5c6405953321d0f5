/*
 * A home-screen job fragment that fills three "today" job cards with sign-up buttons, a row of at
 * most five transformer entry blocks, and custom tab headers that may carry a tag. initView binds
 * the views and picks the tracking position from the day's activity type, and then the data
 * callbacks showTodayJob, onResShown and setupTabTitles fill in the content. A sign-up tap stores
 * its button in pendingSignView and calls signUpJob, whose presenter request with code 210 comes
 * back through onSignSuccess to turn that same button into its signed state. Views registered with
 * appBarTraceListener come back through onTraceViewsShown as exposure events. Those events, like
 * the click events, reuse the single traceData object and the todayJobs list.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.TabTextView;
import com.obdatix.common.view.component.TransformerBlockContainer;
import com.obdatix.common.view.component.TransformerBlockView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;

import analytics.click.EventTracker;
import app.core.common.config.ActivityTypes;
import app.trace.util.TrackingHelper;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.ScreenUtil2;
import app.home.module.block.TransformerBlockAdapter;
import app.router.ArouterNavigator;

import java.util.List;

public class AtHomeJobFragmentType10 extends CommonAtHomeJobFragment {
    /**
     * The two tracking positions differ only in their second id. initView picks between them by
     * activity type, and openJobDetail always uses the normal one.
     */
    public static final TrackPositionIdEntity normalTrackPosition = new TrackPositionIdEntity(1001L, 1006L);
    public static final TrackPositionIdEntity activityTrackPosition = new TrackPositionIdEntity(1001L, 1013L);
    /**
     * Only initView assigns these view fields, so they are null until it has run.
     */
    public TransformerBlockContainer transformerContainer;
    public int itemMargin;
    public LinearLayout todayJobLayout;
    public ConstraintLayout firstJobLayout;
    public ConstraintLayout secondJobLayout;
    public ConstraintLayout thirdJobLayout;
    public TextView firstTitle;
    public TextView secondTitle;
    public TextView thirdTitle;
    public TextView firstSalary;
    public TextView secondSalary;
    public TextView thirdSalary;
    public TextView firstSignView;
    public TextView secondSignView;
    public TextView thirdSignView;
    public TextView pendingSignView;
    public ConstraintLayout.LayoutParams viewBgParams;
    public List<WorkEntity> todayJobs;
    public TraceData traceData;
    public TrackPositionIdEntity trackPosition;
    public ClickThrottle clickGuard;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type10;
    }

    @Override
    public void initView(View view) {
        // Only signUpJob consults this throttle, so a second sign-up tap inside its window is
        // dropped.
        clickGuard = new ClickThrottle(500L);
        // The rectangle spans the full screen width, from below the status bar to the screen
        // height. It is assigned before super.initView, so it is already set when the parent's
        // setup runs.
        areaRect = new Rect(0,
                ScreenUtil2.getStatusBarHeight(activity),
                DensityUtil.getScreenWidths(activity),
                DensityUtil.getScreenHeights(activity));
        super.initView(view);
        traceData = new TraceData();
        // Activity type "11" selects activityTrackPosition. signUpJob checks the same type again
        // when deciding how to handle a tap.
        trackPosition = ActivityTypes.getTodayActivityType(activity).equals("11") ? activityTrackPosition : normalTrackPosition;
        transformerContainer = view.findViewById(R.id.tbc_transformer);
        todayJobLayout = view.findViewById(R.id.ll_today_job);
        firstJobLayout = view.findViewById(R.id.cl_first_job);
        secondJobLayout = view.findViewById(R.id.cl_second_job);
        thirdJobLayout = view.findViewById(R.id.cl_third_job);
        firstTitle = view.findViewById(R.id.tv_first_title);
        secondTitle = view.findViewById(R.id.tv_second_title);
        thirdTitle = view.findViewById(R.id.tv_third_title);
        firstSalary = view.findViewById(R.id.tv_first_salary);
        secondSalary = view.findViewById(R.id.tv_second_salary);
        thirdSalary = view.findViewById(R.id.tv_third_salary);
        firstSignView = view.findViewById(R.id.tv_first_sign);
        secondSignView = view.findViewById(R.id.tv_second_sign);
        thirdSignView = view.findViewById(R.id.tv_third_sign);
        // These layout params are kept so that showTodayJob can later switch the background's
        // aspect ratio between the tall and the short form.
        viewBgParams = (ConstraintLayout.LayoutParams) view.findViewById(R.id.view_bg).getLayoutParams();
    }

    /**
     * Passing true gives a gray, disabled button, so a job already signed up for cannot be tapped
     * again. Passing false restores the themed, enabled look.
     */
    private void updateSignButton(boolean sign, TextView tv) {
        if (!sign) {//立即报名
            tv.setBackgroundResource(R.drawable.shape_round_corner_theme_16);
            tv.setTextColor(ContextCompat.getColor(activity, R.color.qts_ui_theme_button_text));
            tv.setText("\u7acb\u5373\u62a5\u540d");
            tv.setEnabled(true);
        } else {//已报名
            tv.setBackgroundResource(R.drawable.shape_round_corner_gray_16);
            tv.setTextColor(Color.WHITE);
            tv.setText("\u5df2\u62a5\u540d");
            tv.setEnabled(false);
        }
    }

    /**
     * Opens the detail page for the job at this index, then logs a click with a 1-based position,
     * so index 2 is reported as position 3.
     */
    private void openJobDetail(int index) {
        ArouterNavigator.newInstance("/jobs/workdetail")
                .withLong("partJobId", todayJobs.get(index).getPartJobId())
                .withString("algorithmStrategyId", todayJobs.get(index).algorithmStrategyId)
                .navigation();
        traceData.setTracePositon(normalTrackPosition, index + 1);
        traceData.setTraceData(todayJobs.get(index));
        TrackingHelper.traceClickEvent(traceData);
    }

    private void signUpJob(int index) {
        // The check comes before onClick, so a rejected tap does not extend the throttle window.
        if (clickGuard.inThreshold()) {
            return;
        }
        clickGuard.onClick();
        // activity type "11" signs up in place, other types open the detail page
        if (ActivityTypes.getTodayActivityType(getContext()).equals("11")) {
            if (LoginUtil.isLogout(getContext())) {
                ArouterNavigator.newInstance("/login/login").navigation();
            } else {
                // applyResponse is cleared before the new request. Request code 210 is the value
                // onSignSuccess compares against to update pendingSignView.
                applyResponse = null;
                presenter.getWorkDetail(todayJobs.get(index).getPartJobId(), 210);
            }
        } else {
            ArouterNavigator.newInstance("/jobs/workdetail")
                    .withLong("partJobId", todayJobs.get(index).getPartJobId())
                    .withString("algorithmStrategyId", todayJobs.get(index).algorithmStrategyId)
                    .withString("applySourceType", "")
                    .navigation();
        }
        // The click is logged on every path that passes the throttle, including the redirect to
        // login and the detail page.
        traceData.setTracePositon(trackPosition, index + 1);
        traceData.setTraceData(todayJobs.get(index));
        TrackingHelper.traceClickEvent(traceData);
    }

    /**
     * Because of the else-if chain, each call reports at most one view, and the transformer row
     * takes priority over the cards. The cards index todayJobs directly, and their ids are
     * registered only when showTodayJob received at least three jobs.
     */
    @Override
    public void onTraceViewsShown(@NonNull List<Integer> visibleViewIds) {
        super.onTraceViewsShown(visibleViewIds);
        if (visibleViewIds.contains(R.id.tbc_transformer)) {
            transformerContainer.onParentShow();
        } else if (visibleViewIds.contains(R.id.cl_first_job)) {
            traceData.setTracePositon(trackPosition, 1L);
            traceData.setTraceData(todayJobs.get(0));
            TrackingHelper.traceExposureEvent(traceData);
        } else if (visibleViewIds.contains(R.id.cl_second_job)) {
            traceData.setTracePositon(trackPosition, 2L);
            traceData.setTraceData(todayJobs.get(1));
            TrackingHelper.traceExposureEvent(traceData);
        } else if (visibleViewIds.contains(R.id.cl_third_job)) {
            traceData.setTracePositon(trackPosition, 3L);
            traceData.setTraceData(todayJobs.get(2));
            TrackingHelper.traceExposureEvent(traceData);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        super.onSignSuccess(requestCode);
        // Only the code-210 request from signUpJob is handled here. The button updated is
        // whichever sign view was tapped last.
        if (requestCode == 210) {
            updateSignButton(true, pendingSignView);
        }
    }

    @Override
    public void showTodayJob(List<WorkEntity> jobs) {
        // With fewer than three jobs the section is hidden and the background is shortened. With
        // more than three, only indices 0 to 2 are shown; five jobs, for example, fill three cards
        // at ratio 375:220.
        if (jobs.size() >= 3) {
            viewBgParams.dimensionRatio = "h, 375:220";
            todayJobs = jobs;
            todayJobLayout.setVisibility(View.VISIBLE);
            // The listeners are set again on every call, replacing earlier ones, and read
            // todayJobs when they fire.
            firstJobLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    openJobDetail(0);
                }
            });
            secondJobLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    openJobDetail(1);
                }
            });
            thirdJobLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    openJobDetail(2);
                }
            });
            firstTitle.setText(jobs.get(0).getTitle());
            secondTitle.setText(jobs.get(1).getTitle());
            thirdTitle.setText(jobs.get(2).getTitle());
            firstSalary.setText(jobs.get(0).getSalary());
            secondSalary.setText(jobs.get(1).getSalary());
            thirdSalary.setText(jobs.get(2).getSalary());
            // Every refresh resets all three buttons to the unsigned state, whatever was shown
            // before.
            updateSignButton(false, firstSignView);
            updateSignButton(false, secondSignView);
            updateSignButton(false, thirdSignView);
            firstSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    // The button is stored before signUpJob runs, so that onSignSuccess can update
                    // it once the request finishes.
                    pendingSignView = firstSignView;
                    signUpJob(0);
                }
            });
            secondSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    pendingSignView = secondSignView;
                    signUpJob(1);
                }
            });
            thirdSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    pendingSignView = thirdSignView;
                    signUpJob(2);
                }
            });
            // Registering these card ids is what makes onTraceViewsShown receive them for exposure
            // tracking.
            appBarTraceListener.registerView(R.id.cl_first_job, firstJobLayout);
            appBarTraceListener.registerView(R.id.cl_second_job, secondJobLayout);
            appBarTraceListener.registerView(R.id.cl_third_job, thirdJobLayout);
        } else {
            todayJobLayout.setVisibility(View.GONE);
            viewBgParams.dimensionRatio = "h, 375:100";
        }

    }

    @Override
    public void onResShown(List<JumpEntity> list1, List<JumpEntity> listZxkx, List<JumpEntity> listTransformer, JumpEntity jumpEntityWwg) {
        super.onResShown(list1, listZxkx, listTransformer, jumpEntityWwg);
        // The row is shown only when showFeature52 is set and the list has items, and at most five
        // entries are used.
        if (showFeature52 && ListUtil.isNotEmpty(listTransformer)) {
            int maxCount = Math.min(listTransformer.size(), 5);
            if (maxCount == 1) {
                itemMargin = 0;
            } else {
                // The screen width left after a fixed maxCount*48+64 dp is split over the
                // maxCount-1 gaps using integer division. On a 1080 px screen at density 3 with
                // five items: 304 dp is 912 px, and (1080-912)/4 gives 42 px. A single item skips
                // the division and gets 0.
                itemMargin = (DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, maxCount * 48 + 64)) / (maxCount - 1);
            }
            // The adapter receives only the first maxCount entries, so the extra items are
            // dropped.
            transformerContainer.setAdapter(new TransformerBlockAdapter(listTransformer.subList(0, maxCount)) {
                @Nullable
                @Override
                public TraceData getTraceData(int position) {
                    // The position is reported 1-based, so the first block is position 1.
                    return new TraceData(1001L, 1009L, position + 1);
                }

                @Override
                public void viewConfig(@NonNull TransformerBlockView view, int position) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first block gets a 16 dp left margin and the last a 16 dp right margin.
                    // Every block except the last is followed by itemMargin. A single block takes
                    // the first branch, with 16 dp on the left and 0 on the right.
                    if (position == 0) {
                        layoutParams.leftMargin = DensityUtil.dp2px(activity, 16);
                        layoutParams.rightMargin = itemMargin;
                    } else if (position == maxCount - 1) {
                        layoutParams.leftMargin = DensityUtil.dp2px(activity, 0);
                        layoutParams.rightMargin = DensityUtil.dp2px(activity, 16);
                    } else {
                        layoutParams.leftMargin = DensityUtil.dp2px(activity, 0);
                        layoutParams.rightMargin = itemMargin;
                    }
                    // The title is 12 in size with a 4 dp spacing value, and the image is 38 dp
                    // square.
                    view.setTitleConfig(12.0F, ContextCompat.getColor(activity, R.color.c_172238), DensityUtil.dp2px(activity, 4), false);
                    view.setImageConfig(DensityUtil.dp2px(activity, 38), DensityUtil.dp2px(activity, 38));
                    view.setLayoutParams(layoutParams);
                }
            });
            // The container is registered for exposure only when it is shown, which lets
            // onTraceViewsShown call onParentShow.
            transformerContainer.setVisibility(View.VISIBLE);
            appBarTraceListener.registerView(R.id.tbc_transformer, transformerContainer);
        } else {
            transformerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The loop walks tabTitles and reads tabs or homeTabBeans at the same index i, so their
     * entries line up by position. When tabs is present it decides alone, and homeTabBeans is
     * consulted only when tabs is null.
     */
    @Override
    public void setupTabTitles(List<TabItemConfig> tabs, List<HomeTabBean> homeTabBeans) {
        // 遍历 tab 设置 customize
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            if (tabLayout.getTabAt(i) != null) {
                View tabViewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text_style3, null);
                TextView textView = (TabTextView) tabViewGroup.findViewById(R.id.text1);
                TextView ivRedDot = tabViewGroup.findViewById(R.id.ivRedDot);
                // A tabs entry with hotTag 1 shows the default "hot" text. A homeTabBeans entry
                // shows its own non-empty angle text instead.
                String tagStr = "hot";
                boolean hotTag = false;
                if (tabs != null) {
                    if (tabs.get(i).hotTag == 1) {
                        hotTag = true;
                    }
                } else if (homeTabBeans != null) {
                    HomeTabBean tabItem = homeTabBeans.get(i);
                    if (!TextUtils.isEmpty(tabItem.getAngle())) {
                        hotTag = true;
                        tagStr = tabItem.getAngle();
                    }

                }

                // The title is measured into the shared titleBounds field, and each tab's width
                // below is computed from that measurement.
                titleTextPaint = textView.getPaint();
                titleTextPaint.getTextBounds(title, 0, title.length(), titleBounds);

                if (hotTag) {
                    ivRedDot.setText(tagStr);
                    tagTextPaint = ivRedDot.getPaint();
                    tagTextPaint.getTextBounds(tagStr, 0, tagStr.length(), tagBounds);

                    ConstraintLayout.LayoutParams tvLayoutParams = (ConstraintLayout.LayoutParams) ivRedDot.getLayoutParams();
                    // The tag is 8 dp wider than its text, with a minimum of 25 dp. At density 2,
                    // text 30 px wide gives 16+30 = 46 px, which is raised to the 50 px minimum.
                    tvLayoutParams.width = DensityUtil.dp2px(activity, 8) + tagBounds.width();
                    if (tvLayoutParams.width < DensityUtil.dp2px(activity, 25)) {
                        tvLayoutParams.width = DensityUtil.dp2px(activity, 25);
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The tag width less 7 dp is added on both sides of the title. At density 2, a
                    // 60 px title with a 50 px tag gives 60 + (50-14)*2 = 132 px.
                    lp.width = titleBounds.width() + (tvLayoutParams.width - DensityUtil.dp2px(activity, 7)) * 2;
                    tabViewGroup.setLayoutParams(lp);

                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A tab without a tag is 32 dp wider than its measured title.
                    lp.width = titleBounds.width() + DensityUtil.dp2px(activity, 32);
                    tabViewGroup.setLayoutParams(lp);
                }
                textView.setText(title);

                tabLayout.getTabAt(i).setCustomView(tabViewGroup, textView);
            }
        }
        // The listener passes selection changes to setTabSelected as they happen.
        tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(QTabLayout.Tab tab) {
                setTabSelected(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(QTabLayout.Tab tab) {
                setTabSelected(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(QTabLayout.Tab tab) {

            }
        });
        // Tab 0 is marked selected directly rather than waiting for a selection callback.
        setTabSelected(0, true);
    }
}
