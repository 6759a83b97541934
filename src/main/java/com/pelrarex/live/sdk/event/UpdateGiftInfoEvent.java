package com.pelrarex.live.sdk.event;

/**
 * A gift list in GiftCache was reloaded.
 */
public class UpdateGiftInfoEvent {

}
