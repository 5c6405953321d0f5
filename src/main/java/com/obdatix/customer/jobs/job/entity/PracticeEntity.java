package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

public class PracticeEntity implements Serializable {
    private String title;
    private String logo;
    private String companyName;
    private Dict industry;
    private Dict educationRequire;
    private Dict workDays;
    private List<BrightSpotMode> brightSpots;

    public static class Dict implements Serializable {
        private String key;
        private String chinese;

        public String getKey() {
            return key;
        }

        public String getChinese() {
            return chinese;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Dict getIndustry() {
        return industry;
    }

    public Dict getEducationRequire() {
        return educationRequire;
    }

    public Dict getWorkDays() {
        return workDays;
    }

    public List<BrightSpotMode> getBrightSpots() {
        return brightSpots;
    }
}
