package com.obdatix.point.entity;

import java.io.Serializable;

/** Coins added by a watched doubling video (drinkCenter/primary/sign/redouble). */
public class AdDoneResp implements Serializable {

    /**
     * The coins added, as the server sends them.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }
}
