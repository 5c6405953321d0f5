/*
 * Runs the phone-binding screen. The submit button is enabled only at exactly 11 characters, and
 * tapping it passes the number to the presenter's getSmsCode. The presenter is built from the
 * intent extras, and task() starts it after the views are wired. When the child request
 * REQUEST_CODE_BIND returns RESULT_OK, the screen reports RESULT_OK and closes.
 */
package com.obdatix.customer.login.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.KeyboardUtil;
import app.login.contract.SendSmsContract;
import app.login.presenter.LoginExtrasPresenter;

@Route(path = "/login/bind_phone", name = "绑定手机号")
public class LoginBindPhoneActivity extends AbsBackActivity<SendSmsContract.SendSmsPresenter> implements SendSmsContract.SendSmsView {
    public EditText phoneEditText;
    public ImageView deleteImage;
    public Button loginButton;

    public static final int REQUEST_CODE_BIND = 1;

    @Override
    public int getLayoutId() {
        return R.layout.login_bind_phone_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.login_phone_bind_title);
        new LoginExtrasPresenter(this, getIntent().getExtras());
        phoneEditText = findViewById(R.id.etLoginPhone);
        deleteImage = findViewById(R.id.ivLoginPhoneDeleteIcon);
        loginButton = findViewById(R.id.btnLogin);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only hides the clear icon. Non-empty text shows the icon and enables
                // the button only at length 11, so 10 or 12 digits leave it disabled.
                if (!(s.toString().length() > 0)) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    if (s.toString().length() == 11) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                    deleteImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing the field triggers afterTextChanged with empty text, which hides this icon.
        deleteImage.setOnClickListener(v -> phoneEditText.setText(""));

        loginButton.setOnClickListener(v -> {
            viewCache.getSmsCode(phoneEditText.getText().toString());
        });

        TextView protocol = findViewById(R.id.tvSignProtocol);
        String loginTip = this.getResources().getString(R.string.login_tip);
        String protocolTip = getString(R.string.app_name) + getString(R.string.qts_protocol_tips);
        // Builds the agreement line from the login tip plus the app name and protocol tip, tagged
        // with this screen's name.
        KeyboardUtil.setAgreementText(this, protocol, loginTip + protocolTip, 10,
                "LoginBindPhoneActivity");

        viewCache.task();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for REQUEST_CODE_BIND closes the screen. Every result, handled or not,
        // still reaches super afterwards.
        if (RESULT_OK == resultCode) {
            switch (requestCode){
                case REQUEST_CODE_BIND:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
