/*
 * Shows a trial-play task that opens a WeChat mini program. The task bean comes from the arguments
 * in onCreateView, and onViewCreated calls initView. initView closes the host if the task is
 * missing; otherwise it creates the presenter, binds the views and renders the task directly.
 * onStart asks the presenter for the apply state without a button tap, and a button tap asks
 * again. showDemoBtn then either disables the button or, after a tap, opens the mini program with
 * the user token and task id added to its path. Destroying the fragment sends a refresh broadcast.
 */
package com.obdatix.customer.task.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import app.util.LoginUtil;
import app.util.ServiceChatUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.MoneyUtils;
import app.util.log.LogUtils;
import app.task.callback.DemoContract;
import app.task.presenter.TaskDemoPresenter;
import route.util.JumpHelper;
import app.router.ArouterNavigator;
import analytics.click.EventTracker;

import java.util.List;

public class TaskDemoDetailFragment extends AbsFragment<DemoContract.DemoPresenter> implements DemoContract.DemoView, View.OnClickListener{
    public static final String TAG = TaskDemoDetailFragment.class.getSimpleName();
    public TaskDetailSecBean taskDetail;
    public TextView price;
    public TextView content;
    public Button btn;
    public ImageView logoImage;
    public View dummyView;
    public TextView contactServiceView;
    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1130L, 1001L);

    /**
     * Only the task bean goes into the arguments, keyed by TAG.
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail) {
        Fragment taskDemo = new TaskDemoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, taskDetail);
        taskDemo.setArguments(bundle);
        return taskDemo;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        setHasOptionsMenu(true);
        toolbar.setNavigationIcon(R.drawable.back_white);
        TextView toolbarTitle = view.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("小任务");
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The arguments are read here, before the view exists, because initView depends on the
            // result.
            taskDetail = (TaskDetailSecBean) getArguments().getSerializable(TAG);
        }
        return inflater.inflate(R.layout.task_activity_detail_demo, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskDetail != null) {
            trackExposure();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (taskDetail != null) {
            // Only logged-in users query the apply state. onStart runs after onViewCreated, so the
            // presenter built in initView exists whenever taskDetail is set. The false flag means
            // the answer only updates the button and never opens the mini program.
            if (!LoginUtil.isLogout(getContext())) {
                mvpPresenter.getDemoApplyState(taskDetail.taskBaseId, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends, on every destroy, the same refresh broadcast that the answer page sends after
        // submitting.
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);
    }

    public void initView(View view) {
        // A missing task shows a toast and closes the host, and the presenter is never created.
        // That is why onStart and onResume check taskDetail first.
        if (taskDetail == null) {
            ToastUtil.showShortStr("数据异常");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Must exist before onStart and onClick call mvpPresenter; this class keeps no reference
        // to the object built here.
        new TaskDemoPresenter(this);
        initToolbar(view);
        price = view.findViewById(R.id.price);
        content = view.findViewById(R.id.content);
        btn = view.findViewById(R.id.btn);
        logoImage = view.findViewById(R.id.step_logo);
        dummyView = view.findViewById(R.id.dummy_bg);
        contactServiceView = view.findViewById(R.id.m_task_demo_detail_contact_service_tv);

        btn.setOnClickListener(this);
        contactServiceView.setOnClickListener(this);

        // Renders from the argument bean right away, without a network load.
        showDemoDetail(taskDetail);
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int i = v.getId();
        // The start button checks login first, then queries the apply state with true so that a
        // failed state opens the mini program. The contact link opens the customer chat. Click
        // positions 1 and 2 tell the two apart in tracking.
        if (R.id.btn == i) {
            if (LoginUtil.isLogout(v.getContext())) {
                ToastUtil.showShortStr(R.string.should_login);
                ArouterNavigator.newInstance("/login/login").navigation(v.getContext());
                return;
            }
            mvpPresenter.getDemoApplyState(taskDetail.taskBaseId, true);
            trackClick(trackPositionId, 1);
        } else if (i == R.id.m_task_demo_detail_contact_service_tv) {
            ServiceChatUtil.getInstance().toMeiqia(getActivity());
            trackClick(trackPositionId, 2);
        }
    }

    @Override
    public void showDemoBtn(BaseResponse taskDetail, boolean isFromBtn) {
        // A successful state disables the button, labelled 已经试玩 after a tap and 试玩完成 after the
        // onStart check. A failure after a tap opens the mini program, while a failure from
        // onStart changes nothing and leaves the button enabled.
        if (taskDetail.getSuccess()) {
            btn.setText(isFromBtn ? "已经试玩" : "试玩完成");
            btn.setEnabled(false);
        } else {
            if (isFromBtn) {
                openMiniApplet();
            }
        }
    }

    @Override
    public void showDemoDetail(TaskDetailSecBean task) {
        // The placeholder cover is hidden once real data is shown.
        dummyView.setVisibility(View.GONE);
        // Keeps the rendered task so that later clicks, the jump and tracking all use it.
        this.taskDetail = task;
        if (!TextUtils.isEmpty(task.logoUrl)) {
            Glide.with(logoImage).load(task.logoUrl).into(logoImage);
        }
        // payType 1 shows the score in 青豆 in the accent colour; any other value shows the price in
        // 元 in orange.
        if (task.payType == 1) {
            price.setText(MoneyUtils.getPrice(task.score, "青豆"));
            price.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            price.setTextColor(getResources().getColor(R.color.c_ff8000));
            price.setText(MoneyUtils.getPrice(task.price, "元"));
        }

        SpannableString str;
        // Without appletTips the shorter resource takes only appletName; otherwise both values
        // fill the longer one.
        String tips = TextUtils.isEmpty(task.appletTips) ?
                getString(R.string.demo_detail_tips, task.appletName) :
                getString(R.string.demo_detail_tips_b, task.appletName, task.appletTips);

        // A playTime of 0 appends 任意时间 with no colour. Otherwise only the digits are coloured:
        // with tips of length 10 and playTime 30, the span runs from 10 to 12 and 秒钟 stays plain.
        if (task.playTime == 0) {
            str = new SpannableString(tips + "任意时间");
        } else {
            str = new SpannableString(tips + task.playTime + "秒钟");
            int stringColor = ContextCompat.getColor(getContext(), R.color.c_ff8000);
            str.setSpan(new ForegroundColorSpan(stringColor), tips.length(),
                    tips.length() + Integer.toString(task.playTime).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        content.setText(str);

        // Each appended part gets its own colour, the lead-in in grey and 联系客服 in the accent
        // colour.
        contactServiceView.setText(new SpanUtils().append("遇到问题, 你可以 ").setForegroundColor(ContextCompat.getColor(getActivity(), R.color.c_9c9c9c))
                .append("联系客服").setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .create());

        trackExposure();
    }

    private void openMiniApplet() {
        // WeChat must be installed. A missing midApplet or an unparsable param shows a data-error
        // toast instead of jumping.
        if (AppUtil.isWeChatAppInstalled(this.getContext())) {
            if (taskDetail.midApplet == null) {
                ToastUtil.showShortStr("数据异常");
            } else {
                Gson gson = new Gson();
                String param = taskDetail.midApplet.param;
                // param is a JSON list of key/value pairs. A null or empty param makes list
                // null, which is treated as bad data.
                List<JumpParamEntity> list = gson.fromJson(param,
                        new TypeToken<List<JumpParamEntity>>() {
                        }.getType());
                if (list == null) {
                    ToastUtil.showShortStr("数据异常");
                    return;
                }
                for (JumpParamEntity jumpParamEntity : list) {
                    if ("path".equals(jumpParamEntity.key)) {
                        // Appends the user token and task id to the path, for this jump only.
                        jumpParamEntity.value += "?token=" + DBUtil.getToken(getContext()) + "&taskId=" + taskDetail.taskBaseId;
                    }
                }
                // The original param is restored right after the jump, so the token never stays in
                // taskDetail and repeated taps do not append the query twice.
                taskDetail.midApplet.param = new Gson().toJson(list);
                JumpHelper.jump(this.getContext(), taskDetail.midApplet);
                taskDetail.midApplet.param = param;
            }
        } else {
            ToastUtil.showShortStr("请先安装微信哦~");
        }
    }

    /**
     * Null position ids skip both the tracking call and the log line. A missing task is reported
     * as id 0.
     */
    private void trackClick(TrackPositionIdEntity trackPositionId, long position) {
        if (trackPositionId != null) {
            TrackHelper.statisticADEventActionC(trackPositionId, position, taskDetail == null ? 0L : taskDetail.taskBaseId);
            LogUtils.i("-->", "click: positionFir = " + trackPositionId.positionFir + "\t" +
                    "positionSec = " + trackPositionId.positionSec + "\t" +
                    "positionThi = " + position + "\t" +
                    "event_type = " + 2);
        }
    }

    private void trackExposure() {
        // Fires from showDemoDetail during initView and again from onResume, so the first display
        // records exposure twice.
        TrackHelper.statisticADEventActionP(trackPositionId, 1L, taskDetail == null ? 0L : taskDetail.taskBaseId);
    }
}
