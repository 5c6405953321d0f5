/*
 * Bottom popup that confirms an application to a main job plus up to two recommended jobs, then
 * passes the choices to a SubmitListener. The constructor inflates one of three layouts, wires the
 * buttons, fills the job facts from workDetail, sets the header text and binds the recommended
 * rows, in that order, since every later step writes into views found by initViews. Checkbox
 * listeners keep selectedPositions (slots 1 and 2) and jobChecked in step with the screen and
 * update the confirm label, and preparePositions adds the main job at slot 0 just before submit.
 * Showing dims the activity and logs exposures. Dismissing restores the dim and clears shouldShow,
 * so reShow needs needReshow(true) first.
 */
package app.job.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.BreatheView;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.MultiFamousJobEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.AppConfig;
import app.trace.util.TrackingHelper;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.StringUtil;
import app.router.ArouterNavigator;
import analytics.click.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位选择提交弹窗
 */
public class ConfirmJobPopup extends PopupWindow {
    public Context context;
    public View divider;
    public TextView confirmButton, titleView, errorView, recommendTitle, customDesc;
    public TagFlowLayout tagFlow;
    public TagAdapter<String> tagAdapter;
    public ImageView closeButton;
    public TextView firstJobName, secondJobName, firstDistance, secondDistance;
    public CheckBox firstCheckBox, secondCheckBox;
    public LinearLayout multiItemLayout, firstItemLayout, secondItemLayout;
    public RelativeLayout firstCheckLayout, secondCheckLayout;
    public BreatheView firstBreathe, secondBreathe;
    public SubmitListener submitListener;
    /**
     * Id of the main job. It is submitted at slot 0 and is the businessId of jumpEntity for the
     * close and confirm traces.
     */
    public long businessId;
    /**
     * Recommended jobs. Only the first two entries are shown, bound to rows one and two.
     */
    public List<MultiFamousJobEntity> jobs;
    public String recommendTips;
    public String matriculateRate;
    public TextView salaryFirst, salarySecond;
    public FrameLayout upFrame;
    public TextView upTips;

    public TextView workDateView, workDateDescView, workTimeView, workTimeDescView, workLocationView, workLocationDescView;
    /**
     * Both start from autoChooseStatus and then follow the checkboxes, so the rebind in reShow
     * restores the user's last choices.
     */
    public boolean firstAutoChoose, secondAutoChoose;
    /**
     * Selected job ids by slot: 1 and 2 for the recommended rows, 0 for the main job added by
     * preparePositions.
     */
    public SparseArray<String> selectedPositions = new SparseArray<>();
    /**
     * Checked state per recommended part job id, keyed as a string. It is cleared and refilled on
     * every bindJobItems.
     */
    public Map<String, Boolean> jobChecked = new HashMap<>();

    /**
     * Trace target for the popup's own buttons: the main job with businessType 1.
     */
    public JumpEntity jumpEntity = new JumpEntity();
    public WorkDetailEntity workDetail;
    /**
     * Kept across setConfirmPopInfo calls and replaced only when a newer workDetail supplies one.
     */
    public WorkDetailEntity.CustomizeApplyProcess customizeProcess;
    public String dateDesc;
    public String timeDesc;
    public String addressDesc;
    /**
     * Gate for reShow. It is set false on every dismissal and set back through needReshow.
     */
    public boolean shouldShow = true;
    /**
     * Throttles repeated taps on the confirm button.
     */
    public ClickThrottle clickThrottle = new ClickThrottle(500);

    public TrackPositionIdEntity trackPosition;


    /**
     * Stops both pulse animations after the window closes. super.dismiss also runs the dismiss
     * listener from applyDimBackground, which restores the screen alpha.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != firstBreathe) {
            firstBreathe.onStop();
        }
        if (null != secondBreathe) {
            secondBreathe.onStop();
        }
    }

    /**
     * workDetail must be non-null, because bindTags reads it here and both trace methods read it
     * later. The context must be an Activity for the dim effect. Steps run in a fixed order
     * because initViews creates every view that the later calls write to.
     */
    public ConfirmJobPopup(Context context, long businessId, PartJobRecommend partJobRecommend, SubmitListener listener,
                           TrackPositionIdEntity trackPositionIdEntity, WorkDetailEntity workDetail,
                           ConfirmPopInfo confirmPopInfo) {
        super(context);
        this.trackPosition = trackPositionIdEntity;
        this.context = context;
        this.submitListener = listener;
        this.jobs = partJobRecommend.partJobRecommendList;
        // Both rows start checked or unchecked together, from the single autoChooseStatus flag.
        firstAutoChoose = secondAutoChoose = partJobRecommend.autoChooseStatus;
        this.businessId = businessId;
        this.recommendTips = partJobRecommend.recommendTips;
        this.matriculateRate = partJobRecommend.matriculateRate;
        jumpEntity.businessId = businessId;
        jumpEntity.businessType = 1;
        this.workDetail = workDetail;
        // A null recommendation list becomes an empty one, so bindJobItems takes its hide-all
        // branch.
        if (null == jobs) {
            jobs = new ArrayList<>();
        }
        initViews();
        bindListeners();
        bindTags();
        bindConfirmInfo(confirmPopInfo);
        bindJobItems();
    }

