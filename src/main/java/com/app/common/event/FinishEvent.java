package com.app.common.event;

/**
 * Posted on QEventBus to close the screens that wait for it (the photo upload page).
 */
public class FinishEvent {
}
