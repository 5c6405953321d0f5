/*
 * Lets the user submit a real name and an ID number for verification. getLayoutId returns 0, so
 * initView builds the form in code: a name field, an ID field and a submit button. The button
 * calls submit, which trims both fields and stops with a toast if either is empty. Otherwise it
 * sends the values as realName and idCard. A loading dialog is shown before the call, and the
 * reply passes through DefaultTransformer to IdentityVerifyObserver.
 */
package com.obdatix.customer.me.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;
import java.util.Map;

import app.me.api.UserApi;
import app.me.verify.IdentityVerifyObserver;
import app.net.ApiFactory;
import app.util.ToastUtil;

/**
 * Identity verification: the user enters the real name and the ID number; the reply is handled by
 * IdentityVerifyObserver (code 4056 goes on to the verified-identity screen).
 */
public class UserVerifyActivity extends BaseBackActivity {

    private EditText nameEdit;
    private EditText idNumberEdit;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        setTitle("实名认证");
        // Padding is 16 dp converted to pixels, e.g. 48 px at density 3.0.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        nameEdit = new EditText(this);
        nameEdit.setHint("真实姓名");
        idNumberEdit = new EditText(this);
        idNumberEdit.setHint("身份证号");
        // TYPE_CLASS_TEXT keeps a full keyboard, so letters as well as digits can be entered.
        idNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        Button submit = new Button(this);
        submit.setText("提交认证");
        submit.setGravity(Gravity.CENTER);
        submit.setOnClickListener(v -> submit());
        root.addView(nameEdit);
        root.addView(idNumberEdit);
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        // The check runs after trimming, so a field holding only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.showShortStr("请填写姓名和身份证号");
            return;
        }
        // The map keys must match the names the verification endpoint reads.
        Map<String, String> params = new HashMap<>();
        params.put("realName", name);
        params.put("idCard", idNumber);
        showLoadingDialog();
        ApiFactory.create(UserApi.class).verifyUserByIDNumber(params)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new IdentityVerifyObserver(this, this));
    }
}
