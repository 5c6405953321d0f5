/*
 * Builds one card of small tasks whose title and tip depend on the type (normal, demo, speed or
 * news). setData stops old countdown timers, clears the old rows and adds one row per task and one
 * per mini-program task, then a "more" row. When there is nothing to list it adds an empty-state
 * row instead. Row clicks route by type to a detail page or a WeChat mini program and report a
 * tracking event. Rows are registered in a tracking map keyed from trackPosition, so setTrackUtils
 * must run before setData for anything to be registered, and setActivity supplies the Activity
 * that result-returning routes need.
 */
package com.obdatix.customer.task.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.ui.SignTaskDetailNewActivity;

import app.util.DensityUtil;
import lib.app.common.util.DrawableUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.TimeFormatUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.log.LogUtils;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;
import app.router.ArouterNavigator;
import shared.app.lib.route.core.util.MiniProgramJumper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

//截图、试玩、问卷、阅读任务列表
public class TaskListView extends LinearLayout {
    public Context context;
    public Activity activity;
    public LinearLayout topView, containerView;
    public TextView titleView, tipView;
    /**
     * Colors and corner radii are resolved once in initViews and reused for every row's price
     * badge and logo.
     */
    public int accentColor;
    public int dividerColor;
    public int whiteColor;
    public int orangeColor;
    public int cornerRadius;
    public int logoCornerRadius;
    /**
     * Values for setData's type argument. The type picks the header text, whether mini-program
     * tasks show, and where clicks go. Any other value leaves the header unchanged but still lists
     * tasks.
     */
    public static final int TYPE_NORMAL = 0, TYPE_DEMO = 1, TYPE_SPEED = 2, TYPE_NEWS = 3;
    /**
     * Countdown subscriptions from startCountdown. onDestroy disposes and clears them.
     */
    public List<Disposable> disposables = new ArrayList<>();
    /**
     * Third-level track position for the next row. setData starts it at 11 for the normal type and
     * at 1 otherwise, and it keeps counting across both task lists.
     */
    public int trackIndex;
    /**
     * Set through setTrackUtils. TRACK_POSITION_FIRST gives the "more" row position 6 and the
     * empty row position 7. TRACK_POSITION_SECOND gives them 11 and 12. Any other value leaves
     * those two rows unregistered and unreported.
     */
    public int trackMode;
    public static final int TRACK_POSITION_FIRST = 11, TRACK_POSITION_SECOND = 22;
    public TrackPositionIdEntity trackPosition;
    /**
     * setTrackUtils can replace this with the caller's map, so registerTrackView then writes into
     * that shared map.
     */
    public Map<String, ViewAndDataEntity> trackViews = new ConcurrentHashMap<>();
    /**
     * Request codes passed when a route is started through activity so that the result comes back
     * to it.
     */
    public static final int REQUEST_CODE_SPEED_DETAIL = 1001, REQUEST_CODE_NORMAL_DETAIL = 1002, REQUEST_CODE_NORMAL_LIST = 1012;

    /**
     * All three constructors call initViews, so the header and container views exist as soon as
     * the view is built.
     */
    public TaskListView(Context context) {
        super(context);
        initViews(context);
    }

    public TaskListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TaskListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void bindViews(View view) {
        containerView = view.findViewById(R.id.task_list_container);
        topView = view.findViewById(R.id.task_view_top);
        titleView = view.findViewById(R.id.task_title);
        tipView = view.findViewById(R.id.task_tip);
    }

    /**
     * Inflating with this as the root attaches task_view as a child and returns this, which lets
     * bindViews find the header and container views.
     */
    private void initViews(Context context) {
        this.context = context;
        logoCornerRadius = DensityUtil.dp2px(context, 7);
        cornerRadius = (int) context.getResources().getDimension(R.dimen.dimen_12dp);
        accentColor = context.getResources().getColor(R.color.colorAccent);
        orangeColor = context.getResources().getColor(R.color.c_ff8000);
        whiteColor = context.getResources().getColor(R.color.white);
        dividerColor = context.getResources().getColor(R.color.divider);
        setOrientation(VERTICAL);
        bindViews(LayoutInflater.from(context).inflate(R.layout.task_view, this));
    }

