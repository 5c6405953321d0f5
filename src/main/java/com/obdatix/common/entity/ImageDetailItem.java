/*
 * Holds one read-only image string, null until deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ImageDetailItem implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
