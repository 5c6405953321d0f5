/*
 * An SMS-code field: one number-only EditText, limited to CODE_LENGTH characters and wrapped in
 * this LinearLayout, that calls the listener whenever the text reaches that length. The listener
 * has to be set with setOnCompleteListener before the last digit is typed, or that completion goes
 * unheard.
 */
package com.obdatix.customer.login.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input for an SMS code of six digits; the listener hears the code once all six are typed.
 */
public class VerificationCodeInput extends LinearLayout {

    public static final int CODE_LENGTH = 6;

    private final EditText input;
    private Listener listener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six characters. The check below therefore fires each
        // time the text reaches exactly six: deleting one digit and typing another fires it again
        // with the new code.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.8f);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        input.setTextColor(Color.parseColor("#111E38"));
        input.setHint("••••••");
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, a full code is ignored until the text changes again.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onComplete(String content);
    }
}
