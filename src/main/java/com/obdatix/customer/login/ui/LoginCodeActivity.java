/*
 * Shows the phone number a verification code goes to and collects that code. initView builds a
 * LoginCodePresenter from the intent extras, forwards the get-code click and the completed code
 * input to viewCache, and then calls viewCache.task. The view callbacks below set the phone text,
 * the button text, and the button's enabled state and color.
 */
package com.obdatix.customer.login.ui;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.component.VerificationCodeInput;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.login.contract.VoiceCodeContract;
import app.login.presenter.LoginCodePresenter;

@Route(path = "/login/login_code", name = "验证码页面")
public class LoginCodeActivity extends AbsBackActivity<VoiceCodeContract.VoiceCodePresenter> implements VoiceCodeContract.VoiceCodeView {

    public TextView phoneText;
    public TextView getCodeButton;

    @Override
    public int getLayoutId() {
        return R.layout.login_code_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewCache is notified after the base class has finished its own teardown.
        viewCache.onDestroy();
    }

    @Override
    public void initView() {
        setTitle("");
        setTitleDividerVisible(false);
        new LoginCodePresenter(this,getIntent().getExtras());
        phoneText = findViewById(R.id.tvLoginCodeSend);
        getCodeButton = findViewById(R.id.tvLoginGetCodeButton);
        VerificationCodeInput verificationCodeInput = (VerificationCodeInput)findViewById(R.id.verificationCodeInput);
        getCodeButton.setOnClickListener(v -> {
            viewCache.getSmsCode();
        });
        verificationCodeInput.setOnCompleteListener(content -> {
            viewCache.SmsCodeComplete(content);
        });
        viewCache.task();
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void refreshPhoneStatusVisible(final boolean isVisibled) {

    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        // An enabled button uses the accent color and a disabled one the invalid-text color, so
        // its look shows whether it can be pressed.
        getCodeButton.setTextColor(ContextCompat.getColor(this,
                enable? R.color.colorAccent : R.color.qts_ui_text_invalid_color));
    }

}
