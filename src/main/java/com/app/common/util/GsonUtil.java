package com.app.common.util;

import com.google.gson.Gson;

/**
 * JSON of the web container's bridge answers.
 */
public class GsonUtil {
    /**
     * One shared instance; Gson can be used from several threads.
     */
    public static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
