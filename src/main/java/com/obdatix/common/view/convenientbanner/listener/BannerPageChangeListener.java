package com.obdatix.common.view.convenientbanner.listener;

/**
 * The banner page listener under the name the featured banner uses.
 */
public interface BannerPageChangeListener extends PageChangeListener {
}
