/*
 * Holds one list of SessionMessageInfoBean, readable through a getter and with no setter.
 */
package com.obdatix.customer.message.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The exchange-message states of one chat (imCenter/student/app/getImSessionMessageInfo). */
public class SessionMessageInfosResp implements Serializable {
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null.
     */
    private List<SessionMessageInfoBean> list = new ArrayList<>();

    public List<SessionMessageInfoBean> getList() {
        return list;
    }
}
