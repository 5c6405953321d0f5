/*
 * Binds a free-text answer row and writes each edit back into the bound OptionBean. The
 * constructor adds one TextWatcher that lasts as long as the holder. That watcher forwards every
 * text change to whichever TextChangeListener render installed last, so each bind only has to swap
 * the listener.
 */
package com.obdatix.customer.task.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.OptionBean;

public class AnswerEditVH extends AnswerBaseViewHolder {
    public EditText editText;
    public TextChangeListener changeListener;

    public AnswerEditVH(View itemView) {
        super(itemView);
        editText = itemView.findViewById(R.id.edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeListener != null) {
                    changeListener.onChange(s.toString());
                }
            }
        });

    }

    public static AnswerEditVH getInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_edit, parent, false);
        return new AnswerEditVH(itemView);
    }

    @Override
    public void render(OptionBean data, int position) {
        // Clearing the listener first keeps the setText below from writing this option's text into
        // the option the recycled row showed before.
        setEditTextChangedListener(null);
        editText.setText(data.getContent());
        setEditTextChangedListener(new TextChangeListener() {
            @Override
            public void onChange(String s) {
                // Non-empty text sets show to true and stores the text; empty text sets show to
                // false and stores an empty string.
                data.setShow(!TextUtils.isEmpty(s));
                if (!TextUtils.isEmpty(s)) {
                    data.setContent(s);
                } else {
                    data.setContent("");
                }
                // Runs the row's click listener, if one is set, after every edit.
                itemView.performClick();
            }
        });
    }


    public void setEditTextChangedListener(TextChangeListener listener) {
        this.changeListener = listener;
    }

    public interface TextChangeListener {
        void onChange(String s);
    }
}
