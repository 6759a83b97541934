package com.pelrarex.livetver.util;

/**
 * Event ids of the gift purchase reports.
 */
public class EventKeys {
    public static final String EVENT_SEND_GIFT = "send_gift";
    public static final String EVENT_CONTINUE_SEND_GIFT = "continue_send_gift";
}
