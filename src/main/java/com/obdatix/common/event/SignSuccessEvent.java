package com.obdatix.common.event;

/**
 * Posted on QEventBus when the user applied for a job; subscribers match {@link #partJobId}.
 */
public class SignSuccessEvent {

    public long partJobId;

    /**
     * Leaves partJobId at 0 until it is set.
     */
    public SignSuccessEvent() {
    }

    public SignSuccessEvent(long partJobId) {
        this.partJobId = partJobId;
    }
}
