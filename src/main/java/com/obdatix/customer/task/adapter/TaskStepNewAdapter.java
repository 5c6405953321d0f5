/*
 * Lists the steps of a task, each row showing the step title and, when the step has images, a
 * horizontal strip of 64dp square thumbnails with rounded corners. The steps are copied into the
 * base adapter's dataList once, at construction. Long-pressing a title and tapping a thumbnail
 * both go to the TaskStepCallback given to the constructor, through onLongClickCopyStepTitle and
 * showTaskImageCallback.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.TaskStepBean;

import app.util.DensityUtil;
import app.imageloader.ImageLoaderProvider;
import task.adapter.TaskStepCallback;

import java.util.List;

public class TaskStepNewAdapter extends RecyclerViewBaseAdapter<TaskStepNewAdapter.TaskStepViewHolder, TaskStepBean> {
    /**
     * A single LayoutParams object, 64dp wide and high with a 19dp right margin, shared by every
     * thumbnail in every row.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private TaskStepCallback listener;

    public TaskStepNewAdapter(Context context, List<TaskStepBean> taskSteps, TaskStepCallback l) {
        int itemWidth = DensityUtil.dp2px(context, 64);
        int itemMarginRight = DensityUtil.dp2px(context, 19);
        listener = l;
        itemLayoutParams = new LinearLayout.LayoutParams(
                itemWidth,
                itemWidth
        );
        itemLayoutParams.setMargins(0, 0, itemMarginRight, 0);
        // A null list leaves the adapter empty; since the elements are added to dataList, later
        // changes to the caller's list are not seen.
        if (taskSteps != null) {
            dataList.addAll(taskSteps);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public TaskStepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_step, parent, false);
        return new TaskStepViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskStepViewHolder holder, int position) {
        // The base class binding runs first, then the row is filled from the step at this
        // position.
        super.onBindViewHolder(holder, position);
        holder.render(dataList.get(position), position);

    }

    public class TaskStepViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout imageContainer;

        public TaskStepViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.task_step_title);
            imageContainer = itemView.findViewById(R.id.task_step_image_ll);
        }

        /**
         * Builds one thumbnail, loaded from the URL with 5dp rounded corners; a tap passes the
         * step's position, not the image's index, along with the URL.
         */
        private View removeAndCreateImageView(String remoteUrl, int position) {
            ImageView iv = new ImageView(itemView.getContext());
            iv.setLayoutParams(itemLayoutParams);
            iv.setImageURI(Uri.parse(remoteUrl));

            ImageLoaderProvider.getLoader().displayRoundCornersImage(iv, remoteUrl, DensityUtil.dp2px(itemView.getContext(), 5), 0);
            iv.setOnClickListener(view -> listener.showTaskImageCallback(position, remoteUrl));
            return iv;
        }

        public void render(TaskStepBean taskStep, int position) {
            titleView.setText(taskStep.content);
            titleView.setText(taskStep.title);
            // The long press reads the title from dataList at tap time by the position captured at
            // bind, and returns true to consume the event.
            titleView.setOnLongClickListener(view -> {
                listener.onLongClickCopyStepTitle(titleView, dataList.get(position).title);
                return true;
            });
            List<PhotoBean> imgList = taskStep.imgList;
            // Old thumbnails are removed only when the new step has images, each built from its
            // imageMin URL; a step without images just hides the container.
            if (imgList != null && imgList.size() > 0) {
                imageContainer.removeAllViews();
                int len = taskStep.imgList.size();
                for (int i = 0; i < len; i++) {
                    String remoteUrl = taskStep.imgList.get(i).imageMin;
                    imageContainer.addView(removeAndCreateImageView(remoteUrl, position));
                }

                imageContainer.setVisibility(View.VISIBLE);
            } else {
                imageContainer.setVisibility(View.GONE);
            }

        }
    }
}