    /**
     * 绑定兼职Item
     */
    private void bindJobItems() {
        // jobChecked is rebuilt from scratch on each bind, while selectedPositions is edited key
        // by key.
        jobChecked.clear();
        if (!ListUtil.isEmpty(jobs)) {
            // Each row gets its own trace target, so row clicks and exposures report the
            // recommended job's id rather than the main job's.
            final JumpEntity jumpEntityFirst = new JumpEntity();
            jumpEntityFirst.businessType = 1;
            final JumpEntity jumpEntitySecond = new JumpEntity();
            jumpEntitySecond.businessType = 1;

            if (jobs.size() > 0)
                if (jobs.get(0) != null) {
                    jumpEntityFirst.businessId = jobs.get(0).getPartJobId();
                    // Exposure is logged on every bind, including each reShow.
                    traceExposure(101, jumpEntityFirst);
                    // Tapping the row body opens that job's detail page. The checkbox area has its
                    // own toggle listener in bindListeners.
                    firstItemLayout.setOnClickListener((View view) -> {
                        ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", jobs.get(0).getPartJobId()).navigation();
                        traceClick(101, jumpEntityFirst);
                    });

                }
            // The rate banner depends only on matriculateRate, and this branch runs only when
            // there is at least one job.
            if (TextUtils.isEmpty(matriculateRate)) {
                upFrame.setVisibility(View.GONE);
            } else {
                upFrame.setVisibility(View.VISIBLE);
                upTips.setText(matriculateRate);
            }
            // Second row is wired only when a second job exists.
            if (jobs.size() > 1) {
                jumpEntitySecond.businessId = jobs.get(1).getPartJobId();
                traceExposure(102, jumpEntitySecond);
                secondItemLayout.setOnClickListener((View view) -> {
                    ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", jobs.get(1).getPartJobId()).navigation();
                    traceClick(102, jumpEntitySecond);
                });
            }

            // Initial state is recorded before the listener is attached. Slot 1 therefore matches
            // the flag even when setChecked below fires no change event.
            jobChecked.put(String.valueOf(jobs.get(0).getPartJobId()), firstAutoChoose);
            if (firstAutoChoose) {
                selectedPositions.put(1, String.valueOf(jobs.get(0).getPartJobId()));
            } else {
                selectedPositions.remove(1);
            }
            multiItemLayout.setVisibility(View.VISIBLE);
            // Keeps firstAutoChoose, jobChecked, slot 1 and the pulse in step with the box.
            // Checking stops the pulse and unchecking restarts it. The confirm label is then
            // recounted.
            firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EventTracker.onCheckedChanged(this, buttonView, isChecked);
                    String partId = String.valueOf(jobs.get(0).getPartJobId());
                    firstAutoChoose = isChecked;
                    if (isChecked) {
                        jobChecked.put(partId, true);
                        selectedPositions.put(1, partId);
                        if (null != firstBreathe) {
                            firstBreathe.onStop();
                        }
                    } else {
                        jobChecked.put(partId, false);
                        selectedPositions.remove(1);
                        if (null != firstBreathe) {
                            firstBreathe.onStart();
                        }
                    }
                    refreshConfirmText();

                }
            });

            // The pulse runs only while the box is unchecked.
            if (firstAutoChoose) {
                firstBreathe.onStop();
            } else {
                firstBreathe.onStart();
            }
            // This fires the listener only if the value differs from the box's current state. For
            // example, a fresh box set to true fires it and refreshes the label. Setting false to
            // false fires nothing, and slot 1 stays as set above.
            firstCheckBox.setChecked(firstAutoChoose);

            firstJobName.setText(jobs.get(0).getTitle());
            // The location line joins address and distance with a space; address "A" and distance
            // "1km" give "A 1km". Either part is skipped when empty.
            StringBuilder firstRecommend = new StringBuilder();
            if (!TextUtils.isEmpty(jobs.get(0).addressDetail)) {
                firstRecommend.append(jobs.get(0).addressDetail + " ");
            }
            if (!TextUtils.isEmpty(jobs.get(0).getDistance()))
                firstRecommend.append(jobs.get(0).getDistance());
            firstDistance.setText(firstRecommend.toString());

            // Salary text is hidden when empty.
            if (TextUtils.isEmpty(jobs.get(0).salary)) {
                salaryFirst.setVisibility(View.GONE);
            } else {
                salaryFirst.setVisibility(View.VISIBLE);
                salaryFirst.setText(jobs.get(0).salary);
            }

            // With one job, the divider and second row are hidden and key 2 is removed.
            if (jobs.size() > 1) {
                divider.setVisibility(View.VISIBLE);
                secondJobName.setText(jobs.get(1).getTitle());
                StringBuilder secondRecommend = new StringBuilder();
                if (!TextUtils.isEmpty(jobs.get(1).addressDetail)) {
                    secondRecommend.append(jobs.get(1).addressDetail + " ");
                }
                if (!TextUtils.isEmpty(jobs.get(1).getDistance())) {
                    secondRecommend.append(jobs.get(1).getDistance());
                }
                secondDistance.setText(secondRecommend.toString());

                if (TextUtils.isEmpty(jobs.get(1).salary)) {
                    salarySecond.setVisibility(View.GONE);
                } else {
                    salarySecond.setVisibility(View.VISIBLE);
                    salarySecond.setText(jobs.get(1).salary);
                }
                // Same bookkeeping as row one, using slot 2 and secondAutoChoose.
                jobChecked.put(String.valueOf(jobs.get(1).getPartJobId()), secondAutoChoose);
                if (secondAutoChoose) {
                    selectedPositions.put(2, String.valueOf(jobs.get(1).getPartJobId()));
                } else {
                    selectedPositions.remove(2);
                }
                secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        EventTracker.onCheckedChanged(this, buttonView, isChecked);
                        String partId = String.valueOf(jobs.get(1).getPartJobId());
                        secondAutoChoose = isChecked;
                        if (isChecked) {
                            jobChecked.put(partId, true);
                            selectedPositions.put(2, partId);
                            if (null != secondBreathe) {
                                secondBreathe.onStop();
                            }
                        } else {
                            jobChecked.put(partId, false);
                            selectedPositions.remove(2);
                            if (null != secondBreathe) {
                                secondBreathe.onStart();
                            }
                        }
                        refreshConfirmText();
                    }
                });
                if (secondAutoChoose) {
                    secondBreathe.onStop();
                } else {
                    secondBreathe.onStart();
                }
                secondCheckBox.setChecked(secondAutoChoose);
                secondItemLayout.setVisibility(View.VISIBLE);
            } else {
                selectedPositions.remove(2);
                divider.setVisibility(View.GONE);
                secondItemLayout.setVisibility(View.GONE);
            }

        } else {
            // With no recommendations, both slots are cleared and the whole block is hidden,
            // leaving only the main job.
            selectedPositions.remove(1);
            selectedPositions.remove(2);
            multiItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹窗，应用蒙层效果
     */
    private void applyDimBackground() {
        // Casts context to Activity. The dim is undone and shouldShow cleared in this dismiss
        // listener, which replaces any listener set earlier.
        backgroundAlpha((Activity) context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1.0f);
                shouldShow = false;
            }
        });
    }


    /**
     * The label counts the main job plus the selected rows. Two entries in selectedPositions give
     * the 3-job text, one entry gives the 2-job text, and anything else gives the plain label.
     */
    private void refreshConfirmText() {
        if (selectedPositions.size() == 2) {
            confirmButton.setText("确认报名3个兼职");
        } else if (selectedPositions.size() == 1) {
            confirmButton.setText("确认报名2个兼职");
        } else {
            confirmButton.setText("确认报名");
        }
    }

    /**
     * 将主职位放入 key 0，返回全部选中的职位
     */
    private SparseArray preparePositions() {
        // Example: businessId 500 with both rows checked (ids 11 and 22) returns {0:"500", 1:"11",
        // 2:"22"}. The returned array is the field itself, so slot 0 stays in it afterwards.
        if (selectedPositions == null) {
            selectedPositions = new SparseArray<>();
        }
        selectedPositions.put(0, String.valueOf(businessId));
        return selectedPositions;
    }

    /**
     * Header text comes from two sources, applied in order. The job's custom apply process sets
     * the description, title and button text. A non-null confirmPopInfo then overrides the
     * description and title but leaves the button text.
     */
    private void bindConfirmInfo(ConfirmPopInfo confirmPopInfo) {
        // A null workDetail, or one without a process, keeps the previously stored
        // customizeProcess.
        if (workDetail != null && workDetail.getCustomizeApplyProcess() != null) {
            customizeProcess = workDetail.getCustomizeApplyProcess();
        }
        if (customizeProcess != null) {
            customDesc.setText(customizeProcess.applyDesc);
            customDesc.setVisibility(View.VISIBLE);
            titleView.setText(customizeProcess.title);
            confirmButton.setText(customizeProcess.confirmButtonText);
        }

        if (confirmPopInfo != null) {
            customDesc.setText(confirmPopInfo.getDesc());
            customDesc.setVisibility(View.VISIBLE);
            titleView.setText(confirmPopInfo.getTitle());
        }
    }

    private void bindListeners() {
        // Close logs trace position 2 for the main job, then dismisses.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                traceClick(2, jumpEntity);
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Taps made while the throttle reports in-threshold are ignored. Otherwise the tap
                // is recorded, the popup closed, the selection submitted and trace position 1
                // logged.
                if (clickThrottle.inThreshold()) {
                    return;
                }
                clickThrottle.onClick();
                dismiss();
                // The listener receives the popup's own selectedPositions and jobChecked objects,
                // with slot 0 just added.
                submitListener.submit(preparePositions(), jobChecked);
                traceClick(1, jumpEntity);
            }
        });
        // The wider check areas toggle the boxes, which runs the row listeners set in
        // bindJobItems.
        firstCheckLayout.setOnClickListener((View view) -> {
            firstCheckBox.toggle();
        });
        secondCheckLayout.setOnClickListener((View view) -> {
            secondCheckBox.toggle();
        });
    }

    private void initViews() {
        View view;
        // confirmPopupStyle must be non-null and picks the layout. "2" and "3" use layouts with
        // separate date, time and location rows; any other value uses the tag-flow layout.
        if (AppConfig.confirmPopupStyle.equals("2")) {
            view = LayoutInflater.from(context).inflate(R.layout.confirm_job_info_popup_type4, null);
        } else if (AppConfig.confirmPopupStyle.equals("3")) {
            view = LayoutInflater.from(context).inflate(R.layout.confirm_job_info_popup_type5, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.confirm_job_info_popup, null);
        }
        setContentView(view);
        closeButton = view.findViewById(R.id.iv_close);
        customDesc = view.findViewById(R.id.tv_customized_des);
        multiItemLayout = view.findViewById(R.id.ll_multi_item_info);
        firstItemLayout = view.findViewById(R.id.rl_job_item_first);
        secondItemLayout = view.findViewById(R.id.rl_job_item_second);
        firstCheckBox = view.findViewById(R.id.cb_first);
        secondCheckBox = view.findViewById(R.id.cb_second);
        firstCheckLayout = view.findViewById(R.id.cb_first_ll);
        secondCheckLayout = view.findViewById(R.id.cb_second_ll);
        firstBreathe = view.findViewById(R.id.cb_first_ani);
        secondBreathe = view.findViewById(R.id.cb_second_ani);
        firstJobName = view.findViewById(R.id.tv_job_name_first);
        secondJobName = view.findViewById(R.id.tv_job_name_second);
        firstDistance = view.findViewById(R.id.tv_distance_first);
        secondDistance = view.findViewById(R.id.tv_distance_second);
        salaryFirst = view.findViewById(R.id.tv_job_salary_first);
        upTips = view.findViewById(R.id.tv_up_tips);
        upFrame = view.findViewById(R.id.fl_up);
        salarySecond = view.findViewById(R.id.tv_job_salary_second);
        divider = view.findViewById(R.id.line);

        confirmButton = view.findViewById(R.id.tv_confirm);
        titleView = view.findViewById(R.id.tv_title);
        errorView = view.findViewById(R.id.tv_error);
        recommendTitle = view.findViewById(R.id.recommend_title);
        // The same style test appears again in bindTags, so bindTags touches only the views looked
        // up in this branch.
        if (AppConfig.confirmPopupStyle.equals("2") || AppConfig.confirmPopupStyle.equals("3")) {
            workDateView = view.findViewById(R.id.tv_work_date);
            workDateDescView = view.findViewById(R.id.tv_work_date_desc);
            workTimeView = view.findViewById(R.id.tv_work_time);
            workTimeDescView = view.findViewById(R.id.tv_work_time_desc);
            workLocationView = view.findViewById(R.id.tv_work_location);
            workLocationDescView = view.findViewById(R.id.tv_work_location_desc);
        } else {
            tagFlow = view.findViewById(R.id.tag_flow);
            tagFlow.setSelected(false);
        }
        // Transparent background at full width and content height. With outside-touchable and
        // focusable set, the window takes input focus and receives touches outside its bounds.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindowAnimationToDown);

        // Both pulse views get identical settings, with sizes converted from dp to pixels for the
        // screen density.
        firstBreathe.setInterval(1500).setCoreRadius(DensityUtil.dp2px(context, 9))
                .setDiffusMaxWidth(DensityUtil.dp2px(context, 8))
                .setDiffusColor(Color.parseColor("#00cc88"))
                .setCoreColor(Color.WHITE)
                .setCoordinate(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 29));

        secondBreathe.setInterval(1500).setCoreRadius(DensityUtil.dp2px(context, 9))
                .setDiffusMaxWidth(DensityUtil.dp2px(context, 8))
                .setDiffusColor(Color.parseColor("#00cc88"))
                .setCoreColor(Color.WHITE)
                .setCoordinate(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 29));
    }

    /**
     * Builds a click trace for a position: 1 confirm, 2 close, 101 and 102 the recommended rows.
     * For specialJobType 1, the virtual job id is reported and the real id goes in a JSON remark;
     * part job 77 gives {"businessId":77, "specialJobType":1}.
     */
    private void traceClick(int position, JumpEntity jumpEntity) {
        TraceData traceData = new TraceData();
        traceData.setTracePositon(trackPosition, position);
        traceData.setJumpTrace(jumpEntity);
        if (workDetail.specialJobType == 1) {
            traceData.businessId = workDetail.client_p_virtualJobId;
            traceData.remark = "{\"businessId\":" + workDetail.getPartJobId() + ", \"specialJobType\":1}";
        } else {
            traceData.businessId = workDetail.getPartJobId();
        }
        traceData.setStart(false);
        TrackingHelper.traceClickEvent(traceData);
    }

    /**
     * Same trace fields as traceClick, sent as an exposure event instead.
     */
    private void traceExposure(int position, JumpEntity jumpEntity) {
        TraceData traceData = new TraceData();
        traceData.setTracePositon(trackPosition, position);
        traceData.setJumpTrace(jumpEntity);
        if (workDetail.specialJobType == 1) {
            traceData.businessId = workDetail.client_p_virtualJobId;
            traceData.remark = "{\"businessId\":" + workDetail.getPartJobId() + ", \"specialJobType\":1}";
        } else {
            traceData.businessId = workDetail.getPartJobId();
        }
        TrackingHelper.traceExposureEvent(traceData);
    }

    /**
     * 绑定标签
     */
    private void bindTags() {
        // Falls back to a fixed heading when recommendTips is empty.
        if (TextUtils.isEmpty(recommendTips)) {
            recommendTitle.setText("一键报名相似岗位");
        } else {
            recommendTitle.setText(recommendTips);
        }

        // Date, time and address are each collected only when non-empty. They go both into
        // tagStrings for the tag layout and into the desc fields for the row layouts.
        List<String> tagStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(workDetail.getJobDateDesc())) {
            dateDesc = workDetail.getJobDateDesc();
            tagStrings.add(workDetail.getJobDateDesc());
        }
        if (!StringUtil.isEmpty(workDetail.getJobTime())) {
            timeDesc = workDetail.getJobTime();
            tagStrings.add(workDetail.getJobTime());
        }
        if (!StringUtil.isEmpty(workDetail.getAddressDetail())) {
            addressDesc = workDetail.getAddressDetail();
            tagStrings.add(workDetail.getAddressDetail());
        }

        if (AppConfig.confirmPopupStyle.equals("2") || AppConfig.confirmPopupStyle.equals("3")) {
            // Each row's label and value are shown or hidden together.
            if (!TextUtils.isEmpty(dateDesc)) {
                workDateView.setVisibility(View.VISIBLE);
                workDateDescView.setText(dateDesc);
                workDateDescView.setVisibility(View.VISIBLE);
            } else {
                workDateView.setVisibility(View.GONE);
                workDateDescView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(timeDesc)) {
                // When every row above is hidden, the next visible row is pulled up by 8 dp. For
                // example, no date but a time shifts the time row up; with neither date nor time,
                // the location row moves instead.
                if (workDateView.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) workTimeView.getLayoutParams();
                    layoutParams.topMargin = -DensityUtil.dp2px(context, 8);
                }
                workTimeView.setVisibility(View.VISIBLE);
                workTimeDescView.setText(timeDesc);
                workTimeDescView.setVisibility(View.VISIBLE);
            } else {
                workTimeView.setVisibility(View.GONE);
                workTimeDescView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(addressDesc)) {
                if (workDateView.getVisibility() == View.GONE && workTimeView.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) workLocationView.getLayoutParams();
                    layoutParams.topMargin = -DensityUtil.dp2px(context, 8);
                }
                workLocationView.setVisibility(View.VISIBLE);
                workLocationDescView.setText(addressDesc);
                workLocationDescView.setVisibility(View.VISIBLE);
            } else {
                workLocationView.setVisibility(View.GONE);
                workLocationDescView.setVisibility(View.GONE);
            }
        } else {
            // Tag layout: one inflated text chip per collected string, in date, time, address
            // order.
            tagAdapter = new TagAdapter<String>(tagStrings) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(context).inflate(R.layout.multi_job_info_text, parent, false);
                    TextView tv = view.findViewById(R.id.tv_job_info_item);
                    tv.setText(s);
                    return view;
                }
            };
            tagFlow.setAdapter(tagAdapter);
        }
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Sets the whole activity window's alpha (0.5 while shown, 1.0 after dismiss) and adds
        // FLAG_DIM_BEHIND. No code here clears the flag.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * popup 是否需要被重新弹出
     */
    public void needReshow(boolean reflow) {
        // Dismissal sets shouldShow to false, so this must be called with true before reShow will
        // show the popup again.
        this.shouldShow = reflow;
    }

    public void reShow(View parent) {
        // Shows only when hidden and allowed. It rebinds the rows first, so checkbox states, slots
        // and exposures reflect the latest jobs and choices.
        if (!isShowing() && shouldShow) {
            bindJobItems();
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * An empty error hides the message. The button's enabled state is set independently of it.
     */
    public void setBtnEnabled(String error, boolean enable) {
        if (StringUtil.isEmpty(error)) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
        confirmButton.setEnabled(enable);
    }

    /**
     * Replaces workDetail, which the trace methods read, and rebinds only the header. The date,
     * time and address built in bindTags are not redone.
     */
    public void setConfirmPopInfo(WorkDetailEntity workDetail, ConfirmPopInfo confirmPopInfo) {
        this.workDetail = workDetail;
        bindConfirmInfo(confirmPopInfo);
    }

    /**
     * Swaps in a new recommendation list, resets both rows to its autoChooseStatus and rebinds the
     * rows immediately.
     */
    public void setMultiJobs(PartJobRecommend partJobRecommend) {
        this.jobs = partJobRecommend.partJobRecommendList;
        firstAutoChoose = secondAutoChoose = partJobRecommend.autoChooseStatus;
        this.matriculateRate = partJobRecommend.matriculateRate;
        bindJobItems();
    }

    /**
     * Every show, including each reShow, logs exposures for the confirm (1) and close (2)
     * positions and dims the activity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        traceExposure(1, jumpEntity);
        traceExposure(2, jumpEntity);
        applyDimBackground();
    }

    /**
     * Called by the confirm button after dismissal.
     */
    public interface SubmitListener {
        /**
         * 提交的结果，
         * SparseArray 代表着选中的结果,0必定选中，1、2会根据选中的结果做相应加入
         * key 1，代表推荐第一个
         * key 2,代表推荐第2个
         * key 0,代表主job
         * value 代表选中的part job id（字符串）
         * jobChecked 记录每个推荐兼职是否选中
         */
        void submit(SparseArray selectedPositions, Map<String, Boolean> jobChecked);
    }
}
