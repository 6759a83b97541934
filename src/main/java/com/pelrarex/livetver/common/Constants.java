package com.pelrarex.livetver.common;

/**
 * Constants of the profile screen.
 */
public class Constants {
    /** Relieve time sent with the gag of a blocked user: -1, never lifted. */
    public static final Long BLACKLIST_GAG = -1L;
}
