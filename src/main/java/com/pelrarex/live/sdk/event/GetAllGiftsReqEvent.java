package com.pelrarex.live.sdk.event;

/**
 * Asks LiveService1 to load the full gift list.
 */
public class GetAllGiftsReqEvent {

}
