package com.galrarel.customer.entity;

import java.io.Serializable;

/**
 * The town found from the user's IP address (misc/ip/obtainTown): its id, name and kind.
 */
public class IpCityEntity implements Serializable {

    /**
     * Public mutable fields: when unset, the strings read null and type reads 0.
     */
    public String townId;
    public String ipAddress;
    public int type;
}
