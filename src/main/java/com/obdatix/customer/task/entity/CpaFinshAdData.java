/*
 * Carries one finished CPA ad record (ids, name, type, logo, price and owning user) as public
 * fields, Serializable with a fixed version id.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class CpaFinshAdData implements Serializable {
    public static final long serialVersionUID = 1L;

    public int accountId;
    public String adid;
    public String adname;
    public int adtype;
    public int id;
    public String logo;
    public double price;
    public int userId;

}
