/*
 * Empty placeholder activity registered at route "/stub/b"; it returns layout id 0 and sets up no
 * views.
 */
package com.obdatix.common.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.lib.base.BaseActivity;

/**
 * 空壳页面B
 *
 */
@Route(path = "/stub/b")
public class StubActivityB extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }
}
