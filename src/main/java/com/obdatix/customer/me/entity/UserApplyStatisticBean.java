package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * Counts of the user's job applications. (No member is read by the app.)
 */
public class UserApplyStatisticBean implements Serializable {
}
