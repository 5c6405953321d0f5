/*
 * Toggles the SDK privacy checkbox when the agreement text is tapped; PrivacyLayoutListener
 * attaches it to the protocol row's second child.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import analytics.click.EventTracker;

public class ProtocolCheckClickListener implements View.OnClickListener {

    public final PrivacyLayoutListener layoutListener;
    public final RelativeLayout protocolLayout;

    public ProtocolCheckClickListener(PrivacyLayoutListener layoutListener, RelativeLayout protocolLayout) {
        this.layoutListener = layoutListener;
        this.protocolLayout = protocolLayout;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        // Relies on the row's first child being a FrameLayout whose first child is the CheckBox;
        // any other structure fails the casts.
        CheckBox checkBox = (CheckBox) ((FrameLayout) protocolLayout.getChildAt(0)).getChildAt(0);
        checkBox.setChecked(!checkBox.isChecked());
    }

}
