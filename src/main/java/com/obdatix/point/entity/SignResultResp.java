package com.obdatix.point.entity;

import java.io.Serializable;

/**
 * A gold-coin sign (drinkCenter/primary/activity/punchCard): coins paid, the streak, and the order a
 * doubling video is reported with (codeId = its ad slot, if the server names one).
 */
public class SignResultResp implements Serializable {

    private int coin;
    private int signDays;
    /**
     * Without an order id no doubling button is offered. It travels with the video as mediaExtra.
     */
    private String orderId;
    /**
     * Null means the default reward slot is used.
     */
    private String codeId;

    public int getCoin() {
        return coin;
    }

    public int getSignDays() {
        return signDays;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCodeId() {
        return codeId;
    }
}
