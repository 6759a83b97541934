/*
 * Queues incoming VideoNotify packets and feeds them, one at a time on a single background thread,
 * into the shared frame bean from VideoFrameHolder until a frame is assembled, which is then
 * pushed onto AVCodeerService.mRingQueue. The constructor starts the loop and enqueue adds
 * packets. handleNotify unpacks the frame-info integer, skips some frame types, drops data after a
 * timestamp gap, and clears the frame bean whenever a frame is finished, rejected or fails.
 * release stops the loop, clears the shared frame bean and nulls the queue.
 */
package com.pelrarex.live.jitter;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.model.VedioBean;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.network.protocol.packet.avtran.VideoNotify;
import com.fenberix.sdk.actual.logic.codec.AVCodeerService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class VideoJitterBuffer {
    private ExecutorService executor;
    private volatile boolean running = true;
    /**
     * Static, so each new instance replaces the queue that enqueue, clearQueue and the loop of
     * every instance use.
     */
    public static ArrayBlockingQueue<VideoNotify> notifyQueue;
    private final String tag = VideoJitterBuffer.class.getSimpleName();
    /**
     * Starts at 0, so the first frame of a type other than 1 with a timestamp of 500 or more
     * already counts as a gap and starts dropping.
     */
    private long lastTimestamp;
    private int frameCounter = 0;
    private boolean dropping = false;

    public VideoJitterBuffer(int capacity) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("video-jetter-thread-" + Math.random());
                return thread;
            }
        });
        notifyQueue = new ArrayBlockingQueue<VideoNotify>(capacity);
        executor.execute(new DecodeLoop());
    }

    public void clearQueue() {
        if (notifyQueue != null) {
            notifyQueue.clear();
        }
    }

    public void release() {
        // Clears any partly assembled frame so leftover bytes are not combined with later data.
        VideoFrameHolder.getInstance().getFrameBean().Clean();
        running = false;
        if (executor != null) {
            executor.shutdownNow();
        }
        if (notifyQueue != null) {
            notifyQueue.clear();
        }
        notifyQueue = null;
        executor = null;
    }

    public void enqueue(VideoNotify msg) {
        try {
            if (notifyQueue != null) {
                notifyQueue.put(msg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    // Splits the frame info into five bytes: the top 4 bits, the next 4 bits and the three low bytes.
    public static byte[] intToBytes(int n) {
        // Example: 0x12345678 gives 1, 2, 0x34, 0x56, 0x78; the 0xf mask keeps the second field to
        // four bits.
        byte[] b = new byte[5];
        b[0] = (byte) (n >> 28);
        b[1] = (byte) (n >> 24 & 0xf);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 8 & 0xff);
        b[4] = (byte) (n & 0xff);
        return b;
    }

    class DecodeLoop implements Runnable {

        public void run() {
            Log.a(tag, "视频解码线程-" + Thread.currentThread().getName()
                    + " isStart=" + running);
            while (running) {
                try {
                    if (notifyQueue == null) {
                        continue;
                    }
                    // When empty the loop sleeps 2 ms, and the poll waits at most 1 ms, so a
                    // change to running is seen within a few milliseconds.
                    if (notifyQueue.size() == 0) {
                        SystemClock.sleep(2);
                        continue;
                    }
                    if (notifyQueue != null) {
                        final VideoNotify data = notifyQueue.poll(1,
                                TimeUnit.MILLISECONDS);
                        if (data != null) {
                            handleNotify(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @SuppressWarnings("all")
    private synchronized void handleNotify(final VideoNotify msg) {

        Log.a(tag, "onReceiveVedioMessage-" + msg);
        try {
            msg.getId();
            byte[] message = msg.getData();
            int m = msg.getFrameInfo().intValue();
            long timestamp = msg.getTimestamp();
            if (message != null) {
                byte[] intBytes = intToBytes(m);
                byte vFrameType = intBytes[0];
                byte vWidthType = intBytes[1];
                // The third field is copied into the static LiveConstants.iVedioRatio whenever it
                // differs, so readers of that field see the value from the latest packet.
                if (LiveConstants.iVedioRatio != intBytes[2]) {
                    LiveConstants.iVedioRatio = intBytes[2];
                }
                byte audioCount = intBytes[3];
                byte pcmEncoding = intBytes[4];

                // Types 3 and 4 return before the timestamp is recorded, so they neither start nor
                // end dropping and do not move lastTimestamp.
                if (vFrameType == 3 || vFrameType == 4) {
                    return;
                }
                // A gap of 500 ms or more starts dropping frames until a frame of type 1 arrives.
                if (vFrameType == 1) {
                    dropping = false;
                } else if (!dropping) {
                    // Example: lastTimestamp 1000 and a type-2 frame at 1600 give a gap of 600, so
                    // this frame and all later ones are dropped until type 1 arrives.
                    long diff = timestamp - lastTimestamp;
                    if (diff >= 500) {
                        dropping = true;
                    }
                }
                lastTimestamp = timestamp;
                if (dropping) {
                    Log.c(tag, "onReceiveVedioMessage video is lose");
                    // Dropping also discards any partial frame, so assembly restarts from the next
                    // type-1 frame.
                    VideoFrameHolder.getInstance().getFrameBean().Clean();
                    return;
                }
                int result = VideoFrameHolder
                        .getInstance()
                        .getFrameBean()
                        .pushData(FenberixLive1.audioVideoType,
                                vFrameType, vWidthType,
                                audioCount, pcmEncoding, message, timestamp);
                // Any result other than 1, -1 or -2 does no cleanup here, so the frame bean keeps
                // its state into the next call.
                switch (result) {
                    case 1:
                        // On 1 the bytes from getFrameData are wrapped with this packet's
                        // timestamp and frame type and queued in AVCodeerService.mRingQueue, then
                        // the bean is cleared for the next frame.
                        byte[] byte_frameVedioData = VideoFrameHolder
                                .getInstance().getFrameBean()
                                .getFrameData();
                        VedioBean vedioBean = new VedioBean();
                        vedioBean.timestamp = timestamp;
                        vedioBean.message = byte_frameVedioData;
                        vedioBean.frameType = vFrameType;
                        AVCodeerService.mRingQueue
                                .push_back(vedioBean);
                        VideoFrameHolder.getInstance().getFrameBean()
                                .Clean();
                        break;
                    case -2:
                    case -1:
                        VideoFrameHolder.getInstance().getFrameBean().Clean();
                        break;
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // An exception also clears the bean so a half-built frame is not combined with later
            // data.
            VideoFrameHolder.getInstance().getFrameBean().Clean();
        }

    }


}
