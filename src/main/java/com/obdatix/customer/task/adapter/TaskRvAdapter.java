/*
 * Shows a RecyclerView list of tasks in one of two layouts chosen at construction, and drives the
 * submission countdowns of all rows from a single one-second Rx timer instead of one timer per
 * row. setData fills remainTimes with each task's remaining seconds keyed by taskBaseId and starts
 * the timer once; each tick lowers every entry by one and pushes the new value to the
 * CountdownListener callbacks shared with the task view holders. Taps either go to a WeChat-task
 * listener or open the /smallTask/detail route, and onDestroy stops the timer and clears both
 * maps.
 */
package com.obdatix.customer.task.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.viewholder.TaskBaseViewHolder;
import com.obdatix.customer.task.viewholder.TaskPrivateVH;
import com.obdatix.customer.task.viewholder.TaskViewHolder;

import app.util.ListUtil;
import app.task.util.TaskBeanUtil;
import analytics.click.EventTracker;
import app.router.ArouterNavigator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskRvAdapter extends RecyclerView.Adapter<TaskBaseViewHolder> {
    private static final String TAG = "TaskRvAdapter";
    private List<TaskBean> dataList;
    private LayoutInflater inflater;
    /**
     * Handed to every TaskViewHolder created here; the timer loop reads it each tick, and the
     * adapter itself only clears it.
     */
    private SparseArray<TaskViewHolder.CountdownListener> callbacks;
    /**
     * Remaining seconds per taskBaseId, also handed to every TaskViewHolder; when two tasks share
     * a taskBaseId only the later one's value is kept.
     */
    private LongSparseArray<Long> remainTimes;
    private Disposable timerDisposable;
    private boolean visible = false;
    private TrackPositionIdEntity trackPositionIdEntity;
    private Activity activity;
    private OnWeChatTaskClickListener taskClickListener;
    /**
     * Returned for every position, so the whole list uses one layout: 1 selects the private-coupon
     * item, any other value the task item.
     */
    private int viewType;

    /**
     * The list given here is shown but not scanned for countdowns; those start only after setData.
     */
    public TaskRvAdapter(Activity activity, List<TaskBean> list, int type) {
        this.activity = activity;
        this.dataList = list;
        this.viewType = type;
        callbacks = new SparseArray<>();
        remainTimes = new LongSparseArray<>();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Disposing the subscription and nulling the field lets a later setData start a fresh timer.
     */
    public void onDestroy() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (callbacks != null) {
            callbacks.clear();
        }
        if (remainTimes != null) {
            remainTimes.clear();
        }
    }

    /**
     * Rebuilds the countdown state for the new list but does not notify the adapter, so the caller
     * must refresh the views.
     */
    public void setData(List<TaskBean> list) {
        this.dataList = list;
        refreshCountDown(list);
    }

    /**
     * Gates show reporting in onViewAttachedToWindow; rows attached while this is false are not
     * reported for that attach.
     */
    public void setIsVisiable(boolean visiable) {
        this.visible = visiable;
    }

    public void setTaskClickListener(OnWeChatTaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    @Override
    public void onBindViewHolder(TaskBaseViewHolder holder, final int position) {
        final TaskBean taskBean = dataList.get(position);
        TaskBeanUtil.resetThirdTaskBean(taskBean);

        holder.bindData(taskBean,position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                // The hook gets a 1-based index. A category 1 task goes to onWeChatTaskClick when
                // a listener is set; anything else, including category 1 without a listener, opens
                // the detail route with the task ids and 0-based position in a Bundle.
                onItemClick((position + 1), taskBean.taskBaseId);
                if (taskClickListener != null && taskBean.category == 1) {
                    taskClickListener.onWeChatTaskClick(taskBean, position);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("taskBaseId", taskBean.taskBaseId);
                    bundle.putLong("taskBasePosition", position);
                    bundle.putLong("taskApplyId", taskBean.taskApplyId);
                    // Categories 3, 2 and 0 open the detail route for a result with request codes
                    // 333, 1001 and 1001; any other category navigates without a request code.
                    if (taskBean.category == 3) {
                        ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity, 333);
                    } else if (taskBean.category == 2) {
                        ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity, 1001);
                    } else if (taskBean.category == 0) {
                        ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity, 1001);
                    } else {
                        ArouterNavigator.newInstance("/smallTask/detail").withBundle(bundle).navigation();
                    }
                }
            }
        });
    }

    @Override
    public TaskBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 1) {
            View privateView = inflater.inflate(R.layout.item_private_coupon, parent, false);
            return new TaskPrivateVH(privateView);
        } else {
            View view = inflater.inflate(R.layout.task_item_task_new, parent, false);
            return new TaskViewHolder(view, remainTimes, callbacks);
        }
    }

    @Override
    public void onViewAttachedToWindow(TaskBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null && visible) {
            holder.onItemShow(trackPositionIdEntity);
        }
    }

    private void refreshCountDown(List<TaskBean> taskBeans) {

        // Old entries and callbacks are dropped before the new list is read, so no countdown
        // carries over from the previous data.
        if (remainTimes != null) {
            remainTimes.clear();
        }
        if (callbacks != null) {
            callbacks.clear();
        }
        if (ListUtil.isNotEmpty(taskBeans) && remainTimes != null) {
            for (TaskBean taskBean : taskBeans) {
                if (taskBean != null) {
                    long remainSubmitTime = taskBean.remainSubmitTime;
                    // Only tasks with remainSubmitTime above zero get a countdown entry.
                    if (remainSubmitTime > 0) {
                        remainTimes.put(taskBean.taskBaseId, remainSubmitTime);
                    }
                }
            }
        }
        // The timer is started only once; later setData calls just refill remainTimes, which the
        // running timer picks up on its next tick.
        if (null == timerDisposable) {
            // Emits Integer.MAX_VALUE times, the first right away and then once per second, and
            // delivers each tick on the main thread where the views are updated.
            timerDisposable = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        //每秒将所有剩余时间减一
                        for (int i = 0; i < remainTimes.size(); i++) {
                            long key = remainTimes.keyAt(i);
                            Long value = remainTimes.valueAt(i);
                            remainTimes.put(key, value - 1);
                        }
                        for (int index = 0; index < callbacks.size(); index++) {
                            TaskViewHolder.CountdownListener timerCallback = callbacks.valueAt(index);
                            // A task with remainSubmitTime 3 reads 2, 1 and 0 over the first three
                            // ticks, the first at subscribe time; at 0 its callback's onFinish
                            // runs and the entry is removed. Entries with no matching callback
                            // keep dropping below zero.
                            if (timerCallback != null && remainTimes.get(timerCallback.getTaskBaseId()) != null) {
                                if (remainTimes.get(timerCallback.getTaskBaseId()) <= 0) {
                                    timerCallback.onFinish();
                                    remainTimes.remove(timerCallback.getTaskBaseId());
                                } else {
                                    timerCallback.callBack(remainTimes.get(timerCallback.getTaskBaseId()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing here; it receives the 1-based index and taskBaseId of every tapped row and can
     * be overridden.
     */
    public void onItemClick(int index, long taskId) {

    }

    /**
     * Called with the tapped task and its 0-based position when a category 1 task is tapped.
     */
    public interface OnWeChatTaskClickListener {
        void onWeChatTaskClick(TaskBean taskBean, int position);
    }
}
