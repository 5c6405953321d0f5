/*
 * Carries one integer ad source, readable only through its getter.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ADSourceResp implements Serializable {
    private int adSource;

    public int getAdSource() {
        return adSource;
    }
}
