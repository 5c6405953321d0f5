/*
 * Public-field holder of MultiFamousJobEntity recommendations, an auto-choose flag, tips text and
 * a rate string.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

public class PartJobRecommend implements Serializable {
    public List<MultiFamousJobEntity> partJobRecommendList;
    public boolean autoChooseStatus;
    public String recommendTips;
    public String matriculateRate;
}
