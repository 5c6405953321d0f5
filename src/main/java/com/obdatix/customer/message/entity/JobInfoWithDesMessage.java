package com.obdatix.customer.message.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.io.Serializable;
import java.util.List;

/**
 * A job as the chat shows it: the card on top of the chat (imCenter/student/app/getPartJobInfo)
 * and the job card message 105.
 */
public class JobInfoWithDesMessage implements Serializable {
    private long partJobId;
    private String title;
    private String salaryDesc;
    private String addressDetail;
    /**
     * Coordinates read 0.0 when absent, which is a real point on the map, not a null.
     */
    private double latitude;
    private double longitude;
    /**
     * labels and jobDesc are public fields without getters; labels may be null.
     */
    public List<LabelStyle> labels;
    public String jobDesc;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalaryDesc() {
        return salaryDesc;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
