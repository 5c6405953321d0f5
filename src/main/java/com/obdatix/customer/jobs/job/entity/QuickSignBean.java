/*
 * Declares no fields or methods; it only implements Serializable.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class QuickSignBean implements Serializable {
}
