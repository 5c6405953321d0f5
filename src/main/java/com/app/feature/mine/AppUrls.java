package com.app.feature.mine;

import app.net.Backend;

/**
 * Web pages the "mine" tab opens.
 */
public class AppUrls {

    /** The clock-in (daily check-in) activity page. */
    public static String adUrl = Backend.url() + "h5/clockIn";
}
