package com.obdatix.common.dataengine.bean;

import java.io.Serializable;

/**
 * The JSON remark of a tracking event; {@code authorizedKey} is the path of the last clicked view.
 */
public class Remark implements Serializable {

    /**
     * The public field and the getter and setter pair hold the same value.
     */
    public String authorizedKey;

    public String getAuthorizedKey() {
        return authorizedKey;
    }

    public void setAuthorizedKey(String authorizedKey) {
        this.authorizedKey = authorizedKey;
    }
}
