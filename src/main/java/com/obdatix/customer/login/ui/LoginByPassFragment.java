/*
 * Shows the password login form, picking one of three layouts from AppConfig.UI_STYLE, and passes
 * the typed phone number and password to a PasswordLoginPresenter created in initView. Text
 * watchers on both fields restyle the text and keep the login button enabled only while
 * isLoginInputValid holds. The forgot-password link opens one of three forgot-password activities
 * through the host activity. The login click goes through the host LoginActivity's privacy check
 * before presenter.login runs. initView sets the view fields from onCreateView and onDestroyView
 * nulls them, so getPhoneNum and setPhoneNum check for null first.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;

import app.AppConfig;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.login.contract.PasswordLoginContract;
import app.login.presenter.PasswordLoginPresenter;
import analytics.click.EventTracker;

/**
 * des:密码登录界面
 */
public class LoginByPassFragment extends LoginFragment<PasswordLoginContract.PasswordLoginPresenter> implements PasswordLoginContract.PasswordLoginView {
    public EditText etPhone;
    public EditText etPass;
    public TextView forgetPwdButton;
    public TextView loginButton;
    /**
     * Both tracking calls in this fragment use this position: the forgot-password click and the
     * login click.
     */
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1701L, 1002L);

    private void initView(View view) {
        // The presenter is set before the listeners are attached, because the login click calls
        // presenter.login.
        presenter = new PasswordLoginPresenter(this);
        etPhone = view.findViewById(R.id.et_phone);
        etPass = view.findViewById(R.id.et_pass);
        forgetPwdButton = view.findViewById(R.id.tv_forget_psd);
        loginButton = view.findViewById(R.id.btn_login);
        etPhone.requestFocus();
        forgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (getActivity() != null) {
                    TrackHelper.statisticEventActionRemarkC(trackPosition, 2L, "forget_pwd_click", false);
                    Intent intent;
                    // The forgot-password screen follows the same UI_STYLE choice as the layout in
                    // onCreateView: "2" and "3" get their own activities, and any other value gets
                    // the default one.
                    if (AppConfig.UI_STYLE.equals("2")) {
                        intent = new Intent(getActivity(), ForgotPwdActivityV2.class);
                    } else if (AppConfig.UI_STYLE.equals("3")) {
                        intent = new Intent(getActivity(), ForgotPwdActivityV3.class);
                    } else {
                        intent = new Intent(getActivity(), ForgotPwdActivity.class);
                    }
                    // The activity starts it, not the fragment, so the result for request code 1
                    // goes to the host activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 1);
                    etPass.clearFocus();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                TrackHelper.statisticEventActionC(trackPosition, 1L);
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).hideSoft(v);
                    // If the privacy agreement is not checked, the click ends here and
                    // presenter.login is never called.
                    if (!(((LoginActivity) getActivity()).getIsCheckPrivacy())) {
                        return;
                    }
                    presenter.login(etPhone.getText().toString(), etPass.getText().toString());
                }
            }
        });
        addInputWatcher(etPhone);
        addInputWatcher(etPass);
    }

    private void addInputWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows normal 14sp text. A non-empty field is bold at 22sp, or at
                // 14sp when UI_STYLE is "2" or "3".
                if (s.length() == 0) {
                    editText.setTextSize(14);
                    editText.getPaint().setFakeBoldText(false);
                } else {
                    if (AppConfig.UI_STYLE.equals("2") || AppConfig.UI_STYLE.equals("3")) {
                        editText.setTextSize(14);
                    } else {
                        editText.setTextSize(22);
                    }
                    editText.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after each edit to either field, so the button state always reflects
                // both fields together.
                loginButton.setEnabled(isLoginInputValid());
            }
        });
    }

    /**
     * Both fields must be non-empty and the phone text must be exactly 11 characters. A
     * 10-character phone gives false, and so does an 11-character phone with an empty password.
     */
    private boolean isLoginInputValid() {
        return !TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPass.getText().toString())
                && etPhone.getText().toString().length() == 11;
    }


    @Override
    public EditText getPhoneEditText() {
        return etPhone;
    }

    @Override
    public EditText getCodeOrPassEditText() {
        return etPass;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (AppConfig.UI_STYLE.equals("2")) {
            root = inflater.inflate(R.layout.login_by_pass_fragment_uistyle4, container, false);
        } else if (AppConfig.UI_STYLE.equals("3")) {
            root = inflater.inflate(R.layout.login_by_pass_fragment_uistyle5, container, false);
        } else {
            root = inflater.inflate(R.layout.login_by_pass_fragment, container, false);
        }
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views go away with the fragment's view. After this, getPhoneNum returns an empty
        // string and setPhoneNum does nothing.
        etPhone = null;
        etPass = null;
        forgetPwdButton = null;
        loginButton = null;
    }


    @Override
    public String getPhoneNum() {
        if (etPhone != null)
            return etPhone.getText().toString();
        else
            return "";
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        if (etPhone != null) {
            // A blank or whitespace-only number leaves the field unchanged and only focuses it
            // with the keyboard shown.
            if (!StringUtil2.isEmpty(phoneNum.trim())) {
                etPhone.setText(phoneNum);
                Editable editable = etPhone.getText();
                // Moves the cursor to the end of the inserted number.
                etPhone.setSelection(editable.length());
                // Focus goes to the field that still needs typing. Under 11 characters, for
                // example 10, it stays on the phone field. At 11 or more it moves to the password
                // field, if that field still exists.
                if (etPhone.getText().length() < 11) {
                    etPhone.requestFocus();
                    showKeyboard(etPhone);
                } else {
                    if (etPass != null) {
                        etPass.requestFocus();
                        showKeyboard(etPass);
                    }
                }
            } else {
                etPhone.requestFocus();
                showKeyboard(etPhone);
            }
        }
    }

    private void showKeyboard(View view) {
        // With no attached activity there is no input method service to ask, so no keyboard is
        // shown.
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 1);
            }
        }
    }
}
