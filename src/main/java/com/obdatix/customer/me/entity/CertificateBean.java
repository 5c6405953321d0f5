/*
 * Holds one resume certificate as plain serializable data: an id, a display name and an image
 * reference, each read and written through its own getter and setter.
 */
package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A certificate on the user's resume.
 */
public class CertificateBean implements Serializable {

    /**
     * A primitive long, so a certificate whose id was never set reads as 0 rather than null.
     */
    private long certificateId;
    private String name;
    private String image;

    public long getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(long certificateId) {
        this.certificateId = certificateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
