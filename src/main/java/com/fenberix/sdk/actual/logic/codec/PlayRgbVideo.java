package com.fenberix.sdk.actual.logic.codec;

/**
 * Posted by AVDecoder when a frame was decoded and the renderers should draw it.
 */
public class PlayRgbVideo {
}
