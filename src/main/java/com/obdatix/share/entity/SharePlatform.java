package com.obdatix.share.entity;

/**
 * Where a share goes.
 */
public enum SharePlatform {
    /**
     * Constant names are also their valueOf strings, so renaming one breaks lookups.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, COPY
}
