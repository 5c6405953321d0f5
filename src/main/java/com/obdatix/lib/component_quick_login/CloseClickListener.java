/*
 * Handles the close button shown for non-first logins. quitPage(false, false) ends the session
 * with only onFinish(true), routing neither to normal login nor to main, and the click is then
 * tracked.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.TrackHelper;
import analytics.click.EventTracker;

public class CloseClickListener implements View.OnClickListener {

    public final AuthViewDelegate delegate;

    public CloseClickListener(AuthViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        delegate.manager.quitPage(false, false);
        TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1007L), 6);
    }

}
