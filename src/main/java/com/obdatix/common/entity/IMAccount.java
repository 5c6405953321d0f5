/*
 * Holds one public account id string, null until set.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class IMAccount implements Serializable {
    public String tengxunId;
}
