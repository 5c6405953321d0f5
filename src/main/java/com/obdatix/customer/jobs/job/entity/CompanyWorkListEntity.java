package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkEntity;

/**
 * One page of a company's jobs (accountCenter/company/content/partJob/list).
 */
public class CompanyWorkListEntity extends BaseList<WorkEntity> {
}
