/*
 * Carries one address id, readable only through its getter.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class AddressDetailResp implements Serializable {
    private long addressId;

    public long getAddressId() {
        return addressId;
    }
}
