/*
 * Fills a private-task row from a TaskBean with its logo, name, salary text and an optional expiry
 * reminder built from remindTime. Null data returns early and leaves whatever the row showed
 * before.
 */
package com.obdatix.customer.task.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.StringUtil2;
import app.util.TimeFormatUtil;
import app.imageloader.ImageLoaderProvider;

public class TaskPrivateVH extends TaskBaseViewHolder {
    public ImageView logoView;
    public TextView titleView;
    public TextView priceView;
    public TextView addMoneyView;
    public LinearLayout remarkLayout;
    public TextView deadlineView;
    public View dividerLine;

    public TaskPrivateVH(View itemView) {
        super(itemView);
        logoView = itemView.findViewById(R.id.task_logo);
        titleView = itemView.findViewById(R.id.task_title);
        priceView = itemView.findViewById(R.id.task_price);
        dividerLine = itemView.findViewById(R.id.v_line);
        addMoneyView = itemView.findViewById(R.id.tv_add_money);
        remarkLayout = itemView.findViewById(R.id.task_sign_item_remark_ll);
        deadlineView = itemView.findViewById(R.id.task_deadline);
    }
    @Override
    public void render(TaskBean data, int adapterPosition) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.logoUrl)) {
            ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView, data.logoUrl);
        }

        titleView.setText(data.name);
        // The price color and text are set on every bind, so a recycled row does not keep the
        // price look of its previous task.
        priceView.setTextColor(itemView.getResources().getColor(R.color.c_ff8000));
        priceView.setText(StringUtil2.getNoNullString(data.salaryDesc));
        // The add-money badge stays hidden in every bind of this row type.
        addMoneyView.setVisibility(View.GONE);
        // A remindTime of 0 hides the reminder block and its divider; any other value shows both
        // and fills deadlineView.
        if (data.remindTime == 0) {
            remarkLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            // A ticketModel of 1 picks the first of two fixed prefixes; both branches append
            // remindTime as formatted by TimeFormatUtil, followed by the same suffix.
            if (data.ticketModel == 1) {
                deadlineView.setText("定向加薪券" + TimeFormatUtil.secondToChineseUnitTime(data.remindTime, false) + "后失效");
            } else {
                deadlineView.setText("加薪特权" + TimeFormatUtil.secondToChineseUnitTime(data.remindTime, false) + "后失效");
            }
        }
    }
}
