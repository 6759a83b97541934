/*
 * Wraps the platform hardware H.264 encoder as a shared singleton that turns raw frames into
 * start-code-prefixed byte streams. avInit must run first: it picks an encoder and a recognized
 * YUV 4:2:0 layout through selectVideoCodec and selectColorFormat, which store the layout in the
 * static COLOR_Format, then configures and starts the codec. Each offerEncoder call then feeds one
 * frame, interleaving its chroma when the layout is semi-planar, and drains any encoded output
 * that is ready. avclose stops and releases the codec and drops both buffers.
 */
package com.h264;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AvcEncoder {
	private MediaCodec mediaCodec;
	/**
	 * Codec configuration data captured from the first start-code-prefixed output after avInit; it
	 * is copied in front of every key frame, and until it is set no frame data is returned.
	 */
	private byte[] m_info = null;
	/**
	 * Holds width*height*3/2 bytes (640x480 gives 460800): a full luma plane plus two quarter-size
	 * chroma planes. Key-frame handling also uses it as scratch space.
	 */
	private byte[] yuv420 = null;
	/**
	 * Static, so every instance shares it; only selectColorFormat writes it, and only with a
	 * recognized format.
	 */
	private static int COLOR_Format = 0;
	private int m_width;
	private int m_height;
	protected static int[] recognizedFormats = new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar};
	public static AvcEncoder savEncode = null;
	public long startMs = System.currentTimeMillis() ;
	/**
	 * Counts consecutive output timeouts; it is cleared whenever an output buffer arrives.
	 */
	public int timeoutcount = 0 ;

	@SuppressLint("NewApi")
	public AvcEncoder(){

	}
	
	public static AvcEncoder getInstance() {
		if (savEncode == null) {
			savEncode = new AvcEncoder();
		}
		return savEncode;
	}
	/**
	 * Returns 0 once the codec is started, otherwise -1: on two excluded device models, when no
	 * encoder offers a recognized layout, or when creation or configuration throws, which also
	 * releases the codec. Clearing m_info makes the new session capture fresh configuration data.
	 */
	public int avInit(int width,int height,int framerate,int bitrate){
		int ret = -1 ;

		if (Build.MODEL != null && ("GT-I9505".equals(Build.MODEL) || "HUAWEI P6-T00".equals(Build.MODEL))){
			return -1;
		}
		MediaCodecInfo mediaCodecInfo = selectVideoCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
		if (mediaCodecInfo == null)
		{
			return -1 ;
		}
		Log.d("h264", " COLOR_Format = " + COLOR_Format + " width="+width+ " height="+height+" framerate="+framerate+" bitrate="+bitrate);
		if (COLOR_Format != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar && COLOR_Format != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar){
			return -1 ;		
		}

		m_width = width;
		m_height   = height;
		yuv420 = new byte[width*height*3/2];
		m_info = null ;

		try{
			mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);	
			if (mediaCodec == null)
			{
				return ret ;
			}
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);		
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_Format);       
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
			mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
		}catch (Exception e){
			e.printStackTrace();
			if (mediaCodec != null) {
				mediaCodec.release();
			}
			return ret ;
		}
		startMs = System.currentTimeMillis();
		Log.d("EncodeActivity", "hardcode init suc!");
		ret = 0 ;
		return ret ;
	}
	
	@SuppressLint("NewApi")
	public void avclose(){
		try{
			mediaCodec.stop();
			mediaCodec.release();
			Log.d("EncodeActivity", "hardcode release suc!");
		}catch (Exception e) {
			e.printStackTrace();
			Log.d("EncodeActivity", "harcode release fail msg="+e.getMessage());
		}

		m_info = null ;
		yuv420 = null ;
	}

	@SuppressLint("NewApi")
	public int offerEncoder(byte[] input, byte[] output) {
		int pos = 0;
		try {
			if (COLOR_Format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
			{
				System.arraycopy(input, 0, yuv420, 0, m_width*m_height*3/2);
			}
			else if (COLOR_Format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
			{
				swapYV12toYUV420SemiPlanar(input, yuv420, m_width, m_height); 
			}
			else
			{
				return -1 ;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		try {

			ByteBuffer[] inputBuffers;
			ByteBuffer[] outputBuffers;

			
			int inputIndex;
			ByteBuffer inputBuffer;

			inputBuffers = mediaCodec.getInputBuffers();

			outputBuffers = mediaCodec.getOutputBuffers();

			// a negative timeout waits indefinitely
			inputIndex = mediaCodec.dequeueInputBuffer(-1);

			if (inputIndex >= 0) {
				
				inputBuffer = inputBuffers[inputIndex];
				((Buffer) inputBuffer).clear();
				inputBuffer.put(yuv420);
				// Timestamp in microseconds since startMs, so a frame 40 ms after init is stamped
				// 40000.
				mediaCodec.queueInputBuffer(inputIndex, 0, yuv420.length, (System.currentTimeMillis()-startMs)*1000, 0);
			} 
			
			//Get output buffer information from encoder, return index to output frame.
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,20000);
			
			switch ( outputIndex ){		        	 
				// Leaves the switch with pos still 0, so the call returns 0.
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: {
					Log.d("EncodeActivity",  "INFO_OUTPUT_BUFFERS_CHANGED" );
					mediaCodec.getOutputBuffers();
				} break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
					Log.d("EncodeActivity", "New format " + mediaCodec.getOutputFormat() );
					return -2;
				}
				case MediaCodec.INFO_TRY_AGAIN_LATER: {
					Log.d("EncodeActivity", "dequeueOutputBuffer timed out!" );
						// Post-increment: the first ten consecutive timeouts return -2, and the
						// eleventh and later return -3.
						if (timeoutcount++ < 10) {
							return -2;
						}else{
						  return -3;
						}
				}
				default: {
					timeoutcount = 0 ;
					// Drains every waiting buffer, re-polling with zero timeout so the loop stops
					// as soon as none is ready.
					while (outputIndex >= 0 ) {
						ByteBuffer outputBuffer = outputBuffers[outputIndex];
						byte[] outData = new byte[bufferInfo.size];
						outputBuffer.get(outData);

						if(m_info != null){
							System.arraycopy(outData, 0, output, pos, outData.length);
							pos += outData.length;
						}
						else{//eg:m_info -- 0 0 0 1 103 66 -64 41 -102 82 7 -123 43 98 0 0 0 1 104 -50 -121 28 -30
							ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);
							// getInt reads the first four bytes big-endian, so only a leading 00
							// 00 00 01 gives 1; any other first buffer aborts with -1.
							if (spsPpsBuffer.getInt() == 1) {
								m_info = new byte[outData.length];
								System.arraycopy(outData, 0, m_info, 0, outData.length);
							} else {
								Log.d("stackreace",  "stackreace spsPpsBuffer="+spsPpsBuffer.getInt() );
								mediaCodec.releaseOutputBuffer(outputIndex, false);
								return -1;
							}
						}
						mediaCodec.releaseOutputBuffer(outputIndex, false);
						outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
					}
				 }break;
			}
			
			//添加SPS和PPS, I帧前增加sps、pps
			if(pos > 0 && (output[4] & 0x1F) == 5){//eg:output -- 0 0 0 1 101 -120 -124 43 -8 113 0 3 68 -78 -125 -22 0 0 0 1 -82 48 -122 2 -128 0 0 0 1 -83 48 32
				// Byte 4 follows the four-byte start code, and its low five bits hold the H.264
				// NAL type; type 5 is an IDR slice. Such frames are rebuilt as m_info plus the
				// frame, staged through yuv420 because output is both source and target.
				System.arraycopy(output, 0, yuv420, 0, pos);
				System.arraycopy(m_info, 0 , output, 0, m_info.length);
				System.arraycopy(yuv420, 0, output, m_info.length, pos);
				pos += m_info.length;
			}
		} catch (Exception t) {
			t.printStackTrace();
			Log.d("stackreace",  "stackreace" + t.getMessage() );
			return -1;
		}
		return pos;
	}

	//I420 to YV12
	private void swapYV12toI420 (byte [] yv12bytes,byte [] i420bytes, int width, int height) {
		System.arraycopy (yv12bytes, 0 ,i420bytes, 0, width*height);
		System.arraycopy (yv12bytes, width*height+ width*height/4, i420bytes, width*height, width*height/4 );
		System.arraycopy (yv12bytes, width*height, i420bytes, width*height + width*height/4, width*height/4);
	}


	/**
	 * Copies luma unchanged, then sends the plane right after luma to even positions and the next
	 * plane to odd ones. For a 4x2 frame, output[8..11] becomes input[8], input[10], input[9],
	 * input[11].
	 */
	private void swapYV12toYUV420SemiPlanar(byte[] input, byte[] output, int width, int height) {
		System.arraycopy (input, 0, output, 0, width*height);
		final int startPos = width*height;
		final int vAddPos = width*height;
		final int uAddPos = width*height + width*height/4;
		for(int i=0; i < width*height / 4; i++) {
			output[startPos + i*2 + 1] = input[uAddPos + i];
			output[startPos + i*2 + 0] = input[vAddPos + i];
		}
	}

	/**
	 * Returns the first listed encoder for mimeType that has a recognized layout, or null.
	 */
	protected static final MediaCodecInfo selectVideoCodec(String mimeType) {
		final int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				final String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						if (selectColorFormat(codecInfo, mimeType) > 0){						
							return codecInfo;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first recognized format, in the codec's listed order, or 0. Priority is raised
	 * only around the capability query and reset to normal even if the query throws.
	 */
	protected static final int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
			MediaCodecInfo.CodecCapabilities capabilities;
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				capabilities = codecInfo.getCapabilitiesForType(mimeType);
			} finally {
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			}
			int result = 0;
			
			for (int i = 0; i < capabilities.colorFormats.length; i++) {
				Log.d("h264", "h264Encoder format="+capabilities.colorFormats[i]);
			}

			for (int i = 0; i < capabilities.colorFormats.length; i++) {
				int colorFornat = capabilities.colorFormats[i];
				if (isRecognizedViewoFormat(colorFornat)) {
					result = colorFornat;
					break;
				}
			}
			
			if (result != 0)
			{
				COLOR_Format = result ;
			}
			
			return result;
	}	
	
	private static final boolean isRecognizedViewoFormat(final int colorFormat) {
		
		final int n = recognizedFormats != null ? recognizedFormats.length : 0;
		for (int i = 0; i < n; i++) {
			if (recognizedFormats[i] == colorFormat) {
				return true;
			}		
		}
		return false;
	}

}
