/*
 * Holds one highlight's name, read through its sole getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class BrightSpotMode implements Serializable {
    private String brightSpotName;

    public String getBrightSpotName() {
        return brightSpotName;
    }
}
