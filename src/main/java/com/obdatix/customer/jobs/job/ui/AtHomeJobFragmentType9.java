package com.obdatix.customer.jobs.job.ui;

import com.obdatix.customer.jobs.R;

/**
 * Home page variant 9: the common home page as it is (search, city, resources and the server's
 * job tabs), on the default home layout with a city label.
 */
public class AtHomeJobFragmentType9 extends CommonAtHomeJobFragment {

    /**
     * Only the layout differs; all behaviour comes from the common home page.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_home_type9;
    }
}
