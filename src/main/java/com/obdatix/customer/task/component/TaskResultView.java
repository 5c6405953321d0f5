/*
 * Rebuilds this layout from a task's submitted steps. Text steps become title-and-content rows and
 * photo steps become image grids, in the order of the list. A sample image grid follows when
 * samples are given. Tapping a grid cell opens a photo preview of that grid's list at the tapped
 * position.
 */
package com.obdatix.customer.task.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.common.component.pinned.NoScrollGridView;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.TaskStepBean;

import app.task.util.PhotoPreviewUtil;
import task.adapter.TaskPhotoAdapter;

import java.util.List;

public class TaskResultView extends LinearLayout {


    public TaskResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated with attachToRoot false so that parentView's layout params apply, then added by
     * hand. The size check before preview keeps a tap from reaching past the list.
     */
    private void addSampleGrid(LinearLayout parentView, List<PhotoBean> imgList) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.task_item_submited_example, parentView, false);
        GridView gridView = (NoScrollGridView) itemView.findViewById(R.id.task_sample_image_grid);
        gridView.setAdapter(new TaskPhotoAdapter(imgList, getContext(), true));
        parentView.addView(itemView);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (imgList != null && imgList.size() > position) {
                PhotoPreviewUtil.showPhoto(parent.getContext(), imgList, position);
            }
        });
    }

    /**
     * Works like addSampleGrid but uses the step's own imgList, and checks it for null before
     * opening the preview.
     */
    private void addPhotoGrid(LinearLayout parenView, TaskStepBean stepBean) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.task_item_submited_photo, parenView, false);
        GridView gridView = (NoScrollGridView) itemView.findViewById(R.id.task_submit_image_grid);
        gridView.setAdapter(new TaskPhotoAdapter(stepBean.imgList, getContext(), true));
        parenView.addView(itemView);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (stepBean.imgList != null && stepBean.imgList.size() > position) {
                PhotoPreviewUtil.showPhoto(parent.getContext(), stepBean.imgList, position);
            }
        });
    }

    private void addTextItem(LinearLayout parentView, TaskStepBean stepBean) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.task_item_submited_text, parentView, false);
        TextView title = itemView.findViewById(R.id.tvSubmitedTitle);
        TextView content = itemView.findViewById(R.id.tvSubmitedContent);
        title.setText(stepBean.title);
        content.setText(stepBean.content);
        parentView.addView(itemView);
    }


    // 按步骤类型添加文字项（1）或图片项（2）
    public void displaySubmitItem(List<TaskStepBean> steps, List<PhotoBean> samples) {

        // Each call replaces everything shown before, so calling it again does not stack rows.
        removeAllViews();
        if (steps != null) {
            for (TaskStepBean bean : steps) {
                // Type 1 adds a text item and type 2 adds a photo grid. Any other type adds
                // nothing. The samples are added after the steps.
                if (bean.type == 1) {
                    addTextItem(this, bean);
                } else if (bean.type == 2) {
                    addPhotoGrid(this, bean);
                }
            }
        }
        if (samples != null && !samples.isEmpty()) {
            addSampleGrid(this, samples);
        }
    }
}
