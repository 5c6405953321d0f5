package com.obdatix.lib.base;

import com.obdatix.lib.base.mvp.AbsFragment;

import app.util2.mvp.IPresenter;

/**
 * A page fragment without a presenter of its own: lifecycle binding, loading dialog and view
 * models (IViewModel) of the screen bases.
 */
public abstract class BaseFragment extends AbsFragment<IPresenter> {
}
