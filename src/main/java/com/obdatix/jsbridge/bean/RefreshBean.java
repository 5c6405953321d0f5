package com.obdatix.jsbridge.bean;

import java.io.Serializable;

/**
 * Page asks to be reloaded each time its screen comes back to the front.
 */
public class RefreshBean implements Serializable {
    /**
     * Defaults to false, so the page is not reloaded unless it sends true.
     */
    public boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
