package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** Custom chat message 101: a place (name, address and coordinates). */
public class LocationMessage implements Serializable {
    public String title;
    public String subtitle;
    /**
     * Doubles default to 0.0 when the message omits them.
     */
    public double latitude;
    public double longitude;
}
