package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The user's task score. (No member is read by the app.)
 */
public class TaskScoreEntity implements Serializable {
}
