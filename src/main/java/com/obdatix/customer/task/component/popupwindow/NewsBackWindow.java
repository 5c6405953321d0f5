/*
 * Shows a full-screen, focusable overlay that asks the user to confirm leaving. The navigation
 * button dismisses the window and then calls the back listener. The positive button only
 * dismisses. Views are bound once, from the constructor.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdatix.customer.task.R;

import analytics.click.EventTracker;

/**
 * 功能描述: 返回确认浮层
 */
public class NewsBackWindow extends PopupWindow implements View.OnClickListener {
    public View contentView;
    public Button navigationButton;
    public Button positiveButton;
    public OnBackClickListener backListener;

    public NewsBackWindow(Context context) {
        super();
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.task_news_back_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        bindViews();
    }

    /**
     * Must run after setContentView, because both buttons are looked up in contentView.
     */
    private void bindViews(){
        navigationButton = contentView.findViewById(R.id.navigation);
        positiveButton = contentView.findViewById(R.id.positive);
        positiveButton.setOnClickListener(this);
        navigationButton.setOnClickListener(this);
    }

    /**
     * Optional callback; when it is null the navigation button just closes the window.
     */
    public void setBackListener(OnBackClickListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // View does not override equals, so this is an identity check against the bound buttons.
        if (v.equals(navigationButton)) {
            dismiss();
            if (null != backListener) {
                // Called after dismiss, so the window is already closed when the listener acts.
                backListener.onBackClick();
            }
        }else if(v.equals(positiveButton)){
            dismiss();
        }
    }

    /**
     * 点击返回按钮接口
     */
    public interface OnBackClickListener {

        void onBackClick();
    }
}
