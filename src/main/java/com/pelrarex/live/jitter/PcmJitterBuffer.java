/*
 * Smooths audio playback: producers put VoiceBean items into a bounded queue with enqueue, and one
 * background thread started by the constructor holds them back until at least threshold items are
 * waiting, then posts them one at a time on the default EventBus. The running and paused flags are
 * volatile because the producer, the caller of clearQueue or release, and the loop thread all
 * touch them. enqueueForCodec skips the queue and hands an item straight to the supplied
 * VoiceCodec. After release the loop exits and enqueue does nothing, because the queue reference
 * is null.
 */
package com.pelrarex.live.jitter;

import android.os.SystemClock;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.logic.model.VoiceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PcmJitterBuffer {
    private VoiceCodec codec;
    private ExecutorService executor;
    private volatile boolean running = true;
    /**
     * Starts true, so nothing is posted until the first threshold items have arrived.
     */
    private volatile boolean paused = true;
    private int threshold;
    private ArrayBlockingQueue<VoiceBean> pcmQueue;
    private final String tag = "PCMQueue";

    public PcmJitterBuffer(int threshold, int capacity, VoiceCodec codec) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("pcm-jetter-thread");
                return thread;
            }
        });
        this.codec = codec;
        this.threshold = threshold;
        // When all capacity slots are full, enqueue blocks its caller until the loop takes an
        // item.
        pcmQueue = new ArrayBlockingQueue<VoiceBean>(capacity);
        executor.execute(new PlayLoop());
    }

    public void clearQueue() {
        if (pcmQueue != null) {
            pcmQueue.clear();
        }
        // Re-arms buffering, so after a clear the queue must again reach threshold before posting
        // resumes.
        paused = true;
    }

    public void release() {
        running = false;
        paused = true;
        if (executor != null) {
            executor.shutdownNow();
        }
        if (pcmQueue != null) {
            pcmQueue.clear();
        }
        // Nulling the queue makes any later enqueue silently do nothing.
        pcmQueue = null;
        executor = null;
    }

    public void enqueueForCodec(VoiceBean msg) {
        codec.codec(msg);
    }

    public void enqueue(VoiceBean msg) {
        try {
            if (pcmQueue != null) {
                pcmQueue.put(msg);

            }
        } catch (InterruptedException e) {
            Log.b(tag, "InterruptedException e");
            e.printStackTrace();
        }

    }

    // Waits until the queue holds at least threshold items, then posts them one by one;
    // after five empty checks in a row it goes back to waiting.
    class PlayLoop implements Runnable {
        volatile int errorCount = 0;

        public void run() {
            while (running) {
                try {
                    if (pcmQueue == null) {
                        continue;
                    }
                    if (paused) {
                        if (pcmQueue.size() >= threshold) {
                            paused = false;
                            errorCount = 0;
                        } else {
                            SystemClock.sleep(1);
                        }
                    } else {
                        if (pcmQueue.size() == 0) {
                            // This branch does not sleep, so the five empty checks follow one
                            // another quickly and even a short gap returns the loop to buffering;
                            // with threshold 3 it then waits for three items again.
                            errorCount++;
                            if (errorCount >= 5) {
                                paused = true;
                                errorCount = 0;
                            }
                            continue;
                        }
                        VoiceBean data = pcmQueue.poll(1, TimeUnit.MILLISECONDS);
                        if (data != null) {
                            EventBus.getDefault().post(data);
                            errorCount = 0;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
