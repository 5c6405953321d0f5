/*
 * Pairs a CPA user id and account id with a cuid string, Serializable with a fixed version id.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class CpaUserInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public int accountId;
    public String cuid;
    public int userId;

}
