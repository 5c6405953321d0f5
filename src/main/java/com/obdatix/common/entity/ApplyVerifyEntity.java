/*
 * Serializable type with no fields, so instances carry no data beyond their type.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ApplyVerifyEntity implements Serializable {
}
