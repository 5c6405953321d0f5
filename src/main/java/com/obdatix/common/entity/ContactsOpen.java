package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * The employer contact opened for a job: how to reach them (contactWay: 1 phone, 2 WeChat, 3 QQ)
 * and the number or account.
 */
public class ContactsOpen implements Serializable {

    /**
     * Reads 0 when absent, a value none of the codes 1 to 3 uses.
     */
    private int contactWay;

    private String contactNo;

    public int getContactWay() {
        return contactWay;
    }

    public void setContactWay(int contactWay) {
        this.contactWay = contactWay;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
