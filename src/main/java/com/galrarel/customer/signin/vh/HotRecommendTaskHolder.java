/*
 * Each bind clears the container and inflates one row per TaskBean in the raw list. Each row shows
 * the task's name and price, and a click routes to that task's detail by taskBaseId.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.signin.R;
import com.obdatix.customer.task.entity.TaskBean;

import java.util.ArrayList;
import java.util.List;

import app.route.TaskRouter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

/** Hot small tasks recommended to the newcomer (module 1112); a tap opens the task's detail. */
public class HotRecommendTaskHolder extends ItemViewHolder<ArrayList> {

    private final LinearLayout container;

    public HotRecommendTaskHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hot_recommend);
        container = getView(R.id.sign_hot_recommend_container);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList data, int position) {
        container.removeAllViews();
        // The list is raw, so entries that are not TaskBean are skipped.
        for (Object item : (List<?>) data) {
            if (!(item instanceof TaskBean)) {
                continue;
            }
            final TaskBean task = (TaskBean) item;
            // The name falls back to taskName when name is null; a null price leaves the price
            // text empty, otherwise a price of 2.5 shows as "2.5元".
            View row = LayoutInflater.from(getContext()).inflate(R.layout.sign_item_hot_recommend_task, container, false);
            ((TextView) row.findViewById(R.id.sign_hot_task_name_tv)).setText(task.name != null ? task.name : task.taskName);
            ((TextView) row.findViewById(R.id.sign_hot_task_price_tv)).setText(task.price == null ? "" : task.price + "元");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task is captured per row, so each click opens its own task.
                    TaskRouter.routerToTaskDetail(v.getContext(), task.taskBaseId);
                }
            });
            container.addView(row);
        }
    }

    /** Drops the rows and their click listeners. */
    public void onDestroy() {
        container.removeAllViews();
    }
}
