package com.galrarel.customer.featured.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;

/**
 * A featured job row: the entry and its index in the batch it came with.
 */
public class FeatureJobsEntity implements Serializable {

    /**
     * The index counts within the entry's own batch, not the whole list. Both fields are fixed at
     * construction.
     */
    private final int index;
    private final JumpEntity jumpEntity;

    public FeatureJobsEntity(int index, JumpEntity jumpEntity) {
        this.index = index;
        this.jumpEntity = jumpEntity;
    }

    public int getIndex() {
        return index;
    }

    public JumpEntity getJumpEntity() {
        return jumpEntity;
    }
}
