/*
 * Shows a question-and-answer task and submits the user's answers. The arguments supply the task
 * and the activity id. onCreateView builds the presenter, and onViewCreated binds the views and
 * asks the presenter for the detail. The presenter answers through showAnswerDetail, which fills
 * the texts and installs the option adapter. Each adapter change rebuilds the shared conditions
 * list and enables submit only once enough questions are answered. Submit hands that list to the
 * presenter, and showSubmitSuccess returns the reward as the activity result and closes the page.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.AnswerDetailAdapter;
import com.obdatix.customer.task.entity.ConditionBean;
import com.obdatix.customer.task.entity.OptionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.util.BroadcastUtil;
import app.util.LoginUtil;
import app.util.TrackHelper;
import app.task.callback.AnswerContract;
import app.task.presenter.AnswerDetailPresenter;
import app.router.ArouterNavigator;
import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答指点 详情页
 */

public class TaskAnswerDetailFragment extends AbsFragment<AnswerContract.AnswerPresenter> implements AnswerContract.AnswerView {

    /**
     * Used as the argument key under which the task bean is stored and read back.
     */
    public static final String TAG = TaskAnswerDetailFragment.class.getSimpleName();

    public TextView title, content, tips, count;
    public ImageView taskBg;
    public RecyclerView recyclerView;
    public Button submit;
    public TaskDetailSecBean taskDetail;
    public AnswerDetailAdapter adapter;

    /**
     * Filled by the adapter listener with one entry per shown option and sent as it stands on
     * submit. It is cleared and rebuilt on every change, so it always mirrors the adapter's
     * current selection.
     */
    public List<ConditionBean> conditions;
    public String rewardText = "";
    public long activityId;    // 活动id

