/*
 * Binds a list of signed-up tasks to rows showing logo, name, price, a status label or action
 * button, and a live countdown message. Each task's remaining seconds live in countDowns, keyed by
 * taskApplyId. A Timer ticks once a second and posts to the Handler, which decrements every entry
 * and then drives the CountDownCallback registered for each bound row. getView binds the status
 * first and then the countdown, which registers or removes that row's callback. When a countdown
 * runs out, the callback either marks the task expired locally (readOnly) or asks the view to
 * refresh, and cancelAllCountDownTimer stops the ticking.
 */
package task.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.imageloader.ImageLoaderProvider;
import app.task.callback.SignTaskListContract;
import app.task.util.TaskBeanUtil;
import app.util.StringUtil;
import app.util.TimeFormatUtil;
import app.util.ToastUtil;

import analytics.click.EventTracker;
import app.router.ArouterNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignTaskAdapter extends BaseSignTaskAdapter {
    public List<TaskBean> taskList;
    public SignTaskListContract.SignTaskListView view;
    /**
     * Keyed by the hashCode of a row's deadline TextView, so a recycled row replaces the callback
     * of the task it showed before.
     */
    public SparseArray<CountDownCallback> countDownCallbacks;
    /**
     * Written only inside the tick loop; it holds the callback being processed.
     */
    public CountDownCallback currentCallback;
    public Handler handler;
    /**
     * Remaining seconds per taskApplyId; only tasks with a positive countdown are added.
     */
    public LongSparseArray<Long> countDowns;
    public Timer timer;
    public String appName = "";
    /**
     * 该变量控制是不是只读效果
     */
    public boolean readOnly;


    public SignTaskAdapter(SignTaskListContract.SignTaskListView view, List<TaskBean> list, boolean readOnly) {
        super();
        this.view = view;
        handler = new Handler();
        countDownCallbacks = new SparseArray<>();
        countDowns = new LongSparseArray<>();
        timer = new Timer();
        this.readOnly = readOnly;
        resetTaskList(list);

        // The delay is 0, so the first decrement happens right away and then once every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread; posting to the Handler moves the work to the
                // Looper of the thread that built the adapter, where the views and both sparse
                // arrays are touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every stored countdown is decremented, including tasks whose rows are
                        // not bound at the moment.
                        for (int i = 0; i < countDowns.size(); i++) {
                            long taskApplyId = countDowns.keyAt(i);
                            long count = countDowns.valueAt(i);
                            countDowns.put(taskApplyId, count - 1);
                        }

                        // Only tasks with a registered row callback are finished or repainted; an
                        // entry reaching zero is removed only here, after its onFinish has run.
                        for (int i = 0; i < countDownCallbacks.size(); i++) {
                            currentCallback = countDownCallbacks.valueAt(i);
                            if (countDowns.get(currentCallback.getTaskApplyId()) != null)
                                if (countDowns.get(currentCallback.getTaskApplyId()) <= 0) {
                                    currentCallback.onFinish();
                                    countDowns.remove(currentCallback.getTaskApplyId());
                                } else {
                                    currentCallback.callBack(countDowns.get(currentCallback.getTaskApplyId()));
                                }
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * Sets the status label, its colour and the action button for task.status 10, 20, 30, 50 or
     * 100; any other status leaves the label empty and the visibilities as the recycled row had
     * them.
     */
    private void bindStatusView(final TaskBean task, SignTaskViewHolder holder) {
        if (task == null) {
            ToastUtil.showShortStr("数据异常");
            return;
        }
        // The click opens a detail screen only when taskApplyId is non-zero; status 30 goes to
        // "/smallTask/detail", every other status to "/smallTask/signDetail", both with
        // taskApplyId and taskBaseId in the bundle.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (task.taskApplyId != 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("taskApplyId", task.taskApplyId);
                    mBundle.putLong("taskBaseId", task.taskBaseId);
                    if (task.status == 30) {
                        ArouterNavigator.newInstance("/smallTask/detail").withBundle(mBundle).navigation(view.getViewActivity());
                    } else {
                        ArouterNavigator.newInstance("/smallTask/signDetail").withBundle(mBundle).navigation(view.getViewActivity());
                    }
                }
            }
        });
        String statusString = "";
        switch (task.status) {
            case 10:
                showDisabledStatus(holder);
                statusString = "已失效";
                break;
            case 20:
                // Status 20 branches on appealStatus: 0 and 3 show the orange appeal button, 1
                // shows an orange label, and 2 shows a grey expired label.
                if (task.appealStatus == 0) {
                    statusString = "";
                    holder.status.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("可申诉");
                    holder.actionButton.setTextColor(view.getViewActivity().getResources().getColor(R.color.task_orange));
                    holder.actionButton.setBackgroundResource(R.drawable.round_orange_border_trans_solid);
                } else if (3 == task.appealStatus) {
                    statusString = "";
                    holder.status.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("可申诉");
                    holder.actionButton.setTextColor(view.getViewActivity().getResources().getColor(R.color.task_orange));
                    holder.actionButton.setBackgroundResource(R.drawable.round_orange_border_trans_solid);
                } else if (1 == task.appealStatus) {
                    statusString = "申诉中";
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.task_orange));
                    holder.actionButton.setVisibility(View.GONE);
                } else if (2 == task.appealStatus) {
                    statusString = "已失效";
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.c_9c9c9c));
                    holder.actionButton.setVisibility(View.GONE);
                }
                break;
            case 30:
                // In readOnly mode the list shows only the label, never the submit button.
                if (readOnly) {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("立即提交");
                    holder.actionButton.setTextColor(view.getViewActivity().getResources().getColor(R.color.white));
                    holder.actionButton.setBackgroundResource(R.drawable.shape_green_rect_4);
                    holder.status.setVisibility(View.GONE);
                }
                // A countdown still stored at zero or below overrides the button and shows the
                // disabled state.
                if (countDowns.get(task.taskApplyId) != null && countDowns.get(task.taskApplyId) <= 0) {
                    statusString = "已失效";
                    showDisabledStatus(holder);
                } else {
                    statusString = "待完成";
                    holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.task_orange));
                }
                break;
            case 50:
                holder.actionButton.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.green_v44));
                statusString = "待审核";
                break;
            case 100:
                holder.actionButton.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.c_9c9c9c));
                statusString = "薪资到账";
                break;
            default:
                break;

        }
        holder.status.setText(statusString);
    }

    /**
     * Shows the remark row and registers a per-second callback only while the task is not status
     * 100 and still has positive seconds left; otherwise the row is hidden and its callback
     * unregistered.
     */
    private void bindCountDownView(final TaskBean task, final SignTaskViewHolder holder) {
        if (task == null || holder == null) {
            return;
        }
        if (task.status != 100 && countDowns.get(task.taskApplyId) != null && countDowns.get(task.taskApplyId) > 0) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // appName is kept in a field so the callback can read it on later ticks.
            if (view.getViewActivity() != null) {
                appName = view.getViewActivity().getString(R.string.app_name);
            }
            CountDownCallback signTaskAdapterCallback = new CountDownCallback() {
                @Override
                public long getTaskApplyId() {
                    return task.taskApplyId;
                }

                @Override
                public void callBack(long seconds) {
                    // The seconds are converted to milliseconds for TimeFormatUtil.convertSecond;
                    // the default message applies to any status not matched below.
                    String deadline = TimeFormatUtil.convertSecond(seconds * 1000);
                    String text = appName + "会在" + deadline + "内反馈处理结果";
                    if (task.status == 30) {
                        text = "请在" + deadline + "内完成，未完成将被收回";
                    } else if (task.status == 50) {
                        text = appName + "会在" + deadline + "内反馈审核结果";
                    } else if (task.status == 20 && task.appealStatus == 0) {
                        text = "请在" + deadline + "内重新提交任务";
                    } else if (task.status == 20 && 3 == task.appealStatus) {
                        text = "请在" + deadline + "内联系客服";
                    }
                    SpannableString spanString = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(view.getViewActivity().getResources().getColor(R.color.task_orange));
                    // Colours a fixed range from index 2 to five characters before the end
                    // whichever message was chosen; a 20-character text is coloured at indices 2
                    // to 15.
                    spanString.setSpan(colorSpan, 2, text.length() - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.deadline.setText(spanString);
                }

                @Override
                public void onFinish() {
                    // readOnly lists mark the task as status 10 in memory and rebind both parts of
                    // the row at once, while editable lists ask the view to refresh so it can
                    // reload.
                    if (readOnly) {
                        task.status = 10;
                        bindCountDownView(task, holder);
                        bindStatusView(task, holder);
                    } else {
                        view.refresh();
                    }
                }
            };
            // Painting the text immediately means a freshly bound row does not stay blank until
            // the next tick.
            if (countDowns.get(task.taskApplyId) != null) {
                signTaskAdapterCallback.callBack(countDowns.get(task.taskApplyId));
            }
            countDownCallbacks.put(holder.deadline.hashCode(), signTaskAdapterCallback);
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            countDownCallbacks.remove(holder.deadline.hashCode());
        }
    }

    /**
     * Picks the first positive value in the order audit, submit, appeal, or -1 if none is
     * positive; for example audit 0, submit 120 and appeal 300 give 120.
     */
    private long getCountdownSeconds(TaskBean bean) {
        long countdown = -1;
        if (bean.auditCountdown > 0) {
            countdown = bean.auditCountdown;
        } else if (bean.submitCountdown > 0) {
            countdown = bean.submitCountdown;
        } else if (bean.appealCountdown > 0) {
            countdown = bean.appealCountdown;
        }
        return countdown;
    }

    /**
     * 处理已失效的状态显示
     */
    private void showDisabledStatus(SignTaskViewHolder holder) {
        holder.status.setVisibility(View.VISIBLE);
        holder.status.setTextColor(view.getViewActivity().getResources().getColor(R.color.c_9c9c9c));
        holder.actionButton.setVisibility(View.GONE);
    }


    /**
     * put overwrites an existing entry, so passing a task again restarts its countdown from the
     * bean's value; a null list is ignored.
     */
    private void startCountDowns(List<TaskBean> addSignTaskList) {
        if (addSignTaskList != null) {
            for (TaskBean signTask : addSignTaskList) {
                if (getCountdownSeconds(signTask) > 0) {
                    countDowns.put(signTask.taskApplyId, getCountdownSeconds(signTask));
                }
            }
        }
    }

    @Override
    public void addSignTaskList(List<TaskBean> addSignTaskList) {
        // taskList is the list passed to resetTaskList, so the caller's list is appended to; a
        // null argument throws from addAll.
        taskList.addAll(addSignTaskList);
        startCountDowns(addSignTaskList);
        notifyDataSetChanged();
    }

    @Override
    public void cancelAllCountDownTimer() {
        if (null == timer) {
            return;
        }
        timer.cancel();
        countDownCallbacks.clear();
        // Drops any tick already posted but not yet run, so no callback fires after cancelling.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getCount() {
        return null == taskList ? 0 : taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == taskList ? null : taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignTaskViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new SignTaskViewHolder();
            // Inflated without a parent, and the holder is stored in the tag so recycled rows skip
            // the findViewById lookups.
            convertView = LayoutInflater.from(view.getViewActivity()).inflate(R.layout.item_sign_task, null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.task_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.task_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.task_status);
            viewHolder.price = (TextView) convertView.findViewById(R.id.task_price);
            viewHolder.divider = convertView.findViewById(R.id.v_line);
            viewHolder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.task_sign_item_remark_ll);
            viewHolder.deadline = (TextView) convertView.findViewById(R.id.task_deadline);
            viewHolder.actionButton = (TextView) convertView.findViewById(R.id.tv_action_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SignTaskViewHolder) convertView.getTag();
        }

        final TaskBean task = taskList.get(position);
        if (null != task) {
            TaskBeanUtil.resetThirdTaskBean(task);
            if (!TextUtils.isEmpty(task.logoUrl)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(viewHolder.logo, task.logoUrl);
            }
            viewHolder.name.setText(task.taskName);
            // payType 1 shows the score with its unit; every other payType shows the price in
            // orange with the currency suffix.
            if (task.payType == 1) {
                viewHolder.price.setText(StringUtil.getNoNullString(task.score) + "青豆");
                viewHolder.price.setTextColor(view.getViewActivity().getResources().getColor(R.color.colorAccent));
            } else {
                viewHolder.price.setTextColor(view.getViewActivity().getResources().getColor(R.color.c_ff8000));
                viewHolder.price.setText(StringUtil.getNoNullString(task.price) + "元");
            }
            // The status must be bound before the countdown, because a finishing countdown in
            // readOnly mode rebinds the status after changing task.status.
            bindStatusView(task, viewHolder);
            bindCountDownView(task, viewHolder);

            // The tracked position is 1-based; it is reported only while the base adapter is
            // visible.
            onItemShow(position + 1, task.taskBaseId);
        }

        return convertView;
    }

    /**
     * Keeps the given list by reference; a null list becomes a new empty list with no countdowns.
     * Entries already in countDowns are kept.
     */
    public void resetTaskList(List<TaskBean> taskList) {
        if (null == taskList) {
            this.taskList = new ArrayList<>();
        } else {
            this.taskList = taskList;
            startCountDowns(taskList);
        }

    }

    @Override
    public void setSignTaskList(List<TaskBean> setSignTaskList) {
        resetTaskList(setSignTaskList);
        startCountDowns(setSignTaskList);
        notifyDataSetChanged();
    }

    /**
     * getTaskApplyId links each row callback to its entry in countDowns; callBack receives the
     * remaining seconds and onFinish runs once the count reaches zero.
     */
    public interface CountDownCallback {
        void callBack(long second);

        void onFinish();

        long getTaskApplyId();

    }


    /**
     * Caches the row's child views; it is stored as the row's tag in getView.
     */
    public class SignTaskViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView deadline;
        public TextView status;
        public TextView price;
        public TextView actionButton;
        public View divider;
        public LinearLayout remarkLayout;

    }


}
