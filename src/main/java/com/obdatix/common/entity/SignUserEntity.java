/*
 * Read-only pair of logo and name strings, null until deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class SignUserEntity implements Serializable {
    private String logo;
    private String name;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