    /**
     * True for the demo type or when yytTasks is empty. data must be non-null; both callers in
     * setData check that first.
     */
    private boolean shouldSkipYytTasks(int type, NewTaskHomeBean.TaskHomeVO data) {
        return (type == TYPE_DEMO || ListUtil.isEmpty(data.yytTasks));
    }

    /**
     * Called from the row click handlers. A positive id sends a JumpEntity with businessType 2
     * through the C variant; otherwise the concatenated position key is passed as a string. A null
     * trackPosition reports nothing.
     */
    private void reportShowEvent(TrackPositionIdEntity trackPosition, long thiPosition, long bussinessId) {
        if (trackPosition == null) {
            return;
        }
        if (bussinessId > 0) {
            BaseTraceJumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessType = 2;
            jumpEntity.businessId = bussinessId;
            TrackHelper.statisticNewEventActionC(trackPosition, thiPosition, jumpEntity);
        } else {
            TrackHelper.statisticNewEventAction(bussinessId, 2, String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (1000L + thiPosition), 2, "");
        }
        LogUtils.i("-->", "show: positionFir = " + trackPosition.positionFir + "\t" + "positionSec = " + trackPosition.positionSec
                + "\t" + "positionThi = " + thiPosition + "\t" + "event_type = " + 2);
    }

    /**
     * The key joins positionFir, positionSec and 1000 + thiPosition as text: 3, 5 and 11 give
     * "351011". Registering the same key again replaces the earlier entry, and a null
     * trackPosition registers nothing.
     */
    private void registerTrackView(TrackPositionIdEntity trackPosition, long thiPosition, View view, long businessId) {
        if (trackPosition == null) {
            return;
        }
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessType = 2;
        jumpEntity.businessId = businessId;
        String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (1000L + thiPosition);
        ViewAndDataEntity viewAndDataEntity = new ViewAndDataEntity(trackPosition, thiPosition, view, jumpEntity);
        trackViews.put(key, viewAndDataEntity);
    }

