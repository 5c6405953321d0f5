/*
 * Holds a job shown after a successful application: its long id, title, subtitle, salary text and
 * display labels. Only getters exist, so the values are set outside this class.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;
import java.io.Serializable;
import java.util.ArrayList;

public class ApplySuccessResponse implements Serializable {
    private long id;
    private String title;
    private String subTitle;
    private String salary;
    private ArrayList<LabelStyle> labels;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSalary() {
        return salary;
    }

    public ArrayList<LabelStyle> getLabels() {
        return labels;
    }
}
