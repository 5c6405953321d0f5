package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Module 1164: where promotion rows go in a tag list.
 */
public class WorkTagNewConfigEntity implements Serializable {

    /**
     * Both default to off and 0 when unset.
     */
    private boolean advertiseSwitch;
    private int position;

    public boolean getAdvertiseSwitch() {
        return advertiseSwitch;
    }

    public int getPosition() {
        return position;
    }
}
