package com.fenberix.sdk.actual.logic.codec;

/**
 * A decoded video frame as compressed bitmap bytes, posted by AVDecoder for screenshots.
 */
public class AVDecoderData {

	private byte[] data;

	public AVDecoderData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
