/*
 * Toggles the SDK privacy checkbox when the protocol row itself is tapped; PrivacyLayoutListener
 * sets it on the whole protocolLayout.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import analytics.click.EventTracker;

public class ProtocolRowClickListener implements View.OnClickListener {

    public final PrivacyLayoutListener layoutListener;
    public final RelativeLayout protocolLayout;

    public ProtocolRowClickListener(PrivacyLayoutListener layoutListener, RelativeLayout protocolLayout) {
        this.layoutListener = layoutListener;
        this.protocolLayout = protocolLayout;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        // Uses the same lookup as the text listener: child 0 must be a FrameLayout holding the
        // CheckBox as its first child.
        CheckBox checkBox = (CheckBox) ((FrameLayout) protocolLayout.getChildAt(0)).getChildAt(0);
        checkBox.setChecked(!checkBox.isChecked());
    }

}
