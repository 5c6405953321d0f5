/*
 * On each bind the form fields are rebuilt as label and EditText pairs, and every edit is copied
 * into the bound HMSubmitItemBean, so the beans hold the latest input. A separate RxJava interval
 * drives the remaining-submit-time text. It is disposed at the start of each bind and by
 * onDestroy, so only the current item's timer runs.
 */
package com.galrarel.customer.signin.vh;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrarel.customer.signin.entity.HMSubmitItemBean;
import com.galrarel.customer.signin.entity.HMSubmitSetBean;
import com.galrarel.customer.signin.entity.HMTaskDetailBeanKt;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;

import java.util.concurrent.TimeUnit;

import app.util.TimeFormatUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The form of a taken "help me" task: one input per field (text, phone, link or picture link),
 * written straight into the field's HMSubmitItemBean, and the time left to submit.
 */
public class HMToSubmitHolder extends ItemViewHolder<HMSubmitSetBean> {

    private final LinearLayout container;
    private final TextView countDownText;
    /**
     * Subscription of the running countdown; null when none runs.
     */
    private Disposable countDown;

    public HMToSubmitHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.sign_holder_hm_to_submit);
        container = getView(R.id.sign_hm_to_submit_container);
        countDownText = getView(R.id.sign_hm_to_submit_count_down_tv);
    }

    @Override
    public void onBindViewHolder(@NonNull HMSubmitSetBean data, int position) {
        container.removeAllViews();
        if (data.getList() != null) {
            for (final HMSubmitItemBean item : data.getList()) {
                TextView label = new TextView(getContext());
                label.setText(item.getLabel());
                container.addView(label);
                EditText input = new EditText(getContext());
                // Picture fields ask for a link to the image; other fields name their label in the
                // hint.
                input.setHint(HMTaskDetailBeanKt.TYPE_IMG.equals(item.getType()) ? "请填写图片链接" : "请填写" + item.getLabel());
                // Phone fields get the phone keyboard and link or picture fields a URI keyboard;
                // other types keep the EditText default.
                if (HMTaskDetailBeanKt.TYPE_PHONE.equals(item.getType())) {
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (HMTaskDetailBeanKt.TYPE_LINK.equals(item.getType()) || HMTaskDetailBeanKt.TYPE_IMG.equals(item.getType())) {
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                }
                // The value is set before the watcher is added, so filling the field from the bean
                // does not write back into it.
                input.setText(item.getValue());
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change overwrites the bean's value, so reading the beans later
                        // gives exactly what the user typed.
                        item.setValue(s.toString());
                    }
                });
                container.addView(input);
            }
        }
        // Disposes the previously bound item's countdown before a new one may start.
        onDestroy();
        final long seconds = data.getRemainSubmitTime();
        // Zero or negative time left clears the text and starts no timer.
        if (seconds <= 0) {
            countDownText.setText("");
            return;
        }
        // take(seconds + 1) emits ticks 0 to seconds: for 3 it shows 3, 2 and 1 seconds left, then
        // "已超时" on the last tick, and completes.
        countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> countDownText.setText(seconds - tick > 0
                        ? "请在" + TimeFormatUtil.secondToTimeFormat(seconds - tick) + "内提交" : "已超时"));
    }

    /** Stops the submit countdown. */
    public void onDestroy() {
        if (countDown != null) {
            countDown.dispose();
            countDown = null;
        }
    }
}
