/*
 * Handles the skip button, shown only on first login. quitPage(false, true) makes the listener
 * open the main screen and then onFinish(true), after which the click is tracked.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.TrackHelper;
import analytics.click.EventTracker;

public class JumpOverClickListener implements View.OnClickListener {

    public final AuthViewDelegate delegate;

    public JumpOverClickListener(AuthViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        delegate.manager.quitPage(false, true);
        TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1006L), 1);
    }

}
