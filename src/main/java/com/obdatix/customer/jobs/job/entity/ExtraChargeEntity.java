/*
 * Public-field holder with no accessors. Flags are booleans, and every other value, including
 * partJobApplyId, is a String rather than a number.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class ExtraChargeEntity implements Serializable {
    public boolean isInterview;
    public String interviewAddress;
    public boolean isPay;
    public String actualPay;
    public String companyContact;
    public String partJobApplyId;
    public String complaint;
    public String type;
    public String demandPay;
}
