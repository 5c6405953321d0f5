package com.obdatix.common.commonpage.control;

import android.content.Context;
import android.view.ViewGroup;

import app.pagestate.StateLayoutManager;

/**
 * The state layer of an activity page (loading, empty, no network, error over the content), the
 * same as the fragments' StateLayoutManager.
 */
public class PageStateControl {

    private final StateLayoutManager manager;

    /**
     * States are drawn inside stateContainer; the state values are StateLayoutManager's.
     */
    public PageStateControl(ViewGroup stateContainer, Context context) {
        manager = new StateLayoutManager(stateContainer, context);
    }

    public int getPageStates() {
        return manager.getPageStates();
    }

    /**
     * Only forwards, so the state values are those StateLayoutManager accepts.
     */
    public void setPageState(int state) {
        manager.setPageState(state);
    }
}
