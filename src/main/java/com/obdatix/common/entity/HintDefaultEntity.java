/*
 * Read-only pair of title and keyword strings, null until deserialized.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class HintDefaultEntity implements Serializable {
    private String title;
    private String keyword;

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }
}
