/*
 * Public error text and int code; code is 0 until set.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class TraceErrorBean implements Serializable {
    public String errorInfo;
    public int code;
}
