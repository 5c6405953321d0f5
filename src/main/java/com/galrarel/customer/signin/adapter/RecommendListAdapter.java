/*
 * Backs the sign-in centre list with two internal lists shown as one sequence: jump entries first,
 * then coin tasks. getItemViewType picks the row type by comparing the position with jumpList's
 * size. onBindViewHolder turns a task position into a task index by subtracting that size. Jump
 * rows report taps on the whole row and task rows only on their button, both through one optional
 * ItemClickListener.
 */
package com.galrarel.customer.signin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.signin.entity.TaskListItemBean;
import com.galrarel.signin.R;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageLoaderProvider;

/**
 * The sign-in centre's list: the configured entries (daily answer, questionnaire, other jumps)
 * first, then the coin tasks, each with its coins and a button whose text follows the task's
 * coinStatus (0 to do, 1 claim, 2 done; the video task shows its count).
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: any position below jumpList.size() is a jump row, and every position after that
     * is a task row.
     */
    private static final int TYPE_JUMP = 0;
    private static final int TYPE_TASK = 1;

    private final Context context;
    /**
     * The adapter owns these lists. The setters clear them and copy in the caller's elements, so
     * the caller's lists are not kept.
     */
    private final List<JumpEntity> jumpList = new ArrayList<>();
    private final List<TaskListItemBean> taskList = new ArrayList<>();
    /**
     * May be null. Taps are then ignored.
     */
    private ItemClickListener itemClick;

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    public void setItemClick(ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /** Replaces the coin tasks. */
    public void setItems(List<TaskListItemBean> items) {
        // A null argument leaves the task section empty instead of failing.
        taskList.clear();
        if (items != null) {
            taskList.addAll(items);
        }
        // The whole list is refreshed, because every task position depends on the number of jump
        // rows above it.
        notifyDataSetChanged();
    }

    /** Replaces the configured entries shown above the tasks. */
    public void updateJumpList(List<JumpEntity> jumps) {
        jumpList.clear();
        if (jumps != null) {
            jumpList.addAll(jumps);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 2 jump entries and 3 tasks give 5 rows.
        return jumpList.size() + taskList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 jump entries, positions 0 and 1 are jump rows and positions 2 to 4 are task rows.
        return position < jumpList.size() ? TYPE_JUMP : TYPE_TASK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_JUMP) {
            return new JumpHolder(inflater.inflate(R.layout.sign_item_recommend_jump, parent, false));
        }
        return new TaskHolder(inflater.inflate(R.layout.sign_item_recommend_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof JumpHolder) {
            final JumpEntity jump = jumpList.get(position);
            // Copied into a final local so that the click listener reports the position this row
            // was bound at.
            final int index = position;
            JumpHolder jumpHolder = (JumpHolder) holder;
            jumpHolder.titleText.setText(jump.title);
            // The subtitle is preferred. The content field is shown only when the subtitle is null
            // or empty.
            jumpHolder.contentText.setText(TextUtils.isEmpty(jump.subTitle) ? jump.content : jump.subTitle);
            // Without an image, a reused row keeps the icon of its previous jump entry.
            if (!TextUtils.isEmpty(jump.image)) {
                ImageLoaderProvider.getLoader().displayImage(jumpHolder.iconImage, jump.image);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.categoryListItemClick(jump, index);
                    }
                }
            });
            return;
        }
        // Moves the position past the jump rows. With 2 jump entries, position 3 becomes task
        // index 1. This task index, not the adapter position, is what the listener receives.
        final int index = position - jumpList.size();
        final TaskListItemBean task = taskList.get(index);
        TaskHolder taskHolder = (TaskHolder) holder;
        taskHolder.titleText.setText(task.getTitle());
        taskHolder.contentText.setText(task.getContent());
        // The coin amount is prefixed with "+" and followed by a fixed suffix, so an amount of 20
        // shows as "+20" and then the suffix.
        taskHolder.coinText.setText("+" + task.getCoinAmount() + "金币");
        taskHolder.buttonText.setText(buttonText(task));
        // Only coinStatus 2 disables the button. Statuses 0 and 1 stay tappable.
        taskHolder.buttonText.setEnabled(task.getCoinStatus() != 2);
        // On task rows only the button listens for taps, not the whole row.
        taskHolder.buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.taskListItemClick(task, index);
                }
            }
        });
    }

    /**
     * coinStatus 2 is checked first, so a finished type 10 task shows the done text instead of its
     * count. An unfinished type 10 task shows finishCnt/totalCnt, for example 2/5. Otherwise
     * status 1 gives the claim text, and every other status gives the to-do text.
     */
    private static String buttonText(TaskListItemBean task) {
        if (task.getCoinStatus() == 2) {
            return "已完成";
        }
        if (task.getType() == 10) {
            return "看视频(" + task.getFinishCnt() + "/" + task.getTotalCnt() + ")";
        }
        return task.getCoinStatus() == 1 ? "领取" : "去完成";
    }

    /**
     * Receives taps: jump rows report the adapter position, and task rows report the index within
     * the task list.
     */
    public interface ItemClickListener {
        /** A configured entry was tapped. */
        void categoryListItemClick(JumpEntity jumpEntity, int position);

        /** A coin task's button was tapped. */
        void taskListItemClick(TaskListItemBean itemBean, int position);
    }

    /**
     * Holds the views of a jump row, looked up once when the row is created.
     */
    static class JumpHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText;
        final TextView contentText;

        JumpHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.sign_recommend_jump_icon_iv);
            titleText = itemView.findViewById(R.id.sign_recommend_jump_title_tv);
            contentText = itemView.findViewById(R.id.sign_recommend_jump_content_tv);
        }
    }

    /**
     * Holds the views of a task row. buttonText is both the label and the tap target.
     */
    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView contentText;
        final TextView coinText;
        final TextView buttonText;

        TaskHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.sign_recommend_task_title_tv);
            contentText = itemView.findViewById(R.id.sign_recommend_task_content_tv);
            coinText = itemView.findViewById(R.id.sign_recommend_task_coin_tv);
            buttonText = itemView.findViewById(R.id.sign_recommend_task_button_tv);
        }
    }
}