    /**
     * Ticks 0, 1, 2 and so on once a second, starting at once, and handles each tick on the main
     * thread. While time is left, countView shows the remaining time. After that the countdown
     * hides and receiveView shows.
     */
    private void startCountdown(final long second, final TextView receiveView, final TextView countView) {
        Disposable disposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // With second = 3, ticks 0, 1 and 2 show 3, 2 and 1 seconds (passed in as
                    // milliseconds), and tick 3 swaps the views.
                    if (second - aLong > 0) {
                        countView.setText("请在" + TimeFormatUtil.convertSecond((second - aLong) * 1000) + "内完成提交");
                    } else {
                        countView.setVisibility(GONE);
                        receiveView.setVisibility(VISIBLE);
                    }

                });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Also called at the start of setData, so timers from earlier rows do not keep updating views
     * that are being removed.
     */
    public void onDestroy() {
        if (ListUtil.isNotEmpty(disposables)) {
            for (Disposable d : disposables) {
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
            disposables.clear();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the whole card for data and type. The countdowns are stopped before the rows are
     * removed.
     */
    public void setData(final NewTaskHomeBean.TaskHomeVO data, int type) {
        topView.setVisibility(VISIBLE);
        onDestroy();
        containerView.removeAllViews();
        if (type == TYPE_NORMAL) {
            titleView.setText("赚钱必做");
            tipView.setText("价高易做 审核快");
        } else if (type == TYPE_DEMO) {
            titleView.setText("试玩赚钱");
            tipView.setText("快速完成 即时到账");
        } else if (type == TYPE_SPEED) {
            titleView.setText("问卷赚钱");
            tipView.setText("3秒完成 即时到账");
        } else if (type == TYPE_NEWS) {
            titleView.setText("阅读赚钱");
            tipView.setText("快速完成 即时到账");
        }
        // A list is shown when data is non-null and either it has tasks or mini-program tasks are
        // not skipped. A null data, or a demo type with no tasks, goes to the empty-state row.
        if (data != null && (!ListUtil.isEmpty(data.tasks) || !shouldSkipYytTasks(type, data))) {
            // The normal type starts numbering at TRACK_POSITION_FIRST (11) and the others at 1.
            if (type == TYPE_NORMAL) {
                trackIndex = TRACK_POSITION_FIRST;
            } else {
                trackIndex = 1;
            }
            if (!ListUtil.isEmpty(data.tasks)) {
                for (final TaskBean normalBean : data.tasks) {
                    // A null entry is skipped without using up a track index.
                    if (normalBean == null) {
                        continue;
                    }
                    View view = LayoutInflater.from(context).inflate(R.layout.item_task_view, null);
                    ImageView logo = view.findViewById(R.id.task_logo);
                    TextView name = view.findViewById(R.id.task_name);
                    TextView remain = view.findViewById(R.id.task_remain_tv);
                    TextView country = view.findViewById(R.id.m_task_home_remain_submit_time_tv);
                    TextView price = view.findViewById(R.id.task_price);
                    TextView edit = view.findViewById(R.id.m_task_home_screenshot_submit_tv);
                    TextView countView = view.findViewById(R.id.tv_add_money);
                    if (!TextUtils.isEmpty(normalBean.logoUrl)) {
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(logo, normalBean.logoUrl, logoCornerRadius, 0);
                    }
                    name.setText(normalBean.name);
                    // A finished task shows a filled badge in the divider color with white text,
                    // and the salary text is not used.
                    if (normalBean.finish) {
                        price.setBackground(DrawableUtil.setBackGround(GradientDrawable.RECTANGLE, cornerRadius, dividerColor, dividerColor));
                        price.setTextColor(whiteColor);
                        price.setText("今日已领");
                    } else {
                        // payType 1 gets an accent-colored badge and every other payType gets
                        // orange.
                        if (normalBean.payType == 1) {
                            price.setBackground(DrawableUtil.setBackGround(2, cornerRadius, accentColor, whiteColor));
                            price.setTextColor(accentColor);
                        } else {
                            price.setBackground(DrawableUtil.setBackGround(2, cornerRadius, orangeColor, whiteColor));
                            price.setTextColor(orangeColor);
                        }
                        // When there is a salary description the price shows and the submit view
                        // hides. The normal-type branch below can show the submit view again.
                        if (!TextUtils.isEmpty(normalBean.salaryDesc)) {
                            price.setVisibility(VISIBLE);
                            edit.setVisibility(GONE);
                            price.setText(normalBean.salaryDesc);
                        } else {
                            price.setVisibility(GONE);
                        }
                    }
                    // Only normal tasks show the ticket message and use applyStatus. The other
                    // types always hide the submit view and the countdown.
                    if (type == TYPE_NORMAL) {
                        if (!TextUtils.isEmpty(normalBean.ticketMaxMsg)) {
                            countView.setText(normalBean.ticketMaxMsg);
                            countView.setVisibility(VISIBLE);
                        } else {
                            countView.setVisibility(GONE);
                        }
                        // When applyStatus is 30 the submit view shows. A positive
                        // remainSubmitTime then replaces the remaining-count text with a running
                        // countdown, which shows the remaining count again when it ends.
                        if (normalBean.applyStatus == 30) {
                            edit.setVisibility(VISIBLE);
                            if (normalBean.remainSubmitTime > 0) {
                                remain.setVisibility(GONE);
                                country.setVisibility(VISIBLE);
                                startCountdown(normalBean.remainSubmitTime, remain, country);
                            } else {
                                remain.setVisibility(VISIBLE);
                                country.setVisibility(GONE);
                            }
                        } else {
                            edit.setVisibility(GONE);
                            remain.setVisibility(VISIBLE);
                            country.setVisibility(GONE);
                        }
                    } else {
                        edit.setVisibility(GONE);
                        countView.setVisibility(GONE);
                        remain.setVisibility(VISIBLE);
                        country.setVisibility(GONE);
                    }
                    // The remaining count is quantity minus applyCnt: 50 and 12 give "38份".
                    remain.setText("剩余：" + (normalBean.quantity - normalBean.applyCnt) + "份");
                    // The tag stores this row's index. The click handler reads it back because the
                    // trackIndex field will have moved on by the time of the click.
                    view.setTag(trackIndex);
                    view.setOnClickListener(view1 -> {
                        if (type == TYPE_NORMAL) {
                            // If taskApplyId is 0 the detail route opens for a result through
                            // activity. Otherwise SignTaskDetailNewActivity starts with both ids.
                            if (normalBean.taskApplyId == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("taskBaseId", normalBean.taskBaseId);
                                ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity, REQUEST_CODE_NORMAL_DETAIL);
                            } else {
                                Intent intent = new Intent(context, SignTaskDetailNewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putLong("taskBaseId", normalBean.taskBaseId);
                                bundle.putLong("taskApplyId", normalBean.taskApplyId);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } else if (type == TYPE_NEWS) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("taskBaseId", normalBean.taskBaseId);
                            // News and speed routes only open when activity is set. The click
                            // event below is still reported either way.
                            if (activity!=null){
                                ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity,333);
                            }
                        } else if (type == TYPE_SPEED) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("taskBaseId", normalBean.taskBaseId);
                            if (activity!=null){
                                ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity,REQUEST_CODE_SPEED_DETAIL);
                            }
                        } else {
                            // The demo type, and any unlisted type, navigates without asking for a
                            // result.
                            Bundle bundle = new Bundle();
                            bundle.putLong("taskBaseId", normalBean.taskBaseId);
                            ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation();
                        }
                        // -1 is reported when the row has no tag.
                        int pos = -1;
                        if (view.getTag() != null) {
                            pos = (int) view.getTag();
                        }
                        reportShowEvent(this.trackPosition, pos, normalBean.taskBaseId);
                    });
                    containerView.addView(view);
                    // The row is registered under the index it was tagged with, and then the index
                    // moves on for the next row.
                    registerTrackView(this.trackPosition, trackIndex, view, normalBean.taskBaseId);
                    trackIndex++;
                }
            }
            //小程序任务
            if (!shouldSkipYytTasks(type, data)) {
                // Mini-program rows continue the numbering where the task rows stopped.
                for (NewTaskHomeBean.YytMiniAppTaskVO yytBean : data.yytTasks) {
                    if (yytBean == null) {
                        continue;
                    }
                    final View view = LayoutInflater.from(context).inflate(R.layout.item_task_view, null);
                    ImageView logo = view.findViewById(R.id.task_logo);
                    TextView name = view.findViewById(R.id.task_name);
                    TextView remain = view.findViewById(R.id.task_remain_tv);
                    TextView price = view.findViewById(R.id.task_price);
                    TextView countView = view.findViewById(R.id.tv_add_money);
                    if (!TextUtils.isEmpty(yytBean.logo)) {
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(logo, yytBean.logo, logoCornerRadius, 0);
                    }
                    name.setText(yytBean.name);
                    // The price badge shows only for a positive price and stays hidden at zero or
                    // below.
                    if (yytBean.price > 0) {
                        price.setText("领" + yytBean.price + "元");
                    } else {
                        price.setVisibility(GONE);
                    }
                    countView.setVisibility(GONE);
                    remain.setText("剩余：" + yytBean.remain + "份");
                    view.setTag(trackIndex);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click goes to EventTracker before the login check, so logged-out
                            // taps count as well.
                            EventTracker.onClick(v);
                            int pos = -1;
                            if (view.getTag() != null) {
                                pos = (int) view.getTag();
                            }
                            // A logged-out user only gets a toast and no event. A logged-in user's
                            // event is reported even when WeChat is not installed.
                            if (!LoginUtil.isLogout(getContext())) {
                                if (AppUtil.isWeChatAppInstalled(getContext())) {
                                    MiniProgramJumper.jumpToWXMini(getContext(), yytBean.miniProgramId, yytBean.jumpUrl, yytBean.appId);
                                } else {
                                    ToastUtil.showShortStr("请先安装微信哦~");
                                }
                                reportShowEvent(trackPosition, pos, yytBean.id);
                            } else {
                                ToastUtil.showShortStr("请先登录哦~");
                            }
                        }


                    });
                    containerView.addView(view);
                    registerTrackView(this.trackPosition, trackIndex, view, yytBean.id);
                    trackIndex++;
                }
            }
            //查看更多
            View view = LayoutInflater.from(context).inflate(R.layout.m_task_home_item_more_layout, null);
            // The "more" row is registered at a fixed position set by trackMode, not by
            // trackIndex.
            LinearLayout more = view.findViewById(R.id.m_task_home_item_more_ll);
            if (trackMode == TRACK_POSITION_FIRST) {

                registerTrackView(this.trackPosition, 6, more, 0);
            } else if (trackMode == TRACK_POSITION_SECOND) {
                registerTrackView(this.trackPosition, 11, more, 0);
            }
            // Opens the full list for the type. Only the normal list uses activity and
            // REQUEST_CODE_NORMAL_LIST to get a result.
            more.setOnClickListener(v -> {
                if (type == TYPE_NORMAL) {
                    ArouterNavigator.newInstance("/smallTask/normal_task").navigation(activity, REQUEST_CODE_NORMAL_LIST);
                } else if (type == TYPE_DEMO) {
                    ArouterNavigator.newInstance("/smallTask/demo_task").navigation(context);
                } else if (type == TYPE_SPEED) {
                    ArouterNavigator.newInstance("/smallTask/speed_task").navigation(context);
                } else if (type == TYPE_NEWS) {
                    ArouterNavigator.newInstance("/smallTask/news_task").navigation(context);
                }
                if (trackMode == TRACK_POSITION_FIRST) {
                    reportShowEvent(this.trackPosition, 6, 0);
                } else if (trackMode == TRACK_POSITION_SECOND) {
                    reportShowEvent(this.trackPosition, 11, 0);
                }
            });
            // Width -1 is MATCH_PARENT, and the height is fixed at 52dp.
            LayoutParams params = new LayoutParams(-1, DensityUtil.dp2px(context, 52));
            containerView.addView(view, params);
        } else {
            // Empty-state row, shown when data is null or there is nothing to list for this type.
            final View view = LayoutInflater.from(context).inflate(R.layout.none_task_view, null);
            TextView title = view.findViewById(R.id.none_task_title);
            TextView subtitle = view.findViewById(R.id.none_task_subTitle);
            // Texts from data.jump replace the layout defaults only when they are non-empty.
            // Without jump, the subtitle is picked by type.
            if (data != null && data.jump != null) {
                if (!TextUtils.isEmpty(data.jump.title)) {
                    title.setText(data.jump.title);
                }
                if (!TextUtils.isEmpty(data.jump.subTitle)) {
                    subtitle.setText(data.jump.subTitle);
                }
            } else {
                if (type == TYPE_NORMAL) {
                    subtitle.setText("我的截图任务 >");
                } else if (type == TYPE_DEMO) {
                    subtitle.setText("我的试玩任务 >");
                } else if (type == TYPE_SPEED) {
                    subtitle.setText("我的问卷任务 >");
                } else if (type == TYPE_NEWS) {
                    subtitle.setText("我的阅读任务 >");
                }
            }
            // Opens the type's list with MINE_KEY set to 1, then reports the click at position 7
            // or 12, depending on trackMode.
            view.setOnClickListener(view1 -> {
                if (type == TYPE_NORMAL) {
                    ArouterNavigator.newInstance("/smallTask/normal_task").withInt("MINE_KEY", 1).navigation(context);
                } else if (type == TYPE_DEMO) {
                    ArouterNavigator.newInstance("/smallTask/demo_task").withInt("MINE_KEY", 1).navigation(context);
                } else if (type == TYPE_SPEED) {
                    ArouterNavigator.newInstance("/smallTask/speed_task").withInt("MINE_KEY", 1).navigation(context);
                } else if (type == TYPE_NEWS) {
                    ArouterNavigator.newInstance("/smallTask/news_task").withInt("MINE_KEY", 1).navigation(context);
                }
                if (trackMode == TRACK_POSITION_FIRST) {
                    reportShowEvent(this.trackPosition, 7, 0);
                } else if (trackMode == TRACK_POSITION_SECOND) {
                    reportShowEvent(this.trackPosition, 12, 0);
                }
            });
            if (this.trackMode == TRACK_POSITION_FIRST) {
                registerTrackView(this.trackPosition, 7, view, 0);

            } else if (this.trackMode == TRACK_POSITION_SECOND) {
                registerTrackView(this.trackPosition, 12, view, 0);
            }
            containerView.addView(view);
        }
    }

    /**
     * A null trackPosition or trackViews keeps the current value, while trackMode is always
     * replaced. This must run before setData, or the rows are not registered.
     */
    public void setTrackUtils(TrackPositionIdEntity trackPosition, Map<String, ViewAndDataEntity> trackViews, int trackMode) {
        if (trackPosition != null) {
            this.trackPosition = trackPosition;
        }
        if (trackViews != null) {
            this.trackViews = trackViews;
        }
        this.trackMode = trackMode;
    }

}
