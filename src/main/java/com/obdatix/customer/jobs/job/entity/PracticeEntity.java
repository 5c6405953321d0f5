/*
 * Extends BaseList with itself as the element type. The same class therefore holds one
 * internship's title, logo, company, dictionary fields and highlights, and also a page of such
 * internships. Its fields have only getters.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.BaseList;

import java.io.Serializable;
import java.util.List;

/**
 * One internship (an application's practice), and also one page of a company's internships
 * (accountCenter/company/content/practice/list), whose results are internships.
 */
public class PracticeEntity extends BaseList<PracticeEntity> {
    private String title;
    private String logo;
    private String companyName;
    private Dict industry;
    private Dict educationRequire;
    private Dict workDays;
    private List<BrightSpotMode> brightSpots;

    /**
     * Key paired with its Chinese display text, used for industry, education requirement and work
     * days. It is Serializable itself because Java serialization of the enclosing entity needs
     * every non-transient field value to be serializable.
     */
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