    /**
     * These position ids are passed to exposure tracking and are also joined into the submit-click
     * event code.
     */
    public TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1153L, 1001L);

    /**
     * Packs the task bean under TAG and the activity id under "activityId". onCreate reads them
     * back with the same keys and defaults the id to 0.
     */
    public static Fragment getInstance(TaskDetailSecBean taskDetail, long activityId, String rewardCount) {
        Fragment taskDemo = new TaskAnswerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, taskDetail);
        bundle.putLong("activityId", activityId);
        taskDemo.setArguments(bundle);
        return taskDemo;
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar only when the host activity already has one;
        // otherwise only the toolbar's own title, icon and back action are set.
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        }
        toolbar.setTitle("");
        setHasOptionsMenu(true);
        toolbar.setNavigationIcon(R.drawable.back_dark);
        TextView toolbarTitle = view.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("小任务");
        // The back arrow closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskDetail = (TaskDetailSecBean) getArguments().getSerializable(TAG);
            activityId = getArguments().getLong("activityId", 0L);
        }
        // Created before any view or adapter exists, so the adapter listener and the submit click
        // always see a non-null list.
        conditions = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before onViewCreated, which calls mvpPresenter. This class keeps no reference
        // to the object built here, and taskDetail may be null if no arguments were given.
        new AnswerDetailPresenter(this, taskDetail);
        return inflater.inflate(R.layout.activity_answer_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskDetail != null) {
            trackExposure();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        tips = view.findViewById(R.id.tips);
        count = view.findViewById(R.id.count);
        submit = view.findViewById(R.id.submit);
        taskBg = view.findViewById(R.id.task_bg);

        recyclerView = view.findViewById(R.id.recycler_view);
        // With nested scrolling off, the list scrolls with its enclosing layout rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Until the detail has loaded there is no adapter, so a tap only records the
                // click. Logged-out users are sent to the login route instead of submitting.
                if (adapter != null) {
                    if (LoginUtil.isLogout(getContext())) {
                        ArouterNavigator.newInstance("/login/login").navigation(TaskAnswerDetailFragment.this.getActivity());
                        return;
                    }

                    mvpPresenter.submitConditions(conditions, taskDetail.taskBaseId, activityId);
                }

                trackSubmitClick();
            }
        });
        // Starts the load whose result comes back in showAnswerDetail.
        mvpPresenter.getAnswerDetail();
    }

    @Override
    public void showAnswerDetail(TaskDetailSecBean taskDetailSecBean) {
        // Every call builds a fresh adapter, which replaces any earlier one and its listener.
        adapter = new AnswerDetailAdapter(taskDetailSecBean);
        // The count sits on its own line above the label; for example, applyCnt 12 shows "12" and
        // then "人已参与".
        count.setText(taskDetailSecBean.applyCnt + "\n人已参与");
        if (!TextUtils.isEmpty(taskDetailSecBean.name)) {
            title.setText(taskDetailSecBean.name);
        }
        if (!TextUtils.isEmpty(taskDetailSecBean.taskDesc)) {
            content.setText(taskDetailSecBean.taskDesc);
        }
        // payType 1 offers the score in 青豆, and any other value offers the price in 元. rewardText
        // keeps the same amount and unit, so a score of 50 gives "50青豆".
        if(taskDetailSecBean.payType == 1){
            tips.setText("参与答题即可获得" + taskDetailSecBean.score + "青豆");
            tips.setTextColor(getResources().getColor(R.color.c_ff8000));
            tips.setBackgroundResource(R.drawable.shape_orange_10r);
            rewardText = taskDetailSecBean.score + "青豆";

        } else {
            tips.setText("参与答题即可获得" + taskDetailSecBean.price + "元");
            tips.setTextColor(getResources().getColor(R.color.c_ff8000));
            tips.setBackgroundResource(R.drawable.shape_orange_10r);
            rewardText = taskDetailSecBean.price + "元";
        }
        adapter.setChangeListener(new AnswerDetailAdapter.OnChangeListener() {
            @Override
            public void onChange(List<OptionBean> beans) {
                conditions.clear();
                // num counts each change of task id between consecutive shown options, so the
                // options of one question must sit together in the list. For example, shown ids 5,
                // 5, 7 give num 2, which enables submit when there are two questions; ids 5, 7, 5
                // would give 3.
                long taskId = -1;
                int num = 0;
                for (OptionBean b : beans) {
                    if (b.isShow()) {
                        if (b.getTaskId() != taskId) {
                            num++;
                            taskId = b.getTaskId();
                        }

                        // Each shown option becomes one condition, so a question with several
                        // chosen options yields several entries with the same task id.
                        ConditionBean s = new ConditionBean();
                        s.setTaskId(b.getTaskId());
                        s.setNumOrders(b.getOptionNum() + "");
                        s.setType(b.getQuestionType());
                        s.setUserRemark(b.getContent());
                        conditions.add(s);
                    }
                }

                // task id不一样 问题不一样
                submit.setEnabled(num >= taskDetail.questions.size());
            }
        });

        ImageLoaderProvider.getLoader().displayImage(taskBg, taskDetailSecBean.background);
        recyclerView.setAdapter(adapter);
        // Exposure is reported here as well as in onResume, so it fires on every resume and on
        // every detail load.
        trackExposure();
    }

    @Override
    public void showSubmitSuccess(long taskApplyId) {
        // Without the task there is no reward to report, so the page stays open.
        if (taskDetail == null) {
            return;
        }
        // 提交成功
        BroadcastUtil.sendBroad(getContext(), "UPDATE_SIGN_TASK_FRAGMENT", null);

        Intent intent = new Intent();
        intent.putExtra("key_task_pay_type", taskDetail.payType);
        // The amount follows the pay type, score when payType is 1 and price otherwise, which is
        // the same choice showAnswerDetail made for the tip.
        intent.putExtra("key_task_pay_count", taskDetail.payType == 1 ? taskDetail.score : taskDetail.price);
        intent.putExtra("taskApplyId", taskApplyId);

        // -1 is Activity.RESULT_OK, so the caller receives the pay type, the amount and the
        // taskApplyId.
        getActivity().setResult(-1, intent);
        TrackHelper.statisticNewEventAction(this.taskDetail.taskBaseId, 2, "108110011002", 2);
        getActivity().finish();
    }

    /**
     * 点击提交
     */
    private void trackSubmitClick() {
        // The event code joins the decimal text of positionFir, positionSec and 1001. A missing
        // task is reported as id 0.
        TrackHelper.statisticNewEventAction(taskDetail == null ? 0L : taskDetail.taskBaseId, 2,
                String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec +
                        String.valueOf(1001L), 2);

    }

    /**
     * 任务详情曝光
     */
    private void trackExposure() {
        TrackHelper.statisticADEventActionP(trackPositionId, 1L, taskDetail == null ? 0L : taskDetail.taskBaseId);
    }
}
