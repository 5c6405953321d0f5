package com.obdatix.customer.me.ui;

import com.obdatix.customer.me.R;

/**
 * The "mine" tab of the main screen.
 */
public class MineFragment extends CommonMineFragment {

    @Override
    public int getLayoutId() {
        // All behaviour comes from CommonMineFragment; only the layout is chosen here.
        return R.layout.me_fragment_common_mine;
    }
}
