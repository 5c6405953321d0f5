/*
 * Holds one contact number string, read through its only getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class JobContactEntity implements Serializable {
    private String contactNo;

    public String getContactNo() {
        return contactNo;
    }
}
