/*
 * Holds a boolean flag, a count of seconds as a long, and a money amount kept as text.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class BrowserResp implements Serializable {
    private boolean browser;
    private long browserSeconds;
    private String money;

    public boolean getBrowser() {
        return browser;
    }

    public long getBrowserSeconds() {
        return browserSeconds;
    }

    public String getMoney() {
        return money;
    }
}
