package app.base.common.util;

import com.obdatix.common.entity.TrackPositionIdEntity;

import app.util.TrackHelper;

/**
 * Feed-ad (Pangle) tracking: exposure (P) and click (C) of the ad in a list slot, with the ad
 * network's slot id as the business id.
 */
public class StatisticUtil {

    /**
     * P marks exposure. positionThi and adCodeId pass through unchanged.
     */
    public static void statisticPangolinEventActionP(TrackPositionIdEntity trackPosition, long positionThi, long adCodeId) {
        TrackHelper.statisticADEventActionP(trackPosition, positionThi, adCodeId);
    }

    /**
     * C marks a click, with the same arguments as the exposure so the two events pair up.
     */
    public static void statisticPangolinEventActionC(TrackPositionIdEntity trackPosition, long positionThi, long adCodeId) {
        TrackHelper.statisticADEventActionC(trackPosition, positionThi, adCodeId);
    }
}
