package com.obdatix.customer.me.service.response;

import java.io.Serializable;

/**
 * The account a log-off is asked for: the mobile the code goes to.
 */
public class CheckAccountResp implements Serializable {

    /**
     * Text, so leading zeros and formatting are kept as received.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
