package com.obdatix.common.route.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the Flutter jump config: a route whose jump key the server maps to it opens the
 * Flutter page {@code flutterUrl} instead, from app version {@code leastVersionCode} on, except in the
 * versions listed in {@code andriodCloseVersionCodes}.
 */
public class FlutterJumpEntity implements Serializable {

    public String jumpKey;
    public int leastVersionCode;
    public String flutterUrl;
    /**
     * Starts as an empty list, not null. The versions here are text while leastVersionCode is an
     * int.
     */
    public List<String> andriodCloseVersionCodes = new ArrayList<>();
}
