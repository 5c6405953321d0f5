package com.galrarel.customer.signin.entity;

import com.obdatix.common.entity.WorkEntity;

/**
 * A job of the newcomer welfare's "view jobs" list (module 1166), with whether the user has
 * already viewed it today and the text of its prompt.
 */
public class RecommendViewWorkEntity extends WorkEntity {

    /**
     * Public and writable, unlike schoolType, which has only a getter.
     */
    public boolean hasViewJob;
    public String jobBtnContent;
    private boolean schoolType;

    public boolean isSchoolType() {
        return schoolType;
    }
}
