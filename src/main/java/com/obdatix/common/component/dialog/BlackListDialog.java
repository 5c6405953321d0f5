package com.obdatix.common.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * Tells the user the account is blacklisted (server code 4009): the server's message and, when
 * given, the business number to quote to customer service. One button closes it.
 */
public class BlackListDialog extends Dialog {

    private TextView msgView;

    private TextView numberView;

    private String msg;

    private String data;

    public BlackListDialog(Activity activity) {
        super(activity);
        // This must come before setContentView(), or requesting the feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.http_dialog_black_list);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        msgView = findViewById(R.id.http_black_list_msg);
        numberView = findViewById(R.id.http_black_list_no);
        findViewById(R.id.http_black_list_ok).setOnClickListener(v -> dismiss());
        // Touches outside do not close it; the back key still can, since cancelable is left on.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found in the constructor, so bind() works both before showing (setDialogText)
        // and here on first show.
        bind();
    }

    /**
     * @param msg  the server's message
     * @param data the business number (may be empty)
     */
    public void setDialogText(String msg, String data) {
        this.msg = msg;
        this.data = data;
        bind();
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    private void bind() {
        msgView.setText(msg == null ? "" : msg);
        // A null or empty number hides its line.
        if (TextUtils.isEmpty(data)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(getContext().getString(R.string.http_black_list_no, data));
        }
    }
}
