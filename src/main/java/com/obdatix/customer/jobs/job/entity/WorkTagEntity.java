package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkEntity;
import java.util.List;

/**
 * Module 1040: a job tag with its title, picture and first page of jobs.
 */
public class WorkTagEntity implements Serializable {

    private String title;
    private String image;
    /**
     * A BaseList of WorkEntity that is null when unset, so check it before reading jobs.
     */
    private BaseList<WorkEntity> jobs;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public BaseList<WorkEntity> getJobs() {
        return jobs;
    }
}
