package com.galrarel.subsidy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The daily cash subsidy (activityCenter/mjb/allowance/sign/list): the week of claims, whether
 * today's is claimed, the wallet's cash, and the jobs browsed today against the number needed.
 */
public class CashSubsidyInfo implements Serializable {

    private List<SignDay> signList;
    private boolean todaySigned;
    /**
     * The wallet's cash as the server formats it. When it is null or empty, the home page keeps
     * the balance it already shows.
     */
    private String money;
    private int browseCount;
    /**
     * Today's claim is offered only once browseCount reaches this number and today is not yet
     * claimed.
     */
    private int browseTarget;

    public List<SignDay> getSignList() {
        return signList;
    }

    public boolean isTodaySigned() {
        return todaySigned;
    }

    public String getMoney() {
        return money;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getBrowseTarget() {
        return browseTarget;
    }

    /** One day: its date, the subsidy it pays, whether it is claimed and whether it is today. */
    public static class SignDay implements Serializable {
        private String date;
        /**
         * The amount as text. The home page appends 元 to it and sends today's amount when
         * claiming.
         */
        private String money;
        private boolean signed;
        private boolean today;

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public boolean isSigned() {
            return signed;
        }

        public boolean isToday() {
            return today;
        }
    }
}
