/*
 * Shows the user's verified identity on a screen built in code. getLayoutId returns 0, so initView
 * creates a padded LinearLayout holding one TextView and makes it the content view. It then
 * requests the auth info once, passing the reply through DefaultTransformer and binding it to the
 * activity lifecycle. onNext writes the state, the real name and the ID number into the text on
 * three lines.
 */
package com.obdatix.customer.me.ui;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.entity.UserAuthBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;

import app.me.api.UserApi;
import app.net.ApiFactory;

/**
 * The user's verified identity (accountCenter/user/oauth/info): state, name and ID number.
 */
public class UserAuthActivity extends BaseBackActivity {

    private TextView infoView;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("实名认证");
        // Converts 16 dp to pixels; on a screen with density 2.0, pad is 32 px on every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setPadding(pad, pad, pad, pad);
        infoView = new TextView(this);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(infoView);
        setContentView(root);
        // The request carries an empty parameter map. bindToLifecycle ties the subscription to
        // this activity, so the callback does not touch infoView after the activity is gone.
        ApiFactory.create(UserApi.class).getAuthInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(this))
                .compose(this.<BaseResponse<UserAuthBean>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserAuthBean>>(this) {
                    @Override
                    public void onNext(BaseResponse<UserAuthBean> response) {
                        UserAuthBean bean = response.getData();
                        // When the reply's data is null, nothing is written and the TextView stays
                        // blank.
                        if (bean != null) {
                            infoView.setText("认证状态：" + bean.getAuthenticateStatus() + "\n姓名：" + bean.getRealName()
                                    + "\n身份证号：" + bean.getIdCard());
                        }
                    }
                });
    }
}
