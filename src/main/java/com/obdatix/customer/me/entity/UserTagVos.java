package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A tag the user chose for the resume. (No member is read by the app.)
 */
public class UserTagVos implements Serializable {
}
