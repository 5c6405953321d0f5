/*
 * Holds only the jump URL for a speed-back double guide.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class SpeedBackDoubleGuideEntity implements Serializable {

    public String jumpUrl;
}
