package com.pelrarex.livetver.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** ProxyDecoder inflates compressed frame bodies with GzipHelper. */
public class GzipHelperTest {

	@Test
	public void decompressRestoresBodyLongerThanOneChunk() throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 500; i++) {
			text.append("frame ").append(i).append(';');
		}
		byte[] body = text.toString().getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write(body);
		gzip.close();

		assertArrayEquals(body, GzipHelper.decompress(zipped.toByteArray()));
	}
}
