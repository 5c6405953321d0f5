package com.galrarel.customer.featured.viewholder

import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.view.convenientbanner.ConvenientBanner

/**
 * The banner of jump entries the featured banner holders find in their layouts.
 */
typealias JumpConvenientBanner = ConvenientBanner<JumpEntity>
