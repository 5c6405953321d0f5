package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * An education entry on the resume. (No member is read by the app.)
 */
public class UserEduBean implements Serializable {
}
