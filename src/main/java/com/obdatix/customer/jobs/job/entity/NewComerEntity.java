package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * Module 1140: whether the user is a newcomer.
 */
public class NewComerEntity implements Serializable {

    /**
     * False when unset, so an unknown user counts as not new.
     */
    private boolean newComer;

    public boolean getNewComer() {
        return newComer;
    }
}
