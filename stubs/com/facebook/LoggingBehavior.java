package com.facebook;

/**
 * Stand-in for com.facebook.LoggingBehavior.
 */
public enum LoggingBehavior {
    APP_EVENTS
}
