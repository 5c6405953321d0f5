package com.obdatix.common.commonpage.control;

import android.content.Context;

import app.util.NetworkUtil;

/**
 * Whether the network can be used now (the page-state checks read it).
 */
public class NetUtils {

    /**
     * Only forwards to NetworkUtil, as NetworkHelper does.
     */
    public static boolean isNetAvailable(Context context) {
        return NetworkUtil.isNetAvailable(context);
    }
}
