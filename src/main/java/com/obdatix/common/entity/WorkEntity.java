/*
 * Describes one job item of a list, with the trace data it inherits from BaseTrace. The public
 * fields are assigned directly, while the private ones are read through getters. Besides
 * partJobId, only objectType and resourceLocation have setters; resourceLocation is a JumpEntity,
 * the same route type ViewAndDataEntity carries.
 */
package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.dataengine.bean.BaseTrace;
import com.obdatix.common.route.entity.JumpEntity;
import java.io.Serializable;
import java.util.List;

public class WorkEntity extends BaseTrace implements Serializable {
    public boolean client_local_jobSigned;
    public String companyName;
    public int jobLineType;
    /**
     * labelList groups two label lists, while labels is a separate flat list; either may be null.
     */
    public MuliteLabel labelList;
    public List<LabelStyle> labels;
    public String moduleTitle;
    public String qtsRemark;
    public int specialJobType;
    private String title;
    private String salary;
    private String addressDetail;
    private String brandName;
    private String companyLogo;
    private boolean personal;
    private int entryCount;
    /**
     * getLabelRecommend returns this list itself, so changes made through it change this entity.
     */
    private List<LabelRecommend> labelRecommend;
    private int objectType;
    private JumpEntity resourceLocation;

    // partJobId, distance, algorithmStrategyId and listTag are the trace fields of BaseTrace.
    public long getPartJobId() {
        return partJobId;
    }

    /**
     * partJobId is the only inherited value this class lets callers overwrite.
     */
    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    /**
     * distance here is a String, whereas WorkDetailEntity.getDistance returns a Distance object.
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Holds two public label lists, each null until assigned.
     */
    public static class MuliteLabel implements Serializable {
        public List<LabelStyle> descLabels;
        public List<LabelStyle> serviceLabels;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public boolean isPersonal() {
        return personal;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public List<LabelRecommend> getLabelRecommend() {
        return labelRecommend;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public JumpEntity getResourceLocation() {
        return resourceLocation;
    }

    public void setResourceLocation(JumpEntity resourceLocation) {
        this.resourceLocation = resourceLocation;
    }
}
