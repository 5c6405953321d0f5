package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

/**
 * The head of a tag list: the tag's name and picture.
 */
public class JianzhiTagEntity implements Serializable {

    /**
     * Both stay null until set, and the getters return null for a tag that was never filled in.
     */
    private String name;
    private String image;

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
