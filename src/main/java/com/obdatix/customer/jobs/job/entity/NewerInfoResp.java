/*
 * Holds two image strings, a new image and a red package image, each read through a getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class NewerInfoResp implements Serializable {
    private String newImage;
    private String redPackageImage;

    public String getNewImage() {
        return newImage;
    }

    public String getRedPackageImage() {
        return redPackageImage;
    }
}
