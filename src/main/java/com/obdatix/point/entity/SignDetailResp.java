package com.obdatix.point.entity;

import java.io.Serializable;
import java.util.List;

/** The gold-coin sign page (drinkCenter/primary/activity/sign/index): the week of signs and the purse. */
public class SignDetailResp implements Serializable {

    /** Whether today is signed. */
    private boolean signed;
    /**
     * The streak of consecutive days, shown as 已连续签到N天.
     */
    private int signDays;
    /**
     * The coins held.
     */
    private int coin;
    /**
     * Null when absent, and PointSignFragment then shows an empty grid.
     */
    private List<SignDay> signList;

    public boolean isSigned() {
        return signed;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getCoin() {
        return coin;
    }

    public List<SignDay> getSignList() {
        return signList;
    }

    /** One day of the week: its number, the coins it pays and whether it is signed. */
    public static class SignDay implements Serializable {
        /**
         * Shown as 第N天.
         */
        private int day;
        private int coin;
        /**
         * When set, the cell shows 已签到 instead of the coins.
         */
        private boolean signed;

        public int getDay() {
            return day;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isSigned() {
            return signed;
        }
    }
}
