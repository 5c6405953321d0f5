package com.obdatix.common.event;

/**
 * Posted when the user's resume changed, so open web pages refresh the user info.
 */
public class UserResumeInfoChangedEvent {
}
