package com.obdatix.common.view.convenientbanner.creator;

/**
 * The banner page holder creator under the name the featured banner uses.
 */
public interface BannerHolderCreator extends HolderCreator {
}
