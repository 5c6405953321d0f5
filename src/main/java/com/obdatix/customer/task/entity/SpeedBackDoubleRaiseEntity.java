/*
 * Says whether to pop up a speed-back raise and gives the money amount as a double.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class SpeedBackDoubleRaiseEntity implements Serializable {

    /**
     * popup : true
     * money : 10.00
     */

    public boolean popup;
    public double money;
}
