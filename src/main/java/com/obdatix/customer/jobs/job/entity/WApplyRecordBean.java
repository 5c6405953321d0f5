/*
 * Mutable record of one application event: a record type value, a price and a creation time, all
 * strings with a getter and setter each. SignDetailBean holds a list of these as its apply
 * records.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class WApplyRecordBean implements Serializable {
    private String recordTypeValue;
    private String price;
    private String createTime;

    public String getRecordTypeValue() {
        return recordTypeValue;
    }

    public void setRecordTypeValue(String recordTypeValue) {
        this.recordTypeValue = recordTypeValue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
