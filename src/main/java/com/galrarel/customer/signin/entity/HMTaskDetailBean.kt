/*
 * Shared string constants for content type tags and for status codes "0" to "5".
 */
package com.galrarel.customer.signin.entity

const val TYPE_TEXT = "TEXT"
const val TYPE_PHONE = "PHONE"
const val TYPE_LINK = "LINK"
const val TYPE_IMG = "IMG"

/**
 * Status codes are strings, so compare them as strings, not integers.
 */
const val HM_STATUS_TO_SUBMIT = "0"
const val HM_STATUS_UNDER_REVIEW = "1"
const val HM_STATUS_TIME_OUT = "2"
const val HM_STATUS_FINISH = "3"
const val HM_STATUS_AUDIT_FAILED = "4"
const val HM_STATUS_GIVE_UP = "5"
