package com.obdatix.common.entity;

import java.io.Serializable;

/** A ranking label of a job: tagType 2 = alumni (school) ranking, 3 = business-area ranking. */
public class LabelRecommend implements Serializable {

    /**
     * Reads 0 when absent, which is neither 2 nor 3.
     */
    private int tagType;
    private SchoolTagBean schoolTagBean;
    private BusinessTagBean businessTagBean;

    public int getTagType() {
        return tagType;
    }

    public SchoolTagBean getSchoolTagBean() {
        return schoolTagBean;
    }

    public BusinessTagBean getBusinessTagBean() {
        return businessTagBean;
    }
}
