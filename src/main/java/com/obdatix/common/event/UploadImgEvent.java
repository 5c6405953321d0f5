package com.obdatix.common.event;

/**
 * Posted on QEventBus when the user's photos were uploaded or the upload page closed, so screens
 * showing the photos reload them.
 */
public class UploadImgEvent {
}
