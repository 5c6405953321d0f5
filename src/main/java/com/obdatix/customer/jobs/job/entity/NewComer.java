/*
 * Holds a newcomer flag plus target and sign money amounts, the amounts kept as strings; all three
 * are read-only here.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class NewComer implements Serializable {
    private boolean newComer;
    private String targetMoney;
    private String signMoney;

    public boolean isNewComer() {
        return newComer;
    }

    public String getTargetMoney() {
        return targetMoney;
    }

    public String getSignMoney() {
        return signMoney;
    }
}
