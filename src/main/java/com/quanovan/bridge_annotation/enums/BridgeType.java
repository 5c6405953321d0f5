package com.quanovan.bridge_annotation.enums;

/**
 * How a Flutter bridge handler is registered: GLOBAL handlers are created once at start and kept;
 * NORMAL handlers are created anew for each call.
 */
public enum BridgeType {
    NORMAL,
    /**
     * Kept for the life of the process, so its state lasts across calls.
     */
    GLOBAL
}
