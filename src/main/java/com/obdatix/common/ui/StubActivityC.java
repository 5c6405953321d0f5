/*
 * Empty placeholder activity registered at route "/stub/c"; it returns layout id 0 and sets up no
 * views.
 */
package com.obdatix.common.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.base.BaseActivity;

/**
 * 空壳页面C
 *
 */
@Route(path = "/stub/c")
public class StubActivityC extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }
}
