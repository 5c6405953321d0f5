/*
 * Switches to code login. After tracking the click, it calls toNormalLogin(true) directly rather
 * than quitPage, so the auth page and the manager state stay as they are.
 */
package com.obdatix.lib.component_quick_login;

import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.TrackHelper;
import analytics.click.EventTracker;

public class ToCodeLoginClickListener implements View.OnClickListener {

    public final AuthViewDelegate delegate;

    public ToCodeLoginClickListener(AuthViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        TrackHelper.statisticEventActionC(new TrackPositionIdEntity(1701L, 1007L), 2);
        // After a quitPage the listener is null, and the click is only tracked.
        if (null != delegate.manager.mLoginTokenListener) {
            delegate.manager.mLoginTokenListener.toNormalLogin(true);
        }
    }

}
