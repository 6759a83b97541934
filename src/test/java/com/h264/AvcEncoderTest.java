package com.h264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * S3: the H.264 encoder bridge the native capture code calls (YvH264CodeNative over AvcEncoder and
 * MediaCodec). On a model whose encoder is refused the init fails; otherwise (a device whose AVC
 * encoder hands on its input as its output) the first output, the SPS/PPS block, is kept back and
 * put in front of the next key frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AvcEncoderTest {

	@Test
	public void framesEncodedWithTheirParameterSets() throws Exception {
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
						.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar}).build())
				.build());
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(384, 384, new ShadowMediaCodec.CodecConfig.Codec() {
			public void process(ByteBuffer in, ByteBuffer out) {
				out.put(in);
			}
		}));
		// A model whose encoder is refused.
		ShadowBuild.setModel("GT-I9505");
		assertEquals(-1, YvH264CodeNative.YvNativeH264EncodeInit(16, 16, 15, 100000));
		ShadowBuild.setModel("robolectric");
		assertEquals(0, YvH264CodeNative.YvNativeH264EncodeInit(16, 16, 15, 100000));

		byte[] sps = frame(0x67);
		byte[] idr = frame(0x65);
		byte[] out = new byte[1024];
		// The encoder first tells its output format (-2: nothing yet); the next call drains both.
		assertEquals(-2, YvH264CodeNative.YvNativeH264EncodePro(sps, out));
		assertEquals(768, YvH264CodeNative.YvNativeH264EncodePro(idr, out));
		assertTrue(Arrays.equals(sps, Arrays.copyOfRange(out, 0, 384)));
		assertTrue(Arrays.equals(idr, Arrays.copyOfRange(out, 384, 768)));
		assertEquals(0, YvH264CodeNative.YvNativeH264EncodeRelease(0));
	}

	@Test
	public void semiPlanarEncoderGetsEachChromaPlaneWhole() throws Exception {
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
						.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
				.build());
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(384, 384, new ShadowMediaCodec.CodecConfig.Codec() {
			public void process(ByteBuffer in, ByteBuffer out) {
				out.put(in);
			}
		}));
		assertEquals(0, YvH264CodeNative.YvNativeH264EncodeInit(16, 16, 15, 100000));

		// A YV12 frame: 256 luma bytes, then the 64-byte V plane, then the 64-byte U plane.
		byte[] p = frame(0x41);
		byte[] out = new byte[1024];
		assertEquals(-2, YvH264CodeNative.YvNativeH264EncodePro(frame(0x67), out));
		assertEquals(384, YvH264CodeNative.YvNativeH264EncodePro(p, out));
		assertTrue(Arrays.equals(Arrays.copyOfRange(p, 0, 256), Arrays.copyOfRange(out, 0, 256)));
		for (int i = 0; i < 64; i++) {
			assertEquals("V " + i, p[256 + i], out[256 + i * 2]);
			assertEquals("U " + i, p[320 + i], out[256 + i * 2 + 1]);
		}
		assertEquals(0, YvH264CodeNative.YvNativeH264EncodeRelease(0));
	}

	/** A 16x16 YUV420 frame that starts with a NAL unit of the type byte. */
	private static byte[] frame(int nal) {
		byte[] f = new byte[384];
		f[3] = 1;
		f[4] = (byte) nal;
		for (int i = 5; i < f.length; i++) {
			f[i] = (byte) (i * nal);
		}
		return f;
	}
}
