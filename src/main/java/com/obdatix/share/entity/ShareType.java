package com.obdatix.share.entity;

/**
 * What is shared: a text, an image, a web page or a mini program.
 */
public enum ShareType {
    /**
     * Inserting a constant shifts the ordinal and compareTo order after it.
     */
    TEXT, IMAGE, WEB, MINIAPP
}
