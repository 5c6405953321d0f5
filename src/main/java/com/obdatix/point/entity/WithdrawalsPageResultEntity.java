package com.obdatix.point.entity;

import java.io.Serializable;
import java.util.List;

/** The coin withdrawal page (drinkCenter/mjb/withdraw/index): coins held, amounts offered, past withdrawals. */
public class WithdrawalsPageResultEntity implements Serializable {

    private int coin;
    /** The coins' worth in yuan. */
    private String money;
    /**
     * When null, no amount is shown and none can be picked.
     */
    private List<Option> options;
    /**
     * Past withdrawals, each drawn as one row.
     */
    private List<GoldCoinsRecordRealEntity> records;

    public int getCoin() {
        return coin;
    }

    public String getMoney() {
        return money;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<GoldCoinsRecordRealEntity> getRecords() {
        return records;
    }

    /** An amount that can be withdrawn: its id (sent as drawType), yuan, coin cost, and whether it is affordable. */
    public static class Option implements Serializable {
        /**
         * This id becomes selectedId and is sent as drawType. It must not be negative, because a
         * negative selectedId means nothing is picked.
         */
        private int id;
        /**
         * Text in yuan, shown followed by 元.
         */
        private String amount;
        private int coin;
        /**
         * When false, the option's view is disabled and a tap cannot pick it.
         */
        private boolean enable;

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
