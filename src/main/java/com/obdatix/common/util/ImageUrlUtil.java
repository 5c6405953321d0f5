package com.obdatix.common.util;

import android.text.TextUtils;

/**
 * Image link helpers.
 */
public class ImageUrlUtil {

    private static final String SCALE_PARAM = "x-oss-process=";

    /**
     * The link of the full image: a scaling instruction of the image store ("x-oss-process=...") is
     * taken out of the query, so a thumbnail link opens the original picture. Other links are
     * returned as they are.
     */
    public static String dealScaleImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int query = url.indexOf('?');
        // Without a query or the parameter there is nothing to strip, and the same string comes
        // back.
        if (query < 0 || !url.contains(SCALE_PARAM)) {
            return url;
        }
        StringBuilder kept = new StringBuilder();
        for (String param : url.substring(query + 1).split("&")) {
            // Empty parts, as from "&&" or a trailing "&", are dropped along with the scaling
            // instruction.
            if (param.isEmpty() || param.startsWith(SCALE_PARAM)) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(param);
        }
        String base = url.substring(0, query);
        // For example, a.jpg?x-oss-process=image/resize,w_100&v=2 becomes a.jpg?v=2. When no other
        // parameter is left, the "?" goes too.
        return kept.length() == 0 ? base : base + "?" + kept;
    }
}
