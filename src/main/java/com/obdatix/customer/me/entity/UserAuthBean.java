/*
 * Carries the identity-verification record as three strings (the verification state, the verified
 * real name and the ID card number), each exposed through a getter and setter.
 */
package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The user's identity verification: state and the verified name.
 */
public class UserAuthBean implements Serializable {

    /**
     * The state is a String rather than a number or enum, so callers show or compare it as text;
     * UserAuthActivity prints it unchanged.
     */
    private String authenticateStatus;
    private String realName;
    private String idCard;

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

}
