package com.obdatix.lib.base;

import androidx.appcompat.app.ActionBar;

/**
 * A {@link BaseActivity} whose action bar shows the back arrow; the arrow closes the screen.
 */
public abstract class BaseBackActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only has an effect when the theme gives an action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
