/*
 * Holds the apply and company values that open the pay page. The constructor sets them once, and
 * getters alone read them, because there are no setters. Being Serializable, the object can be
 * written into a Bundle or an Intent extra as a whole.
 */
package com.obdatix.customer.flutter.plugins.applyresult.entity;

import java.io.Serializable;

/**
 * What the Flutter apply-pay page is opened with (as JSON in "paramJson").
 */
public class GoPayEntity implements Serializable {
    private int applyId;
    private int companyId;
    private String companyLogo;
    private String companyName;
    /**
     * The countdown and the price are kept as text exactly as given; nothing here parses or
     * formats them.
     */
    private String countdownTime;
    private String price;
    private String title;

    public GoPayEntity(int applyId, int companyId, String companyLogo, String companyName, String countdownTime, String price, String title) {
        this.applyId = applyId;
        this.companyId = companyId;
        this.companyLogo = companyLogo;
        this.companyName = companyName;
        this.countdownTime = countdownTime;
        this.price = price;
        this.title = title;
    }

    public int getApplyId() {
        return applyId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
