package com.obdatix.customer.message.entity;

import com.obdatix.common.entity.KVBean;

import java.io.Serializable;
import java.util.List;

/**
 * Report reasons offered for an employer (accountCenter/complaint/init/data): each reason is a
 * key (sent back when reporting) and its text.
 */
public class ComplaintList implements Serializable {
    /**
     * Null when the reply has none; MessageMoreActivity checks for that before use.
     */
    private List<KVBean> reasons;

    public List<KVBean> getReasons() {
        return reasons;
    }
}
