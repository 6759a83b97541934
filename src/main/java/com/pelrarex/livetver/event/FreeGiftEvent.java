/*
 * Declares no members, so any instance is interchangeable with any other.
 */
package com.pelrarex.livetver.event;

public class FreeGiftEvent {

}
