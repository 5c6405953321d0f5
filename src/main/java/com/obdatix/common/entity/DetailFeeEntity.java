/*
 * Read-only fee details: a status, a price and two time texts, a remaining amount, description
 * images, and a pair of button labels in the nested Buttons type.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class DetailFeeEntity implements Serializable {
    /**
     * Boxed, so a missing value reads as null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer rushStatus;
    private String feeRushPrice;
    /**
     * Start and end times are kept as text; this class never parses or compares them.
     */
    private String rushStartTime;
    private String rushEndTime;
    /**
     * A primitive, so a missing value reads as 0, not null.
     */
    private long remainTime;
    private List<ImageDetailItem> feeJobDesc;
    private Buttons buttons;

    /**
     * Static nested type, so it can be created and deserialized without an outer DetailFeeEntity.
     */
    public static class Buttons implements Serializable {
        private String btn1;
        private String btn2;

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }
    }

    public Integer getRushStatus() {
        return rushStatus;
    }

    public String getFeeRushPrice() {
        return feeRushPrice;
    }

    public String getRushStartTime() {
        return rushStartTime;
    }

    public String getRushEndTime() {
        return rushEndTime;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public List<ImageDetailItem> getFeeJobDesc() {
        return feeJobDesc;
    }

    public Buttons getButtons() {
        return buttons;
    }
}
