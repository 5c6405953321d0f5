package com.galrarel.customer.signin.entity

import com.obdatix.ad.gromore.entity.AdConfigEntity

/**
 * When no adSource is given it defaults to "1". billId and adConfigVO have no default and must be
 * supplied; adConfigVO is null for a reservation of tomorrow's bag.
 */
data class SignInBean(var billId: Int, var adSource: String = "1", var adConfigVO: AdConfigEntity?)
