package com.obdatix.common.dataengine.bean;

import com.obdatix.common.entity.TrackPositionIdEntity;

/**
 * A trace point: the three-level position id plus the trace fields of the item it reports
 * (see TraceEntityFactory.getEventEntity). {@code zeroBase} writes the third level as the index
 * left-padded to four digits instead of 1000 + index; {@code isStart} marks a click that starts a
 * journey (the events after it take its position ids).
 */
public class TraceData extends BaseTrace {

    public long positionFir;
    public long positionSec;
    public long positionThi;
    public boolean zeroBase;
    public String qtsRemark;
    public String keywords;
    public boolean isStart;

    /**
     * This keeps the object given to setJumpTrace; getJumpTrace returns that same object.
     */
    private BaseTraceJumpEntity jumpTrace;

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    /**
     * The 3-level position plus the trace fields of a jump (see {@link #setJumpTrace}).
     */
    public TraceData(long positionFir, long positionSec, long positionThi, BaseTraceJumpEntity jump) {
        // Positions are set first; the jump copy never touches them.
        this(positionFir, positionSec, positionThi);
        setJumpTrace(jump);
    }

    public TraceData(long positionFir, long positionSec, long positionThi, boolean zeroBase) {
        this(positionFir, positionSec, positionThi);
        this.zeroBase = zeroBase;
    }

    /**
     * Takes the first two levels from the entity and the given index as the third.
     */
    public void setTracePositon(TrackPositionIdEntity entity, long positionThi) {
        // A null entity keeps the first two levels, but the third is always replaced; page_args
        // changes only when the entity has one.
        if (entity != null) {
            this.positionFir = entity.positionFir;
            this.positionSec = entity.positionSec;
            if (entity.page_args != null) {
                this.page_args = entity.page_args;
            }
        }
        this.positionThi = positionThi;
    }

    /**
     * Copies the trace fields of a jump (a banner, a resource) into this trace.
     */
    public void setJumpTrace(BaseTraceJumpEntity jump) {
        this.jumpTrace = jump;
        // A null jump is stored but leaves the trace fields as they were.
        if (jump == null) {
            return;
        }
        // This copies fewer fields than setTraceData: algorithmStrategyId, ptpModParam, listTag
        // and page_args keep their current values.
        contentId = jump.contentId;
        distance = jump.distance;
        businessId = jump.businessId;
        businessType = jump.businessType;
        partJobId = jump.partJobId;
        resourceType = jump.resourceType;
        resourceId = jump.resourceId;
        dataSource = jump.dataSource;
        remark = jump.remark;
    }

    public BaseTraceJumpEntity getJumpTrace() {
        return jumpTrace;
    }

    public long getPositionFir() {
        return positionFir;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public long getPositionSec() {
        return positionSec;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public long getPositionThi() {
        return positionThi;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public boolean getStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        this.isStart = start;
    }
}
