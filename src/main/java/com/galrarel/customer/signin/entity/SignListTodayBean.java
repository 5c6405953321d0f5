package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/**
 * One cell of the red-bag strip. type 0 = a sign slot of today, 1/2 = tomorrow's sign (today done /
 * not done), 3 = the "more" marker, 4 = a dated placeholder.
 */
public class SignListTodayBean implements Serializable {

    private int type;
    /** 0 not signed, 1 signed. */
    private int signStatus;
    private String title;
    /** Cash of the sign itself, in yuan. */
    private double signAmount;
    /** Cash the lucky bags add, in yuan. */
    private double bagAmount;
    /** signAmount plus bagAmount. */
    private double allAmount;
    /** Ad network of this slot's video: 1 CSJ, 2 YLH, 3 KS. */
    private int adSource;

    public int getType() {
        return type;
    }

    /**
     * Type values 1 and 2 share a meaning and differ only by whether today is done.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getSignAmount() {
        return signAmount;
    }

    public void setSignAmount(double signAmount) {
        this.signAmount = signAmount;
    }

    public double getBagAmount() {
        return bagAmount;
    }

    public void setBagAmount(double bagAmount) {
        this.bagAmount = bagAmount;
    }

    /**
     * No setter: after setSignAmount or setBagAmount this still holds the old sum, e.g. 0.3 + 0.2
     * = 0.5.
     */
    public double getAllAmount() {
        return allAmount;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }
}
