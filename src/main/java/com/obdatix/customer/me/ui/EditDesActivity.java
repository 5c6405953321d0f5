/*
 * Lets the user edit a self-description. initView fills the multi-line editor from the launching
 * Intent's string extra keyed by TAG. The save button posts the text as "introduction" through
 * UserApi.updateResumeBaseData. A successful response puts the same text back under TAG in a
 * RESULT_OK Intent and finishes the screen, so TAG is the key in both directions. Opening, saving
 * and going back all play the push_bottom_in/push_bottom_out animation pair.
 */
package com.obdatix.customer.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.edittext.QtsMultiEditLayout;

import app.net.ApiFactory;
import app.me.api.UserApi;
import app.util.ToastUtil;
import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;
import analytics.click.EventTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 编辑个人介绍页面
 */
public class EditDesActivity extends AbsBackActivity<IPresenter> implements BaseView<IPresenter>{
    /**
     * Used as the Intent extra key both for the incoming description and for the saved text
     * returned to the caller.
     */
    public static final String TAG = EditDesActivity.class.getSimpleName();
    public QtsMultiEditLayout multiEditLayout;
    public Button saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_des_edit;
    }

    @Override
    public void initView() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        String des = getIntent().getStringExtra(TAG);
        setBackIcon(R.drawable.close_dark);
        saveButton = findViewById(R.id.save);
        multiEditLayout = findViewById(R.id.editMulti);
        // The title row is made non-focusable and disabled and only shows a fixed label, so the
        // content field is the only part the user edits.
        multiEditLayout.getTitle().setFocusable(false);
        multiEditLayout.setFocusableInTouchMode(false);
        multiEditLayout.getTitle().setEnabled(false);
        multiEditLayout.getTitle().setText("自我描述");
        multiEditLayout.getContent().setText(des);

        // Focus is then requested for the layout, so the screen opens with the editor focused.
        multiEditLayout.setFocusable(true);
        multiEditLayout.setFocusableInTouchMode(true);
        multiEditLayout.requestFocus();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // Only zero-length text is rejected; text made only of spaces passes this check
                // and is sent as it is.
                if (TextUtils.isEmpty(multiEditLayout.getContent().getText().toString())) {
                    ToastUtil.showShortStr("描述不能为空");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("introduction", multiEditLayout.getContent().getText().toString());
                    // DefaultTransformer is applied first, then bindToLifecycle ties the request
                    // to this activity's lifecycle. doOnSubscribe shows the progress indicator
                    // when the request starts, and onComplete hides it.
                    ApiFactory.create(UserApi.class).updateResumeBaseData(params)
                            .compose(new DefaultTransformer<>(getViewActivity()))
                            .compose(bindToLifecycle())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    showProgress();
                                }
                            })
                            .subscribe(new ToastObserver<BaseResponse>(getViewActivity()) {

                                @Override
                                public void onComplete() {
                                    hideProgress();
                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    // Only a success flag closes the screen; otherwise the editor
                                    // stays open with the text intact.
                                    if (baseResponse.getSuccess()) {
                                        Intent intent = new Intent();
                                        // The text is read again when the response arrives, so the
                                        // returned value is whatever the field holds at that
                                        // moment.
                                        intent.putExtra(TAG, multiEditLayout.getContent().getText().toString());
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                    }
                                }
                            });
                }
            }
        });

    }



    @Override
    public void onBackPressed() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before super.onBackPressed, while the focused view is still
        // attached. Both the focused view and its window token are checked for null before they
        // are used.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        super.onBackPressed();
        // Called after super.onBackPressed so the bottom-slide pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
