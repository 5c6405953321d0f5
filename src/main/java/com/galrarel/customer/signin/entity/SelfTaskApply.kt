/*
 * Holds one task application record as an immutable value, keeping statuses, prices and ids as
 * Ints and times and deadlines as Strings.
 */
package com.galrarel.customer.signin.entity

/**
 * No property is nullable or has a default, so every value must be supplied; equals and hashCode
 * use all properties, not just id.
 */
data class SelfTaskApply(
    val accountId: Int,
    val appealStatus: Int,
    val applySourceType: Int,
    val applyTypeId: Int,
    val auditDeadline: String,
    val bossAccountId: Int,
    val category: Int,
    val createTime: String,
    val deviceId: String,
    val id: Int,
    val operatorId: Int,
    val ownerId: Int,
    val payReason: String,
    val payStatus: Int,
    val payType: Int,
    val platform: String,
    val price: Int,
    val priceCompany: Int,
    val rejectReason: String,
    val remark: String,
    val status: Int,
    val submitDeadline: String,
    val taskId: Int,
    val taskName: String,
    val taskThirdInfoId: Int,
    val updateTime: String,
    val logoUrl: String
)
