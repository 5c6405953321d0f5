package com.obdatix.point.entity;

import java.io.Serializable;
import java.util.List;

/** A page of coin records (drinkCenter/mjb/user/coinrecord) and the coins held. */
public class GoldCoinHistoryResultEntity implements Serializable {

    private List<GoldCoinsRecordRealEntity> results;
    /**
     * True on the last page. GoldCoinAccountActivity also ends paging on a null or empty results
     * list.
     */
    private boolean isEnd;
    /**
     * The coins held, sent with every page and shown as the balance.
     */
    private int coin;

    public List<GoldCoinsRecordRealEntity> getResults() {
        return results;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getCoin() {
        return coin;
    }
}
