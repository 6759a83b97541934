package com.pelrarex.live.jitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenberix.sdk.actual.logic.codec.AVCodeerService;
import com.pelrarex.live.logic.model.VedioBean;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Video fragments go through VideoJitterBuffer to the decoder queue as whole frames in the order
 * they came; after a gap of 500 ms or more every frame is dropped until the next key frame, and
 * frame types 3 and 4 are dropped.
 */
@RunWith(RobolectricTestRunner.class)
// Runs with the manifest's YayaApplication: LiveConstants reads its strings through
// YayaApplication.getAppContext().
public class VideoJitterBufferTest {

	private VideoJitterBuffer buffer;

	@Before
	public void setUp() {
		AVCodeerService.mRingQueue.clear();
		VideoFrameHolder.getInstance().getFrameBean().Clean();
		buffer = new VideoJitterBuffer(300);
	}

	@After
	public void tearDown() {
		buffer.release();
		AVCodeerService.mRingQueue.clear();
	}

	/** frameInfo: frame type, seq, ratio, chunk count, chunk index (see VideoJitterBuffer.intToBytes). */
	private static VideoNotify chunk(int frameType, int chunks, int index, long ts, byte... data) {
		VideoNotify n = new VideoNotify();
		n.setFrameInfo((frameType << 28) | (1 << 24) | (chunks << 8) | index);
		n.setTimestamp(ts);
		n.setData(data);
		return n;
	}

	private void waitForQueue(int size) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (AVCodeerService.mRingQueue.getSize() < size && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		Thread.sleep(100);
	}

	@Test
	public void wholeFramesInOrderAndGapsDroppedUntilKeyFrame() throws Exception {
		buffer.enqueue(chunk(1, 2, 0, 1000, (byte) 1, (byte) 2));   // key frame in two chunks
		buffer.enqueue(chunk(1, 2, 1, 1000, (byte) 3));
		buffer.enqueue(chunk(2, 1, 0, 1100, (byte) 4));             // 100 ms later
		buffer.enqueue(chunk(3, 1, 0, 1150, (byte) 9));             // type 3: dropped
		buffer.enqueue(chunk(2, 1, 0, 1700, (byte) 5));             // 550 ms gap: dropped
		buffer.enqueue(chunk(2, 1, 0, 1750, (byte) 6));             // still waiting for a key frame
		buffer.enqueue(chunk(1, 1, 0, 1800, (byte) 7));             // key frame: goes on
		waitForQueue(3);

		assertEquals(3, AVCodeerService.mRingQueue.getSize());
		VedioBean a = AVCodeerService.mRingQueue.get_first_data();
		assertArrayEquals(new byte[]{1, 2, 3}, a.message);
		assertEquals(1000, a.timestamp);
		assertEquals(1, a.frameType);
		assertArrayEquals(new byte[]{4}, AVCodeerService.mRingQueue.get_first_data().message);
		assertArrayEquals(new byte[]{7}, AVCodeerService.mRingQueue.get_first_data().message);
		assertNull(AVCodeerService.mRingQueue.get_first_data());
	}
}
