/*
 * Holds a single tengxunId string, read through its only getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class MemberChatEntity implements Serializable {
    private String tengxunId;

    public String getTengxunId() {
        return tengxunId;
    }
}
