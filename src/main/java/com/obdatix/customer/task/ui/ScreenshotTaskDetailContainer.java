/*
 * Drives a screenshot-task detail screen: it fills a RecyclerView with the task's steps through
 * ScreenshotTaskStepAdapter, adds a task-info header and, depending on the build channel, a
 * footer. User input from the adapter (typed text, picked or deleted screenshots) is written
 * straight into the shared taskDetail step list, which is then the single source for validation
 * (checkAllFilled), progress counting and the JSON payloads built for edit or submit. Adapter
 * positions are one higher than step indexes because of the header, so callbacks subtract 1 and
 * scroll/refresh calls add 1. Progress changes are reported to the event bus through a debounced
 * Runnable on the handler.
 */
package com.obdatix.customer.task.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.BaseRecyclerAdapter;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskEditCondition;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.obdatix.customer.task.entity.TaskStepImageBean;
import com.obdatix.customer.task.entity.TaskSubmitCondition;

import app.util.DensityUtil;
import app.util.ServiceChatUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.MoneyUtils;
import app.util.ClipboardUtil;
import app.util.ListUtil;
import app.core.common.util.NumberUtil;
import app.util.StringUtil2;
import app.util.ImageSaver;
import app.task.bean.ArrayTag;
import task.TaskApplication;
import app.core.common.config.ActivityTypes;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoaderProvider;
import flutter.bridge.json.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotTaskDetailContainer {

    public Context context;
    public RecyclerView recyclerView;

    public TaskDetailSecBean taskDetail;


    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this container; construct it on the main thread so the reporter and adapter updates
     * run there.
     */
    public Handler handler = new Handler();
    // posts the current fill progress to the event bus
    public Runnable exposureReporter = () -> QEventBus.getInstance().post(new ArrayTag(getProgress()));


    /**
     * Created once in setupAdapter; every later data change goes through setData on this same
     * instance.
     */
    public ScreenshotTaskStepAdapter stepAdapter;
    public LinearLayoutManager layoutManager;

    public TrackPositionIdEntity trackPosition;

    /**
     * Assigns every field before init runs, because setupAdapter inflates with context and
     * loadData reads taskDetail.
     */
    public ScreenshotTaskDetailContainer(Context context, RecyclerView recyclerView,
                                         TaskDetailSecBean taskDetail, TrackPositionIdEntity trackPosition) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.taskDetail = taskDetail;
        this.trackPosition = trackPosition;
        init();
    }


    /**
     * Order matters: applySteps returns early while stepAdapter is null, so the adapter must exist
     * before the first data load.
     */
    private void init() {
        setupAdapter();
        loadData();
    }

    private void loadData() {
        applySteps(taskDetail);
    }

    /**
     * Installs the layout manager, adapter, header provider, channel-specific footer and the click
     * listener; the header holder reads taskDetail when bound, so it reflects whatever the field
     * holds at bind time.
     */
    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (stepAdapter == null) {
            stepAdapter = new ScreenshotTaskStepAdapter(context);
        }
        recyclerView.setAdapter(stepAdapter);

        stepAdapter.setHeader(new BaseRecyclerAdapter.HeaderViewProvider() {
            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
                if (holder instanceof TaskHeaderViewHolder) {
                    ((TaskHeaderViewHolder) holder).bindView();
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new TaskHeaderViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.m_task_screenshot_detail_header_layout, parent, false));
            }
        });
        // The footer depends on the build channel: "student" shows a contact-service row,
        // "galrarel" shows a 25dp blank spacer, and any other channel gets no footer.
        if (TaskApplication.channel.equals("student")) {
            stepAdapter.setFooter(new BaseRecyclerAdapter.FooterViewProvider() {
                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
                    if (holder instanceof ContactServiceViewHolder) {
                        ((ContactServiceViewHolder) holder).bindView();
                    }
                }

                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
                    return new ContactServiceViewHolder(LayoutInflater.from(context)
                            .inflate(R.layout.m_task_screenshot_detail_footer_layout, parent, false));
                }
            });
            stepAdapter.setReachEnd(false);
        } else if (TaskApplication.channel.equals("galrarel")) {
            stepAdapter.setFooter(new BaseRecyclerAdapter.FooterViewProvider() {
                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

                }

                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 25));
                    View view = new View(context);
                    view.setLayoutParams(params);
                    return new BlankFooterViewHolder(view);
                }
            });
            stepAdapter.setReachEnd(false);
        }
        stepAdapter.setContentClickListener(new ScreenshotTaskStepAdapter.ContentClickListener() {
            @Override
            public void onTextProofWriteListener(String text, int position, int index) {
                if (taskDetail == null || ListUtil.isEmpty(taskDetail.taskStep)) {
                    return;
                }
                for (int i = 0; i < taskDetail.taskStep.size(); i++) {
                    if (i == position) {
                        TaskStepEntity entityStep = taskDetail.taskStep.get(i);
                        if (entityStep == null || ListUtil.isEmpty(entityStep.content)) {
                            break;
                        }
                        for (int j = 0; j < taskDetail.taskStep.get(i).content.size(); j++) {
                            if (j == index) {
                                TaskStepEntity.ContentVO contentVO = taskDetail.taskStep.get(i).content.get(j);
                                if (contentVO != null) {
                                    // Mutates the shared step in place, so checkAllFilled,
                                    // getProgress and both JSON builders see the new text without
                                    // a refresh; the report waits 1000 ms so a burst of keystrokes
                                    // yields one progress post.
                                    taskDetail.taskStep.get(i).content.get(j).value = text;
                                    scheduleExposureReport(1000);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onLinkClick(String url) {
                if (StringUtil2.isNotNull(url)) {
                    // Any string beginning with "http" (which includes "https") opens the in-app
                    // web page; blank or other values show the error toast instead.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", url)
                                .navigation(context);
                    } else {
                        ToastUtil.showShortStr(context.getString(R.string.extras_error));
                    }
                } else {
                    ToastUtil.showShortStr(context.getString(R.string.extras_error));
                }
            }

            @Override
            public void onPicturePreview(int position, int index, List<String> dataList, String tip) {
                // The adapter position includes the header, so 1 is subtracted to get the step
                // index passed to the preview screen.
                openImagePreview(position - 1, index, dataList, tip);
            }

            @Override
            public void onScreenshotDeleteClick(int position) {
                // Clears the screenshot by writing a fresh PhotoBean's image value into the step
                // at adapter position minus 1, which also refreshes that row and reports progress.
                replaceStepImage(new PhotoBean(), position - 1);
            }

            @Override
            public void onCodeCopyClick(String code) {
                // Blank codes are ignored, so no toast appears for them.
                if (StringUtil2.isNotNull(code)) {
                    ClipboardUtil.clipboardCopyText(context, code);
                    ToastUtil.showShortStr("复制成功");
                }
            }

            @Override
            public void onSavePictureClick(String imageUrl) {
                // The timestamp in the file name gives each saved image a distinct name, e.g.
                // qts_save_<millis>.jpg.
                ImageSaver.saveTaskPicture(Uri.parse(imageUrl), "qts_save_" + System.currentTimeMillis() + ".jpg", context);
            }

            @Override
            public void onSavePictureAndScanClick(String imageUrl) {
                ImageSaver.savePictureAndScan(Uri.parse(imageUrl), "qts_save_" + System.currentTimeMillis() + ".jpg", context);
            }
        });
    }

    /**
     * Returns without touching the adapter when there are no steps, so an update with an empty
     * list leaves the previous rows on screen.
     */
    private void applySteps(TaskDetailSecBean taskDetail) {
        if (stepAdapter == null || taskDetail == null || !ListUtil.isNotEmpty(taskDetail.taskStep)) {
            return;
        }
        stepAdapter.setData(prepareSteps(taskDetail.taskStep), taskDetail.applyStatus);
    }

    /**
     * Rebuilds the list but passes position + 1 so the adapter can target the changed row below
     * the header; the zero-delay report then posts the new progress on the next loop pass.
     */
    private void refreshStepAt(TaskDetailSecBean taskDetail, int position) {
        if (stepAdapter == null || taskDetail == null || !ListUtil.isNotEmpty(taskDetail.taskStep)) {
            return;
        }
        stepAdapter.setData(prepareSteps(taskDetail.taskStep), taskDetail.applyStatus, position + 1);
        scheduleExposureReport(0L);
    }

    /**
     * Adds 1 to skip the header row, so step 0 scrolls to adapter position 1.
     */
    private void scrollToStep(int index) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(index + 1);
        }
    }

    /**
     * Debounces reports: a pending post is removed before a new one is queued, so three edits 300
     * ms apart with a 1000 ms delay post once, 1000 ms after the last edit.
     */
    private void scheduleExposureReport(long delay) {
        if (handler != null) {
            handler.removeCallbacks(exposureReporter);
            handler.postDelayed(exposureReporter, delay);
        }
    }

    /**
     * Returns the same step objects (not copies) in a new list, with num and tempContent set on
     * each; null entries are dropped but numbering keeps the source index, so [A, null, B] gives A
     * "1" and B "3". Returns null when the source is empty.
     */
    private List<TaskStepEntity> prepareSteps(List<TaskStepEntity> source) {
        List<TaskStepEntity> target = null;
        if (ListUtil.isNotEmpty(source)) {
            target = new ArrayList<>();
            TaskStepEntity entityStep;
            for (int i = 0; i < source.size(); i++) {
                entityStep = source.get(i);
                if (entityStep != null) {
                    entityStep.num = String.valueOf(i + 1);
                    switch (entityStep.type) {
                        // Type 1 steps carry text input; tempContent takes the first content
                        // item's value, or "" when the list, the item or its value is empty.
                        case 1: {
                            List<TaskStepEntity.ContentVO> voList = entityStep.content;
                            if (!ListUtil.isNotEmpty(voList)) {
                                entityStep.tempContent = "";
                            } else {
                                TaskStepEntity.ContentVO contentVO = voList.get(0);
                                if (contentVO == null || !StringUtil2.isNotNull(contentVO.value)) {
                                    entityStep.tempContent = "";
                                } else {
                                    entityStep.tempContent = contentVO.value;
                                }
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    target.add(entityStep);
                }
            }
        }
        return target;
    }

    /**
     * position here is already a step index (the caller subtracted the header); blank URLs are
     * skipped, so the image list may be shorter than dataList while index still refers to
     * dataList.
     */
    private void openImagePreview(int position, int index, List<String> dataList, String tip) {
        if (ListUtil.isEmpty(dataList)) {
            return;
        }
        ArrayList<TaskStepImageBean> imageList = new ArrayList<>();
        TaskStepImageBean imageBean;
        for (String imageUrl : dataList) {
            if (StringUtil2.isNull(imageUrl)) {
                continue;
            }
            imageBean = new TaskStepImageBean();
            imageBean.stepTitle = position;
            imageBean.imageUrl = imageUrl;
            imageBean.stepDetail = tip;
            imageList.add(imageBean);
        }

        ArouterNavigator.newInstance("/task/stepimage")
                .withInt("position", position)
                .withInt("index", index)
                .withSerializable("stepImageList", imageList)
                .navigation(context);
    }


    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }


    /**
     * Returns true when there are no steps. Otherwise walks steps in order and stops at the first
     * incomplete one, scrolls to it and returns false: a type 2 step needs an imageUrl, a type 1
     * step needs every content item non-null with a non-blank value. A type 1 step with no content
     * items counts as filled; other types are not checked.
     */
    public boolean checkAllFilled() {
        if (taskDetail == null || !ListUtil.isNotEmpty(taskDetail.taskStep)) {
            return true;
        }
        List<TaskStepEntity> taskSteps = taskDetail.taskStep;
        for (int i = 0; i < taskSteps.size(); i++) {
            TaskStepEntity entityStep = taskSteps.get(i);
            if (entityStep != null) {
                switch (entityStep.type) {
                    case 2: {
                        if (StringUtil2.isNull(entityStep.imageUrl)) {
                            scrollToStep(i);
                            return false;
                        }
                        break;
                    }
                    case 1: {
                        List<TaskStepEntity.ContentVO> voList = entityStep.content;
                        if (!ListUtil.isNotEmpty(voList)) {
                            continue;
                        }
                        for (TaskStepEntity.ContentVO contentVO : voList) {
                            if (contentVO == null || StringUtil2.isNull(contentVO.value)) {
                                scrollToStep(i);
                                return false;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Serializes the current answers for an edit: one entry per type 2 step (its image URL) and
     * one per non-null content item of a type 1 step, each tagged with the step's
     * taskResultApplyId. Values are sent as they are, including blanks, so run checkAllFilled
     * first if completeness matters. Returns null when there are no steps.
     */
    public String buildEditConditionJson() {
        if (taskDetail == null || !ListUtil.isNotEmpty(taskDetail.taskStep)) {
            return null;
        }
        List<TaskEditCondition> conditionList = new ArrayList<>();
        TaskEditCondition condition;
        for (TaskStepEntity entityStep : taskDetail.taskStep) {
            if (entityStep == null) {
                continue;
            }
            switch (entityStep.type) {
                case 2: {
                    condition = new TaskEditCondition();
                    condition.type = 2;
                    condition.content = entityStep.imageUrl;
                    condition.taskResultApplyId = entityStep.taskResultApplyId;
                    conditionList.add(condition);
                    break;
                }
                case 1: {
                    List<TaskStepEntity.ContentVO> contentList = entityStep.content;
                    if (!ListUtil.isNotEmpty(contentList)) {
                        continue;
                    }
                    for (TaskStepEntity.ContentVO contentVO : contentList) {
                        if (contentVO == null) {
                            continue;
                        }
                        condition = new TaskEditCondition();
                        condition.type = 1;
                        condition.content = contentVO.value;
                        condition.taskResultApplyId = entityStep.taskResultApplyId;
                        conditionList.add(condition);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return GsonUtils.GsonString(conditionList);
    }

    /**
     * Same walk as buildEditConditionJson, but each entry carries a title instead of an apply id:
     * the step title for type 2 entries and the content item's own title for type 1 entries.
     */
    public String buildSubmitConditionJson() {
        if (taskDetail == null || !ListUtil.isNotEmpty(taskDetail.taskStep)) {
            return null;
        }
        List<TaskSubmitCondition> conditionList = new ArrayList<>();
        TaskSubmitCondition condition;
        for (TaskStepEntity entityStep : taskDetail.taskStep) {
            if (entityStep == null) {
                continue;
            }
            switch (entityStep.type) {
                case 2: {
                    condition = new TaskSubmitCondition();
                    condition.type = 2;
                    condition.content = entityStep.imageUrl;
                    condition.title = entityStep.title;
                    conditionList.add(condition);
                    break;
                }
                case 1: {
                    List<TaskStepEntity.ContentVO> contentList = entityStep.content;
                    if (!ListUtil.isNotEmpty(contentList)) {
                        continue;
                    }
                    for (TaskStepEntity.ContentVO contentVO : contentList) {
                        if (contentVO == null) {
                            continue;
                        }
                        condition = new TaskSubmitCondition();
                        condition.type = 1;
                        condition.content = contentVO.value;
                        condition.title = contentVO.title;
                        conditionList.add(condition);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return GsonUtils.GsonString(conditionList);
    }

    /**
     * Returns {filled, total}, or null when there are no steps. Each type 1 or 2 step adds 1 to
     * total; filled gains 1 if the first content value is non-blank and another 1 if imageUrl is
     * non-blank. Example: a type 1 step with first value "abc", a type 2 step with an image and an
     * empty type 2 step give {2, 3}.
     */
    public int[] getProgress() {
        if (taskDetail == null) {
            return null;
        }
        List<TaskStepEntity> taskSteps = taskDetail.taskStep;
        if (!ListUtil.isNotEmpty(taskSteps)) {
            return null;
        }
        int[] progress = new int[2];
        for (TaskStepEntity entityStep : taskSteps) {
            if (entityStep == null) {
                continue;
            }
            switch (entityStep.type) {
                case 1:
                case 2: {
                    progress[1]++;
                    List<TaskStepEntity.ContentVO> voList = entityStep.content;
                    if (ListUtil.isNotEmpty(voList)) {
                        TaskStepEntity.ContentVO contentVO = voList.get(0);
                        if (contentVO != null && StringUtil2.isNotNull(contentVO.value)) {
                            progress[0]++;
                        }
                    }
                    if (StringUtil2.isNotNull(entityStep.imageUrl)) {
                        progress[0]++;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return progress;
    }


    /**
     * After this the adapter holds no reference back to this container, so item clicks stop
     * reaching the step list.
     */
    public void releaseListener() {
        if (stepAdapter != null) {
            stepAdapter.setContentClickListener(null);
        }
    }

    /**
     * Replaces the shared detail that validation, progress and JSON building read, then rebinds
     * the rows.
     */
    public void updateTaskDetail(TaskDetailSecBean taskDetail) {
        this.taskDetail = taskDetail;
        applySteps(taskDetail);
    }

    /**
     * position is a 0-based step index; a null picBean or a null step at that index leaves
     * everything unchanged and skips the refresh.
     */
    public void replaceStepImage(PhotoBean picBean, int position) {
        if (taskDetail == null || ListUtil.isEmpty(taskDetail.taskStep)) {
            return;
        }
        for (int i = 0; i < taskDetail.taskStep.size(); i++) {
            if (i == position) {
                TaskStepEntity entityStep = taskDetail.taskStep.get(i);
                if (picBean == null || entityStep == null) {
                    break;
                }
                // Stores the bean's getImageMax value as the step's image, then refreshes that row
                // so the adapter shows the new state.
                taskDetail.taskStep.get(i).imageUrl = picBean.getImageMax();
                refreshStepAt(taskDetail, i);
                break;
            }
        }
    }

    /**
     * Sends a tracking event for the given position entity, using the task's taskBaseId or 0 when
     * no detail is loaded; does nothing without a position entity.
     */
    private void statisticEvent(TrackPositionIdEntity trackPositionIdEntity, long pageType) {
        if (null != trackPositionIdEntity) {
            TrackHelper.statisticADEventActionP(trackPositionIdEntity, pageType, taskDetail == null ? 0L : taskDetail.taskBaseId);
        }
    }

    /**
     * Binds task-level information above the steps from the container's current taskDetail each
     * time the header is bound.
     */
    public class TaskHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView taskNameTv; // 任务标题
        public TextView moneyTv; // 金额
        public TextView countTv; // 任务数量
        public ImageView logoIv; //logo
        public TextView ticketTv;
        public TextView addMoneyTv;

        public LinearLayout introductionLl;
        public TextView introductionContentTv;


        public TaskHeaderViewHolder(View itemView) {
            super(itemView);
            taskNameTv = itemView.findViewById(R.id.m_task_screenshot_base_info_task_name_tv);
            moneyTv = itemView.findViewById(R.id.m_task_screenshot_base_info_money_tv);
            countTv = itemView.findViewById(R.id.m_task_screenshot_base_info_count_tv);
            logoIv = itemView.findViewById(R.id.m_task_screenshot_base_info_logo_iv);
            ticketTv = itemView.findViewById(R.id.m_task_screenshot_base_info_ticket_tv);
            addMoneyTv = itemView.findViewById(R.id.m_task_screenshot_base_info_add_money_tv);
            introductionLl = itemView.findViewById(R.id.m_task_screenshot_detail_introduction_ll);
            introductionContentTv = itemView.findViewById(R.id.m_task_screenshot_detail_introduction_content_tv);
        }

        /**
         * Views are only written when their source value is present, so a recycled header keeps
         * earlier text for blank name, price or logo fields.
         */
        public void bindView() {
            if (taskDetail == null) {
                return;
            }

            if (StringUtil2.isNotNull(taskDetail.taskDesc)) {
                introductionLl.setVisibility(View.VISIBLE);
                introductionContentTv.setText(taskDetail.taskDesc);
            } else {
                introductionLl.setVisibility(View.GONE);
            }


            if (StringUtil2.isNotNull(taskDetail.logoUrl)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(logoIv, taskDetail.logoUrl,
                        DensityUtil.dp2px(context, 8), 0);
            }
            if (StringUtil2.isNotNull(taskDetail.name)) {
                taskNameTv.setText(taskDetail.name);
            }
            // payType 1 shows the score with the accent colour; other pay types show price in yuan
            // with the amount at 24 and the unit at 14.
            if (taskDetail.payType == 1) { // 青豆的显示方式不一样
                if (StringUtil2.isNotNull(taskDetail.score)) {
                    moneyTv.setText(MoneyUtils.getPrice(taskDetail.score, "青豆"));
                    moneyTv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            } else {
                // For applyStatus 30, or 20 with appealStatus 0, a positive ticketMoney is
                // appended: price "5" and ticketMoney "2" render as "5元 + 2"; a ticketMoney of "0"
                // appends nothing.
                if (taskDetail.applyStatus == 30 || (taskDetail.applyStatus == 20 && taskDetail.appealStatus == 0)) {
                    if (StringUtil2.isNotNull(taskDetail.price)) {
                        String ticket = "";
                        if (StringUtil2.isNotNull(taskDetail.ticketMoney) && NumberUtil.parseStringToDouble(taskDetail.ticketMoney) > 0) {
                            ticket = " + " + taskDetail.ticketMoney;
                        }
                        moneyTv.setText(new SpanUtils()
                                .append(taskDetail.price)
                                .setFontSize(24, true)
                                .setBold()
                                .append("元" + ticket)
                                .setFontSize(14, true)
                                .setBold()
                                .create());
                    }
                } else {
                    if (StringUtil2.isNotNull(taskDetail.price)) {
                        moneyTv.setText(new SpanUtils()
                                .append(taskDetail.price)
                                .setFontSize(24, true)
                                .setBold()
                                .append("元")
                                .setFontSize(14, true)
                                .setBold()
                                .create());
                    }
                }
            }

            // Remaining count is quantity minus applyCnt; a negative result leaves the count text
            // unchanged.
            int leftCount = taskDetail.quantity - taskDetail.applyCnt;
            if (leftCount >= 0) {
                countTv.setText("剩余" + leftCount + "份");
            }
            // Ticket and bonus rows are only shown when applyStatus is 0, and the bonus row is
            // also hidden when ActivityTypes reports a simple task.
            if (taskDetail.applyStatus == 0) {

                if (StringUtil2.isNotNull(taskDetail.canReceiveTickets)) {
                    ticketTv.setVisibility(View.VISIBLE);
                    ticketTv.setText(taskDetail.canReceiveTickets);
                } else {
                    ticketTv.setVisibility(View.GONE);
                }


                if (StringUtil2.isNotNull(taskDetail.ticketMaxMsg) && !ActivityTypes.isSimpleTask(context)) {
                    addMoneyTv.setVisibility(View.VISIBLE);
                    addMoneyTv.setText(taskDetail.ticketMaxMsg);
                } else {
                    addMoneyTv.setVisibility(View.GONE);
                }

            } else {
                ticketTv.setVisibility(View.GONE);
                addMoneyTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Footer used only for the "student" channel: a two-colour contact prompt that opens the
     * service chat.
     */
    public class ContactServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView contactServiceTv;

        public ContactServiceViewHolder(View itemView) {
            super(itemView);
            contactServiceTv = itemView.findViewById(R.id.m_task_screenshot_detail_contact_service_tv);
        }

        public void bindView() {
            String prefix = "遇到问题, 你可以 ";
            String postfix = "联系客服";
            contactServiceTv.setText(new SpanUtils()
                    .append(prefix)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.c_9c9c9c))
                    .append(postfix)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .create());

            contactServiceTv.setOnClickListener(view -> ServiceChatUtil.getInstance().toMeiqia(context));

            // A view keeps one click listener, so this one replaces the listener set just above; a
            // click opens the chat and records a tracking event with page type 8.
            contactServiceTv.setOnClickListener(v -> {
                ServiceChatUtil.getInstance().toMeiqia(context);
                statisticEvent(trackPosition, 8);
            });
        }
    }

    /**
     * Holds the plain 25dp spacer view created for the "galrarel" channel footer; it has nothing
     * to bind.
     */
    public class BlankFooterViewHolder extends RecyclerView.ViewHolder {
        public BlankFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
