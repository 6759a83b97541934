package com.fenberix.sdk.actual.logic.codec;

/**
 * JNI binding of the AAC decoder in the native library "aac" (loaded by CodecService).
 */
public class AacDecoder {

	/** Opens the decoder. */
	public static native void openDecoder();

	/**
	 * Initialises the decoder from the first AAC data; element 0 of the result is the init state
	 * (0: not initialised).
	 */
	public static native int[] initDecoder(byte[] data, int length);

	/**
	 * Decodes AAC into PCM; element 0 of the result is the number of input bytes used, element 1
	 * the number of PCM bytes written to pcm.
	 */
	public static native int[] decoderAacToPcm(byte[] aac, int length, byte[] pcm);

	/** Closes the decoder. */
	public static native void closeDecoder();
}
