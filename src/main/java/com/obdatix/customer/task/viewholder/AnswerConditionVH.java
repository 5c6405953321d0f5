/*
 * Shows one answer option as text beside a radio button. getInstance inflates the row layout
 * without attaching it to the parent, and render copies the option's content and show flag into
 * the views.
 */
package com.obdatix.customer.task.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.OptionBean;

public class AnswerConditionVH extends AnswerBaseViewHolder {
    public TextView contentView;
    public RadioButton checkBox;

    public AnswerConditionVH(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.check_box);
        contentView = itemView.findViewById(R.id.content);
    }

    public static AnswerConditionVH getInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_condition, parent, false);
        return new AnswerConditionVH(itemView);
    }

    @Override
    public void render(OptionBean data, int position) {
        contentView.setText(data.getContent());
        // Direct taps on the button are disabled, so its checked state changes only when render
        // runs again with an updated OptionBean.
        checkBox.setClickable(false);
        checkBox.setChecked(data.isShow());
    }
}
