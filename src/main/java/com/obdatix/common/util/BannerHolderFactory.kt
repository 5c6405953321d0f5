/*
 * Gives the banner its item layout and wraps each item view in a
 * JumpBannerHelper.JumpBannerItemHolder, which loads that entry's image.
 */
package com.obdatix.common.util

import android.view.View
import com.obdatix.common.view.convenientbanner.creator.HolderCreator
import com.obdatix.common.R
import com.obdatix.common.view.convenientbanner.holder.Holder

class BannerHolderFactory : HolderCreator {
    override fun createHolder(itemView: View): Holder<*>? {
        return JumpBannerHelper.JumpBannerItemHolder(itemView)
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_banner_item
    }

}
