/*
 * Shows a full-screen, focusable confirmation overlay built from a layout, with title and body
 * text that callers fill in through setTitle and setContent. The cancel view dismisses the window.
 * The confirm view only forwards to the registered listener and leaves the window open, so the
 * listener decides whether to close it. Taps on the background root are tracked and otherwise
 * ignored.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.task.R;

import analytics.click.EventTracker;

/**
 * 描述：报名确认浮层
 */
public class ApplyReceivePopupWindow extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public Context context;
    public View bgRoot;
    public View sureView;
    public View cancelView;
    public TextView titleView;
    public TextView contentText;
    /**
     * Single confirm callback; it stays null until setOnExchangeCardClickListener is called, and
     * while it is null the confirm tap does nothing beyond tracking.
     */
    public OnApplySureListener sureListener;

    public ApplyReceivePopupWindow(Context context) {
        super();
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.task_popup_receice, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // On older Android versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background drawable; an empty one meets that need without drawing
        // anything.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        bgRoot = contentView.findViewById(R.id.bg_root);
        sureView = contentView.findViewById(R.id.tv_apply_sure);
        cancelView = contentView.findViewById(R.id.tv_apply_cancel);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        contentText= (TextView) contentView.findViewById(R.id.tvContent);

        bgRoot.setOnClickListener(this);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // Views are compared by reference, and bgRoot matches neither branch, so a background tap
        // is only tracked.
        if (v == cancelView) {
            dismiss();
        } else if (v == sureView) {
            if (sureListener != null) sureListener.onApplyClickSure();
        }
    }

    public void setContent(String content){
        if(contentText != null)
            contentText.setText(content);
    }

    /**
     * 设置 确定按钮点击监听
     */
    public void setOnExchangeCardClickListener(OnApplySureListener listener) {
        // Only one listener is held, so a later call replaces the earlier one, and passing null
        // turns the confirm action off.
        sureListener = listener;
    }



    /**
     * 报名确认浮层点击回调
     */
    public interface OnApplySureListener {

        /**
         * 点击确定按钮回调
         */
        void onApplyClickSure();
    }
    /**
     * If the layout has no tvTitle view, titleView is null and the title is silently dropped.
     */
    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }
}
