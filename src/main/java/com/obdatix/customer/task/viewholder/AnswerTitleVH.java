/*
 * Shows a heading row in the answer list. getInstance inflates the title layout without attaching
 * it, and render puts the OptionBean's content into the title TextView.
 */
package com.obdatix.customer.task.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.OptionBean;

public class AnswerTitleVH extends AnswerBaseViewHolder {

    public TextView titleView;

    public AnswerTitleVH(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    public static AnswerTitleVH getInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_title, parent, false);
        return new AnswerTitleVH(itemView);
    }

    @Override
    public void render(OptionBean data, int position) {
        titleView.setText(data.getContent());
    }
}
