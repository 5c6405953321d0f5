package com.obdatix.share.entity;

/**
 * The content kinds a share platform is handed.
 */
public enum ShareContentType {
    /**
     * Inserting a constant shifts the ordinal of every one after it.
     */
    IMAGE, TEXT, TEXT_IMAGE, MINIAPP, VIDEO, MUSIC, WEB
}
