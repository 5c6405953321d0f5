package com.obdatix.lib.base.mvp;

import androidx.appcompat.app.ActionBar;

import app.util2.mvp.IPresenter;

/**
 * An {@link AbsActivity} whose action bar shows the back arrow; the arrow closes the screen.
 */
public abstract class AbsBackActivity<T extends IPresenter> extends AbsActivity<T> {

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar in the theme no arrow is shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
