package com.obdatix.common.view.convenientbanner.creator;

import android.view.View;

import com.obdatix.common.view.convenientbanner.holder.Holder;

/**
 * Makes the banner's page holders: the page layout and a holder over an inflated page.
 */
public interface HolderCreator {
    /**
     * Wraps a page view made from getLayoutId().
     */
    Holder createHolder(View itemView);

    /**
     * 0 makes the banner use a center-cropped ImageView.
     */
    int getLayoutId();
}
