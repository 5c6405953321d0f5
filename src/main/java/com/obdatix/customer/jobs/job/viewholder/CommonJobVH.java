/*
 * Binds one WorkEntity job to a list row whose layout, looked-up child views, sign-button
 * drawables and address format all depend on AppConfig.appCode, so the same code cases recur
 * across getJobViewRes, bindViews, bindAddress, render and the background helpers. A constructor
 * inflates the layout and calls bindViews once. onBindViewHolder then copies tracking data, the
 * remark map and the sign flag from a BaseJobListItem callback before calling render. render fills
 * texts and images, attaches tracking, routes a tap on the row to the job detail page and, when
 * signing is open, wires the sign button to the listeners. show reports an exposure event for the
 * row's stored position.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;

import app.AppConfig;
import app.util.DensityUtil;
import app.util.StringUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.ClickThrottle;
import ad.callback.BaseJobListItem;
import ad.callback.JobClickListener;
import app.imageloader.ImageLoaderProvider;
import app.trace.util.TrackingHelper;
import analytics.click.EventTracker;
import app.router.ArouterNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonJobVH extends DataEngineMuliteHolder<WorkEntity> {

    public TextView titleView;
    public TextView salaryView;
    public TextView addressView;
    public TextView distanceView;
    public TextView saleTypeView;
    public ImageView logoView;
    public ImageView companyLogoView;
    public TextView signButton;//报名
    public TextView companyNameView;
    public TagSingleLayout tagLayout;
    public LinearLayout addressLayout;
    public LinearLayout signTypeLayout;
    public View topLayout;

    /**
     * Defaults to false, so the context-based constructors start with the sign button hidden.
     * onBindViewHolder overwrites it from the callback on every bind.
     */
    public boolean signOpen = false;//是否展示报名按钮
    public TraceData trackData;
    public TraceData signTrackData;
    /**
     * One map serves both trackData and signTrackData: render adds or removes the specialJobType
     * key and serializes the map into each remark. If the callback supplies its own map, that map
     * is the one mutated.
     */
    public Map<String,String> remarkMap = new HashMap<>();
    public String clickList;//点击来源

    public JobClickListener clickListener;
    /**
     * Set by render and read later by setTopMargin and show, so it always refers to the most
     * recent bind.
     */
    public int position;
    public BaseJobListItem holderCallback;
    /**
     * Created in bindViews with a 500 ms window, one per holder.
     */
    public ClickThrottle clickGuard;

    /**
     * Inflates the layout chosen by appCode. Tracking data and the click listener stay null until
     * onBindViewHolder copies them from the callback.
     */
    public CommonJobVH(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, getJobViewRes());
        bindViews(itemView);
    }

    /**
     * bindViews still picks view ids by appCode, so the given layout must contain the ids that
     * appCode's case looks up.
     */
    public CommonJobVH(@NotNull Context context, @Nullable ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        bindViews(itemView);
    }


    /**
     * Keeps signing closed, sets no sign tracking, and uses "common" as the click source.
     */
    public CommonJobVH(ViewGroup parent, JobClickListener clickListener, TraceData trackData) {
        this(parent, false, clickListener, trackData, null, "common");
    }

    public CommonJobVH(ViewGroup parent, JobClickListener clickListener, TraceData trackData, TraceData signTrackData, String clickList) {
        this(parent, false, clickListener, trackData, signTrackData, clickList);
    }

    /**
     * Sets up everything a standalone adapter needs without relying on onBindViewHolder's
     * callback.
     */
    public CommonJobVH(ViewGroup parent, boolean signOpen, JobClickListener clickListener, TraceData trackData, TraceData signTrackData, String clickList) {
        super(inflateJobView(parent));
        this.clickListener = clickListener;
        this.signOpen = signOpen;
        this.trackData = trackData;
        this.signTrackData = signTrackData;
        this.clickList = clickList;
        bindViews(itemView);
    }

    // 根据应用类型选择条目布局
    public static int getJobViewRes() {
        // "1" and any unlisted code share the default layout. The cases here must match bindViews,
        // because each layout only has the views its case looks up.
        switch (AppConfig.appCode) {
            case "3":
                return R.layout.common_job_item_type3;
            case "4":
                return R.layout.common_job_item_type4;
            case "5":
                return R.layout.common_job_item_type5;
            case "6":
                return R.layout.common_job_item_type6;
            case "7":
                return R.layout.common_job_item_type7;
            case "8":
                return R.layout.common_job_item_type8;
            case "1":
                return R.layout.common_job_item;
            default:
                return R.layout.common_job_item;
        }
    }

    public static View inflateJobView(ViewGroup parent) {
        // attachToRoot is false so the parent supplies layout params while the RecyclerView adds
        // the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(getJobViewRes(), parent, false);
    }

    /**
     * Drawable for the enabled sign button. The code cases pair one-to-one with
     * getSignDisabledBackground so the signed state keeps the same shape.
     */
    private int getSignBackground() {
        switch (AppConfig.appCode) {
            case "1":
                return R.drawable.at_home_sign_bg_r100;
            case "4":
                return R.drawable.shape_round_top_left_bottom_right_theme_12;
            case "5":
                return R.drawable.shape_round_no_top_right_theme_12;
            case "6":
                return R.drawable.shape_corner_theme_14;
            case "7":
                return R.drawable.shape_theme_100r;
            case "8":
                return R.drawable.shape_corner_theme_4;
            default:
                return R.drawable.shape_round_corner_theme_16;
        }
    }

    /**
     * Gray counterpart used by setupBtState once the job is already signed.
     */
    private int getSignDisabledBackground() {
        switch (AppConfig.appCode) {
            case "1":
                return R.drawable.at_home_sign_gray_bg_r100;
            case "4":
                return R.drawable.shape_round_top_left_bottom_right_dadee6_12;
            case "5":
                return R.drawable.shape_round_no_top_right_dadee6_12;
            case "6":
                return R.drawable.shape_round_dde0e8_14;
            case "7":
                return R.drawable.shape_dadee6_100r;
            case "8":
                return R.drawable.shape_dadee6_4r;
            default:
                return R.drawable.shape_round_corner_gray_16;
        }
    }

    private void bindViews(View view) {
        clickGuard = new ClickThrottle(500L);
        topLayout = view.findViewById(R.id.top_ll);
        titleView = view.findViewById(R.id.tv_title);
        // Each appCode layout has a different set of views, and fields not assigned in the
        // matching case stay null. For example, code "3" binds no address, distance or tag views,
        // which is why render never calls bindAddress or touches tags for that code.
        switch (AppConfig.appCode) {
            case "3":
                companyNameView = itemView.findViewById(R.id.company_name);
                companyLogoView = itemView.findViewById(R.id.company_logo);
                logoView = itemView.findViewById(R.id.iv_logo);
                break;
            case "4":
            case "7":
                companyNameView = itemView.findViewById(R.id.company_name);
                logoView = itemView.findViewById(R.id.iv_logo);
                addressView = view.findViewById(R.id.address);
                distanceView = view.findViewById(R.id.tv_distance);
                tagLayout = itemView.findViewById(R.id.tmlTags);
                addressLayout = view.findViewById(R.id.layAddress);
                break;
            case "5":
            case "6":
            case "8":
                companyNameView = itemView.findViewById(R.id.company_name);
                companyLogoView = itemView.findViewById(R.id.company_logo);
                distanceView = view.findViewById(R.id.tv_distance);
                addressView = view.findViewById(R.id.address);
                addressLayout = view.findViewById(R.id.layAddress);
                break;
            case "1":
                signTypeLayout = view.findViewById(R.id.ll_sign_type);
                distanceView = view.findViewById(R.id.tv_distance);
                addressView = view.findViewById(R.id.address);
                addressLayout = view.findViewById(R.id.layAddress);
                tagLayout = itemView.findViewById(R.id.tmlTags);
                saleTypeView = view.findViewById(R.id.sale_type_b);
                break;
            default:
                distanceView = view.findViewById(R.id.tv_distance);
                addressView = view.findViewById(R.id.address);
                addressLayout = view.findViewById(R.id.layAddress);
                tagLayout = itemView.findViewById(R.id.tmlTags);
                saleTypeView = view.findViewById(R.id.sale_type_b);
                break;
        }
        // Salary and sign button are looked up for every code, so render uses them without null
        // checks.
        salaryView = view.findViewById(R.id.tv_salary);
        signButton = view.findViewById(R.id.tv_sign);
    }

    /**
     * Needs addressLayout, addressView and distanceView. render only calls this method from the
     * code cases whose bindViews branch assigns all three. A jobLineType of 1 hides the whole
     * address row.
     */
    private void bindAddress(final WorkEntity entity) {
        if (entity.jobLineType == 1) {
            addressLayout.setVisibility(View.GONE);
        } else {
            // Special jobs show only the detailed address, never a distance. If that address is
            // empty, the row is hidden.
            if (entity.specialJobType == 1) {
                addressView.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(entity.getAddressDetail())) {
                    addressView.setText(entity.getAddressDetail());
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressLayout.setVisibility(View.GONE);
                }
            } else {
                // Codes "4" and "7" put the distance before the address, so "1.2km" becomes "1.2km
                // | " followed by the address. An empty address shows the fixed "no fixed
                // location" text.
                if (AppConfig.appCode.equals("4") || AppConfig.appCode.equals("7")) {
                    if (!TextUtils.isEmpty(entity.getDistance())) {
                        StringBuilder builder = new StringBuilder();
                        distanceView.setText(builder.append(entity.getDistance() ).append(" | "));
                        distanceView.setVisibility(View.VISIBLE);
                    } else {
                        distanceView.setVisibility(View.GONE);
                    }
                    addressView.setText(!StringUtil.isEmpty(entity.getAddressDetail())?
                            entity.getAddressDetail() : "不限工作地点");
                    addressView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                } else if (AppConfig.appCode.equals("5") || AppConfig.appCode.equals("6")
                        || AppConfig.appCode.equals("8")) {
                     // Codes "5", "6" and "8" never change the distance view's visibility in this
                     // branch, so it keeps whatever state the layout or an earlier bind left it
                     // in.
                     addressView.setText(!StringUtil.isEmpty(entity.getAddressDetail())?
                    entity.getAddressDetail() : "不限工作地点");
                    addressView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                } else {
                    addressView.setText(!StringUtil.isEmpty(entity.getAddressDetail()) ?
                            entity.getAddressDetail() : "不限工作地点");
                    // Other codes put the distance after the address with a " / " prefix, so
                    // "1.2km" is shown as " / 1.2km".
                    StringBuilder builder = new StringBuilder();
                    if (!TextUtils.isEmpty(entity.getDistance())) {
                        distanceView.setText(builder.append(" / ").append(entity.getDistance()));
                        distanceView.setVisibility(View.VISIBLE);
                    } else {
                        distanceView.setVisibility(View.GONE);
                    }
                    addressView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void render(final WorkEntity entity, final int position) {
        // Mutates the shared model, as show does too.
        entity.listTag = 1;
        this.position = position;
        // logoView exists only for codes "3", "4" and "7".
        if (logoView != null) {
            if (entity.specialJobType == 1) {
                if (AppConfig.appCode.equals("3")) {
                    logoView.setVisibility(View.GONE);
                } else {
                    ImageLoaderProvider.getLoader().displayCircleResource(logoView, R.drawable.hot_job_icon);
                }
            } else {
                logoView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayCircleResource(logoView, R.drawable.company_icon);
            }
        }
        if (companyLogoView != null) {
            if (entity.specialJobType == 1) {
                ImageLoaderProvider.getLoader().displayCircleResource(companyLogoView, R.drawable.hot_job_icon);
            } else {
                // Regular jobs load the company logo URL as a circle with a 1 dp light border.
                // company_default_logo is passed for both fallback drawables.
                ImageLoaderProvider.getLoader().displayCircleWithBorderImage(companyLogoView,
                        entity.getCompanyLogo(), DensityUtil.dp2pxs(itemView.getContext(), 1.0F), Color.parseColor("#f6f7fb"),
                        R.drawable.company_default_logo, R.drawable.company_default_logo);
            }
        }
        if (companyNameView != null) {
            if (entity.specialJobType == 1) {
                companyNameView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.c_808999));
                companyNameView.setText("热门岗位 兼职力荐");
            } else {
                companyNameView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.c_172238));
                // Personal postings show companyName; all others show the brand name.
                if (entity.isPersonal()) {
                    companyNameView.setText(entity.companyName);
                } else {
                    companyNameView.setText(entity.getBrandName());
                }
            }
        }
        // Cleared first because codes "3" through "8" only set the salary when it is non-empty.
        // Without this, a recycled row would keep the previous job's salary.
        salaryView.setText("");
        switch (AppConfig.appCode) {
            case "3":
                setTopMargin(8);
                if (!TextUtils.isEmpty(entity.getSalary())) {
                    // Everything from the first "/" is resized to 12 via changeKeywordSize. For
                    // example, "200/day" keeps "200" as is and shrinks "/day".
                    if (entity.getSalary().contains("/")) {
                        salaryView.setText(StringUtil2.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")), 12));
                    } else {
                        salaryView.setText(entity.getSalary());
                    }
                }

                break;
            case "4":
            case "7":
                if (!TextUtils.isEmpty(entity.getSalary())) {
                    if (entity.getSalary().contains("/")) {
                        salaryView.setText(StringUtil2.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")), 12));
                    } else {
                        salaryView.setText(entity.getSalary());
                    }
                }
                // Code "4" gives the first row a 2 dp top margin; code "7" gives it 8 dp.
                if (AppConfig.appCode.equals("4")) {
                    setTopMargin(2);
                } else {
                    setTopMargin(8);
                }
                if (entity.labelList != null && ListUtil.isNotEmpty(entity.labelList.descLabels)) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagLayout.setTagDatas(entity.labelList.descLabels);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
                bindAddress(entity);
                break;
            case "5":
            case "8":
            case "6":
                if (!TextUtils.isEmpty(entity.getSalary())) {
                    if (entity.getSalary().contains("/")) {
                        salaryView.setText(StringUtil2.changeKeywordSize(entity.getSalary(), entity.getSalary().substring(entity.getSalary().indexOf("/")), 12));
                    } else {
                        salaryView.setText(entity.getSalary());
                    }
                }
                bindAddress(entity);
                break;
            case "1":
            // "1" and unlisted codes share this branch, but only "1" sets a top margin. The salary
            // goes into both salaryView and saleTypeView; for code "1", the sign-open block below
            // decides which of them is visible.
            default:
                if (AppConfig.appCode.equals("1")) {
                    setTopMargin(8);
                }

                if (entity.labelList != null && ListUtil.isNotEmpty(entity.labelList.descLabels)) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagLayout.setTagDatas(entity.labelList.descLabels);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
                bindAddress(entity);
                salaryView.setText(entity.getSalary());
                saleTypeView.setText(entity.getSalary());
                break;
        }
        titleView.setText(entity.getTitle());
        // Positions are reported 1-based, so row 0 reports 1.
        if (trackData != null) {
            trackData.setPositionThi(position + 1L);
            trackData.setTraceData(entity);
            if (entity.specialJobType == 1) {
                // Special jobs yield a remark of {"specialJobType":"1"}. Other jobs remove the key
                // so a recycled holder does not carry it over.
                remarkMap.put("specialJobType", "1");
            } else {
                remarkMap.remove("specialJobType");
            }
            trackData.remark = JSON.toJSONString(remarkMap);
            // Links top_ll with trackData through the base holder.
            registerPartHolderView(R.id.top_ll, trackData);
        }
        // Reuses the same remarkMap, so the sign event carries the same remark as the row event.
        if (signTrackData != null) {
            signTrackData.setPositionThi(position + 1L);
            if (entity.specialJobType == 1) {
                remarkMap.put("specialJobType", "1");
            } else {
                remarkMap.remove("specialJobType");
            }
            signTrackData.remark = JSON.toJSONString(remarkMap);
            signTrackData.setTraceData(entity);
        }

        // A new listener is attached on every render and captures the current entity, so a tap
        // always opens the job bound last. It routes to "/jobs/workdetail" with the job id,
        // strategy id, click source, remark and an empty applySourceType, then reports a click
        // with trackData.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", entity.getPartJobId())
                        .withString("algorithmStrategyId", entity.algorithmStrategyId)
                        .withString("clickList", clickList)
                        .withString("qtsRemark",entity.qtsRemark)
                        .withString("applySourceType","").navigation();
                TrackingHelper.instance.traceClickEvent(trackData);
            }
        });
        if (signOpen) {
            signButton.setVisibility(View.VISIBLE);
            // For code "1", open signing swaps the plain salary view for signTypeLayout, which
            // holds saleTypeView's copy of the salary.
            if (AppConfig.appCode.equals("1")) {
                signTypeLayout.setVisibility(View.VISIBLE);
                salaryView.setVisibility(View.GONE);
            }
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    // Taps inside the 500 ms window are dropped; otherwise onClick records the new
                    // tap time before dispatching.
                    if (clickGuard.inThreshold()) return;
                    clickGuard.onClick();
                    // Both the constructor listener and the list callback are notified when
                    // present.
                    if (clickListener != null) {
                        clickListener.onClick(entity, CommonJobVH.this);
                    }
                    if (holderCallback != null) {
                        holderCallback.onSignClick(entity, CommonJobVH.this);
                    }
                    TrackingHelper.instance.traceClickEvent(signTrackData);
                }
            });
        } else {
            signButton.setVisibility(View.GONE);
            if (AppConfig.appCode.equals("1")) {
                signTypeLayout.setVisibility(View.GONE);
                salaryView.setVisibility(View.VISIBLE);
            }
            // Closed signing unregisters tv_sign and removes the listener, so a recycled row
            // neither reports nor reacts to sign taps.
            removePartHolderView(R.id.tv_sign);
            signButton.setOnClickListener(null);
        }
        // Runs even when the button is hidden, so its state is ready if signing opens later.
        setupBtState(entity);
    }

    /**
     * 设置顶部间距  只针对首位 类似于外边距
     *
     * @param marObj 8dp  或者 2dp
     */
    private void setTopMargin(int marObj) {
        // Only adjusts the margin when topLayout's params are RecyclerView.LayoutParams. Row 0
        // gets marObj dp converted to pixels, and every other row is reset to 0 so recycled rows
        // lose a leftover margin.
        if (topLayout.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) topLayout.getLayoutParams();
            if (position == 0) {
                params.topMargin = DensityUtil.dp2px(topLayout.getContext(), marObj);
            } else {
                params.topMargin = 0;
            }
        }
    }

    public void setupBtState(WorkEntity entity) {
        // Unsigned jobs get the theme background, enabled state and the "sign up" label. Signed
        // jobs get the gray background, white text, the "signed" label and a disabled button.
        if (!entity.client_local_jobSigned) {
            signButton.setBackgroundResource(getSignBackground());
            if (AppConfig.appCode.equals("1")) {
                // Code "1" uses white text; other codes use the theme button text color.
                signButton.setTextColor(Color.WHITE);
            } else {
                signButton.setTextColor(ContextCompat.getColor(getContext(), R.color.qts_ui_theme_button_text));
            }
            signButton.setText("立即报名");
            signButton.setEnabled(true);
        } else {
            signButton.setBackgroundResource(getSignDisabledBackground());
            signButton.setTextColor(Color.WHITE);
            signButton.setText("已报名");
            signButton.setEnabled(false);
        }
    }

    /**
     * Looks the entity up by the stored position and skips silently when the list is null or that
     * position is out of range. It builds a new TraceData from trackData's first two positions
     * plus a 1-based third. Its remark is a literal with a numeric 1, unlike render's string
     * value.
     */
    public void show(List<WorkEntity> dataSource) {
        if (dataSource != null && position < dataSource.size()) {
            TraceData viewExpoData = new TraceData(trackData.getPositionFir(), trackData.getPositionSec(), position + 1);
            WorkEntity entity = dataSource.get(position);
            entity.listTag = 1;
            viewExpoData.setTraceData(entity);
            if (entity.specialJobType == 1) {
                viewExpoData.remark = "{\"specialJobType\":1}";
            } else {
                viewExpoData.remark = "";
            }
            TrackingHelper.instance.traceExposureEvent(viewExpoData);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull WorkEntity model, int position) {
        // holderCallback is replaced only when the callback is a BaseJobListItem; otherwise any
        // earlier value stays.
        if (getHolderCallback() instanceof BaseJobListItem) holderCallback = (BaseJobListItem) getHolderCallback();

        if (holderCallback != null) {
            // Callback values replace the holder's fields only when non-null or non-empty, except
            // signOpen, which is overwritten every time. page_args is written onto whichever
            // trackData is current after the replacement.
            if (holderCallback.getTrackData() != null) trackData = holderCallback.getTrackData();
            if (!TextUtils.isEmpty(holderCallback.getPageArgs())) trackData.page_args = holderCallback.getPageArgs();
            if (holderCallback.getRemark() != null) remarkMap = holderCallback.getRemark();
            if(holderCallback.getSignTrackData()!=null)signTrackData = holderCallback.getSignTrackData();
            signOpen = holderCallback.isSignOpen();
            // The callback sees the item view before render runs, so render's settings win over
            // any changes the callback makes to the same views.
            holderCallback.itemView(itemView, position);
        }

        render(model, position);
    }
}
