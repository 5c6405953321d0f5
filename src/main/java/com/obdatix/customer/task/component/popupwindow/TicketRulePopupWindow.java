/*
 * Shows a full-screen, focusable overlay with the ticket rules. Both the close and OK views
 * dismiss it, while taps on the root layout are only tracked.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.customer.task.R;

import analytics.click.EventTracker;

/**
 * 功能描述: 加薪券规则
 */
public class TicketRulePopupWindow extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public Context context;
    public View rootLayout;
    public View okView;
    public View closeView;

    public TicketRulePopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.task_popup_ticket_rule, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // On older Android versions a PopupWindow handles outside touches and the back key only
        // when it has a background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        rootLayout = contentView.findViewById(R.id.lay_root);
        closeView = contentView.findViewById(R.id.iv_close);
        okView = contentView.findViewById(R.id.tv_ok);

        // The root layout gets a listener, but onClick has no branch for it, so tapping the
        // backdrop does not close the window.
        rootLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // Close and OK behave the same way. There is no callback, so callers cannot tell which one
        // the user chose.
        if (v == closeView || v == okView) {
            dismiss();
        }
    }

}
