/*
 * Inflates a whole gzip byte array in memory. decompress wraps the bytes in a
 * ByteArrayInputStream, and copyGzipStream reads them through a GZIPInputStream into a growing
 * ByteArrayOutputStream, whose contents are returned.
 */
package com.pelrarex.livetver.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GzipHelper {
	public static byte[] decompress(byte[] data) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(data);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		copyGzipStream(input, output);
		byte[] result = output.toByteArray();

		output.flush();
		output.close();
		input.close();

		return result;
	}

	private static void copyGzipStream(InputStream input, OutputStream output) throws IOException {
		GZIPInputStream gzipInput = new GZIPInputStream(input);
		byte[] buffer = new byte[1024];
		int count;
		// read returns -1 only at end of stream, so a short final chunk is written with its exact
		// count and no padding.
		while ((count = gzipInput.read(buffer, 0, 1024)) != -1) {
			output.write(buffer, 0, count);
		}
		gzipInput.close();
	}
}
