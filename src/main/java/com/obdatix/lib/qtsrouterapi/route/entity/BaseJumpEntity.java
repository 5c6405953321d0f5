package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * A server-described jump: {@code jumpKey} names the target (a key of the jump map, a route path, a
 * web URL or a custom key), {@code param} is a JSON list of {@link JumpParamEntity} key/value pairs
 * passed as string extras, {@code jumpParam} an extra JSON object of string values.
 */
public class BaseJumpEntity implements Serializable {

    public String jumpKey;
    /**
     * A JSON string, not a parsed list; it must be parsed into JumpParamEntity items before use.
     */
    public String param;
    /**
     * A JSON object of string values, kept apart from the param list.
     */
    public String jumpParam;

    public String getJumpKey() {
        return jumpKey;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }
}
