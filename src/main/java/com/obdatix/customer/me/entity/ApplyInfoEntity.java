package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * How many jobs the user applied for.
 */
public class ApplyInfoEntity implements Serializable {

    /**
     * A count held as text; callers needing a number must parse it.
     */
    private String entryCount;

    public String getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(String entryCount) {
        this.entryCount = entryCount;
    }

}
