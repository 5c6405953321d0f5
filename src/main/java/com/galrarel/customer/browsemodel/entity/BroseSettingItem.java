package com.galrarel.customer.browsemodel.entity;

import java.io.Serializable;

/**
 * One row of the browse-mode settings list: its key, label and icon.
 */
public class BroseSettingItem implements Serializable {

    /**
     * All fields are final, so an item never changes after it is built.
     */
    private final String key;
    private final String name;
    private final int iconSrc;

    public BroseSettingItem(String key, String name, int iconSrc) {
        this.key = key;
        this.name = name;
        this.iconSrc = iconSrc;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getIconSrc() {
        return iconSrc;
    }
}
