/*
 * Reports share-sheet interactions for one position to the tracking helpers: creating the tracker
 * records action 1 and each platform click records its own action code from 2 to 7. Showing the
 * sheet sends an exposure event instead. Every event is built from 2001L and positionId, and a
 * positionId of 0 switches all reporting off.
 */
package app.share;

import com.obdatix.common.entity.TrackPositionIdEntity;

import app.trace.util.TrackingHelper;
import app.util.TrackHelper;
import uikit.sheet.listener.ShareSheetListener;

public class ShareClickTracker implements ShareSheetListener {
    /**
     * Boxed Long: each != 0 check unboxes it, so it must be non-null whenever any method runs,
     * including the constructor.
     */
    public Long positionId;

    public ShareClickTracker(Long positionId) {
        this.positionId = positionId;
        // The sheet-click event is sent right here, so merely creating a tracker counts as a
        // click.
        sheetClick();
    }

    @Override
    public void ClickWx() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 2L);
        }

    }

    @Override
    public void ClickPYQ() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 3L);
        }

    }

    @Override
    public void ClickQQ() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 4L);
        }

    }

    @Override
    public void ClickQZONE() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 5L);
        }

    }

    @Override
    public void ClickSINA() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 6L);
        }

    }

    @Override
    public void ClickCOPY() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 7L);
        }

    }

    @Override
    public void sheetClick() {
        if (positionId != 0) {
            TrackHelper.statisticEventActionC(new TrackPositionIdEntity(2001L, positionId), 1L);
        }

    }

    @Override
    public void sheetShow() {
        if (positionId != 0) {
            // Uses TrackingHelper's exposure call, unlike the click handlers, which all go through
            // TrackHelper.
            TrackingHelper.traceExposureEvent(new TrackPositionIdEntity(2001L, positionId), 1L);
        }

    }
}
