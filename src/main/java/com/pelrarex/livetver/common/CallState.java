/*
 * Enumerates three call states: INCALL, OUTCALL and RINGOFF.
 */
package com.pelrarex.livetver.common;

public enum CallState
{
    INCALL,
    OUTCALL,
    RINGOFF;
}
