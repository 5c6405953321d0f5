/*
 * A Serializable type with no fields or methods, so it carries no data of its own.
 */
package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

public class HelpCashShareBean implements Serializable {
}
