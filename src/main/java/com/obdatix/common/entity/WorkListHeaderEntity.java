/*
 * Holds the filter options of a job list: areas, sort rules and clearing forms as KVBean pairs,
 * and first-level classes. Each getter returns the stored list, which is null when absent.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class WorkListHeaderEntity implements Serializable {
    private List<WorkAreaClassEntity> areas;
    private List<KVBean> sortRules;
    private List<KVBean> clearingForms;
    private List<WorkFirstClassEntity> classifications;

    public List<WorkAreaClassEntity> getAreas() {
        return areas;
    }

    public List<KVBean> getSortRules() {
        return sortRules;
    }

    public List<KVBean> getClearingForms() {
        return clearingForms;
    }

    public List<WorkFirstClassEntity> getClassifications() {
        return classifications;
    }
}
