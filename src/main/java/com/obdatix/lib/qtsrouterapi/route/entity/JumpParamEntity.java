package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * One key/value pair of a jump's {@code param} list, e.g. {"key":"partJobId","value":"12"}.
 */
public class JumpParamEntity implements Serializable {

    public String key;
    public String value;

    /**
     * The no-argument constructor lets JSON parsers build the entry before filling its fields.
     */
    public JumpParamEntity() {
    }

    public JumpParamEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
