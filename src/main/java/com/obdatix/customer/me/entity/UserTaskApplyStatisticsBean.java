package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * Counts of the user's task claims. (No member is read by the app.)
 */
public class UserTaskApplyStatisticsBean implements Serializable {
}
