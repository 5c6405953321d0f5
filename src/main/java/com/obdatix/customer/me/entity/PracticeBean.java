package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A social or school practice on the resume. (No member is read by the app.)
 */
public class PracticeBean implements Serializable {
}
