package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * One entry of the server jump map (resourceCenter/jump/info): the jump key and the target it opens,
 * a route path such as "/jobs/workdetail" (query parameters become string extras) or a web URL.
 */
public class JumpUrlEntity implements Serializable {

    private String jumpKey;
    /**
     * Either a route path, whose query string (e.g. "/jobs/workdetail?id=3") becomes string
     * extras, or a web URL.
     */
    private String url;

    public String getJumpKey() {
        return jumpKey;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
