/*
 * Mutable payment record with only plain getters and setters; nothing checks that the fields for a
 * given payWay are present.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A payment the user is to make for a job (apply fee): amount in yuan, the pay order, and the
 * parameters of the payment app (WeChat prepay fields, or the Alipay order string).
 */
public class PayInfoEntity implements Serializable {

    /**
     * Pay order number, as text.
     */
    private String orderNo;

    /**
     * Kept as text; this class neither parses it nor checks its format.
     */
    private String amount;

    /**
     * Integer code for the payment method; no mapping to methods is defined here.
     */
    private int payWay;

    /**
     * The ready-made order string the class comment mentions; null when the other field set is
     * used.
     */
    private String orderInfo;

    /**
     * appId through sign are the separate prepay fields the class comment lists.
     */
    private String appId;

    private String partnerId;

    private String prepayId;

    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;

    private String nonceStr;

    /**
     * Kept as text, not a number, so its exact digits pass through unchanged.
     */
    private String timeStamp;

    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
