/*
 * Adds one read-only string, c1, to everything WorkDetailEntity holds.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class JobDetail extends WorkDetailEntity implements Serializable {
    private String c1;

    public String getC1() {
        return c1;
    }
}
