/*
 * Drives the SMS-code login screen: onCreateView inflates one of three layouts chosen by
 * AppConfig.UI_STYLE, and initView binds the phone and code fields to a FastLoginPresenter. The
 * presenter calls back through the LoginSmsView methods to run the resend countdown, show or close
 * the image-code popup, and prefill the phone number. Text watchers on both fields keep the login
 * button enabled only while the phone has 11 characters and the code has 6. The countdown
 * subscription is kept in countDownDisposable and released by dispose(), which both onDestroyView
 * and onDestroy call. View fields are null before initView and after onDestroyView.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdatix.common.component.ApiWarnPopupwindow;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;

import app.AppConfig;
import app.util.TrackHelper;
import app.util.StringUtil2;
import app.login.contract.LoginSmsContract;
import app.login.presenter.FastLoginPresenter;
import analytics.click.EventTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * des:短信登录界面
 */
public class LoginByCodeFragment extends LoginFragment<LoginSmsContract.LoginSmsPresenter> implements LoginSmsContract.LoginSmsView {
    public EditText etPhone;
    public EditText etCode;
    public TextView getCodeButton;
    public TextView loginButton;
    public LinearLayout codeLoginPhoneLayout;
    /**
     * Set in onSubscribe when a countdown starts, and set back to null by dispose().
     */
    public Disposable countDownDisposable;
    /**
     * Created on the first showImageCode call and then reused for later calls.
     */
    public ApiWarnPopupwindow imageCodePopup;

    private void initView(View view) {
        // A new presenter is built each time the view is created, so it always belongs to the
        // current view.
        presenter = new FastLoginPresenter(this);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        getCodeButton = view.findViewById(R.id.tv_get_code);
        loginButton = view.findViewById(R.id.btn_login);
        codeLoginPhoneLayout = view.findViewById(R.id.ll_code_login_phone);
        etPhone.requestFocus();
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // The phone text is passed exactly as typed, with no length check here.
                presenter.getSms(etPhone.getText().toString());
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1001L), 1L);
                // When the fragment is detached the click does nothing, and no login is attempted.
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).hideSoft(v);
                    // The keyboard is hidden first, so it closes even when login is blocked
                    // because the privacy box is unchecked.
                    if (!(((LoginActivity) getActivity()).getIsCheckPrivacy())) {
                        return;
                    }
                    presenter.login(etPhone.getText().toString(), etCode.getText().toString());
                }
            }
        });
        addInputWatcher(etPhone);
        addInputWatcher(etCode);
    }

    private void addInputWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field gets plain 14sp text. Typed text turns bold and uses 22sp, except
                // UI styles "2" and "3", which keep 14sp.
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
                // Both fields share this watcher, so an edit in either one re-runs the check on
                // the pair.
                loginButton.setEnabled(isLoginInputValid());
            }
        });
    }

    /**
     * For example, a 10-character phone with a 6-character code returns false, and the button
     * stays disabled until an eleventh digit is typed.
     */
    private boolean isLoginInputValid() {
        return !TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11
                && !TextUtils.isEmpty(etCode.getText().toString()) && etCode.getText().length() == 6;
    }

    @Override
    public EditText getPhoneEditText() {
        return etPhone;
    }

    @Override
    public EditText getCodeOrPassEditText() {
        return etCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root;
        if (AppConfig.UI_STYLE.equals("2")) {
            root = inflater.inflate(R.layout.login_by_code_fragment_uistyle4, container, false);
        } else if (AppConfig.UI_STYLE.equals("3")) {
            root = inflater.inflate(R.layout.login_by_code_fragment_uistyle5, container, false);
        } else {
            root = inflater.inflate(R.layout.login_by_code_fragment, container, false);
        }
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view with the same position ids that the login click uses.
        TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Also logs a view when the fragment is shown again after a fragment transaction hid it,
        // because onResume does not fire in that case.
        if (!hidden) {
            TrackHelper.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown before the view fields are nulled, so later ticks cannot reach
        // getCodeButton.
        dispose();
        etPhone = null;
        etCode = null;
        getCodeButton = null;
        loginButton = null;
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        getCodeButton.setTextColor(ContextCompat.getColor(getContext(),
                enable ? R.color.c_172238 : R.color.qts_ui_text_hint_color));
    }

    @Override
    public void countDown() {
        // interval(0, 1, SECONDS) fires at once and then every second, and take(61) keeps ticks 0
        // to 60, so the text counts down from 60 to 0. onComplete then restores the button.
        // doOnSubscribe disables the button before the first tick arrives.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so that dispose() can cancel the countdown partway
                        // through.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        refreshSmsBtnText(String.format(getString(R.string.login_get_verify_code_countdown), (60 - aLong)));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        refreshSmsBtnText(getString(R.string.login_get_verify_code_again));
                        setSmsBtnEnable(true);
                    }
                });
    }

    @Override
    public void showImageCode(String imgUrl) {
        // The first call creates the popup. Later calls refresh the existing popup before showing
        // it again.
        if (imageCodePopup == null) {
            imageCodePopup = new ApiWarnPopupwindow(getActivity());
        } else {
            imageCodePopup.refresh();
        }
        // Anchors the popup to the activity's root window and places it at the bottom.
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        imageCodePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void closeImageCode() {
        // Only dismisses the popup when it exists and is showing, so calling this repeatedly or
        // before showImageCode does nothing.
        if (imageCodePopup != null && imageCodePopup.isShowing()) {
            imageCodePopup.dismiss();
        }
    }

    @Override
    public void dispose() {
        // Safe to repeat, because the field is nulled after the first dispose. The call from
        // onDestroy after onDestroyView therefore does nothing.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }

    @Override
    public String getPhoneNum() {
        // Returns "" once the view is destroyed.
        if (etPhone != null)
            return etPhone.getText().toString();
        else
            return "";
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        if (etPhone != null) {
            // A blank number only focuses the phone field. A number with fewer than 11 characters
            // also keeps the focus there. A number with 11 or more characters moves the focus to
            // the code field.
            if (!StringUtil2.isEmpty(phoneNum.trim())) {
                etPhone.setText(phoneNum);
                Editable editable = etPhone.getText();
                // Puts the cursor after the prefilled text.
                etPhone.setSelection(editable.length());
                if (etPhone.getText().length() < 11) {
                    etPhone.requestFocus();
                    showKeyboard(etPhone);
                } else {
                    if (etCode != null) {
                        etCode.requestFocus();
                        showKeyboard(etCode);
                    }
                }
            } else {
                etPhone.requestFocus();
                showKeyboard(etPhone);
            }
        }

    }


    private void showKeyboard(View view) {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The keyboard is skipped silently
                // when the fragment has no activity.
                inputMethodManager.showSoftInput(view, 1);
            }
        }
    }

}
