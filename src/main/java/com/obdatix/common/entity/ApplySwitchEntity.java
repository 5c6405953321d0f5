/*
 * Holds one public boolean, read directly or through newApply(); false unless set.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ApplySwitchEntity implements Serializable {
    public boolean newApply;

    public boolean newApply() {
        return newApply;
    }
}
