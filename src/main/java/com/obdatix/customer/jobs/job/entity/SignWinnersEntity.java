package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class SignWinnersEntity implements Serializable {
}
