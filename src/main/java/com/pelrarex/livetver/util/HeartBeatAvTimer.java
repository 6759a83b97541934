package com.pelrarex.livetver.util;

import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvReq;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the heartbeat of the audio/video connection while a live room is open: a HeartBeatAvReq
 * on the EventBus every PERIOD ms (the live service stamps and writes it).
 */
public class HeartBeatAvTimer {
    public static final long PERIOD = 5000;

    /** The last measured delay of the audio/video connection in ms, as shown in the room. */
    public static long sleepTime;

    private static Timer timer;

    public static synchronized void start() {
        stop();
        timer = new Timer("HeartBeatAv", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HeartBeatAvReq());
            }
        }, PERIOD, PERIOD);
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
