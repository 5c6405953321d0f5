/*
 * Full-screen focusable popup that shows a tip message with one action button and a close view.
 * The constructor stores the message and button text, then initViews fills and wires the views.
 * Both strings therefore take effect only at construction, and changing the fields later does not
 * update the views. The close view only dismisses. The button dismisses first and then calls the
 * listener set by setPopOnClickListener, if there is one.
 */
package ui.popup.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

import analytics.click.EventTracker;

public class SignSuccessPopup extends PopupWindow {


    public View contentView;
    public Button signButton;
    public View closeView;
    public View.OnClickListener buttonClickListener;
    public TextView tipsText;
    public String tipsMessage;
    public String buttonText;

    public SignSuccessPopup(Context context,String tipsMessage,String buttonText) {
        this.tipsMessage = tipsMessage;
        this.buttonText = buttonText;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_sign_success, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // initViews relies on contentView and both strings being assigned first.
        initViews();
    }

    private void initViews() {
        signButton = contentView.findViewById(R.id.pop_btn);
        closeView = contentView.findViewById(R.id.pop_close);
        tipsText = contentView.findViewById(R.id.pop_tips);
        tipsText.setText(tipsMessage);
        signButton.setText(buttonText);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                dismiss();
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * May be set after showing, because the button reads this field only at click time.
     */
    public void setPopOnClickListener(View.OnClickListener onClickListener) {
        this.buttonClickListener = onClickListener;
    }

}
