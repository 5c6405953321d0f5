package com.obdatix.login.event;

/**
 * Posted when the user logs out.
 */
public class LoginOutEvent {
}
